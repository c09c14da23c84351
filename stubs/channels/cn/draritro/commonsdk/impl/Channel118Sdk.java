// Stand-in for channel 118's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel118Sdk extends PlainChannelSdk {}
