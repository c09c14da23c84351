// Stand-in for channel 14's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel14Sdk extends PlainChannelSdk {}
