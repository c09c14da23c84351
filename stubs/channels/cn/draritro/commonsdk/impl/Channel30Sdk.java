// Stand-in for channel 30's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel30Sdk extends PlainChannelSdk {}
