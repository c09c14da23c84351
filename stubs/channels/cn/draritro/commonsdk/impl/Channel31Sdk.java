// Stand-in for channel 31's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel31Sdk extends PlainChannelSdk {}
