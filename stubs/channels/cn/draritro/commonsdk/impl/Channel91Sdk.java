// Stand-in for channel 91's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel91Sdk extends PlainChannelSdk {}
