// Stand-in for channel 84's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel84Sdk extends PlainChannelSdk {}
