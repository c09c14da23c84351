// Stand-in for channel 56's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel56Sdk extends PlainChannelSdk {}
