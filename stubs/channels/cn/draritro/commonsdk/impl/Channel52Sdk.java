// Stand-in for channel 52's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel52Sdk extends PlainChannelSdk {}
