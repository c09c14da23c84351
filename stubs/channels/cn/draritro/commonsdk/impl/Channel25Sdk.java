// Stand-in for channel 25's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel25Sdk extends PlainChannelSdk {}
