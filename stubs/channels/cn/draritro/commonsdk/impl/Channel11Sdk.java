// Stand-in for channel 11's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel11Sdk extends PlainChannelSdk {}
