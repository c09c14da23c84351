// Stand-in for channel 10's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel10Sdk extends PlainChannelSdk {}
