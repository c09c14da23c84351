// Stand-in for channel 122's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel122Sdk extends PlainChannelSdk {}
