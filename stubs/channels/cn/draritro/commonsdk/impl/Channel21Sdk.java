// Stand-in for channel 21's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel21Sdk extends PlainChannelSdk {}
