// Stand-in for channel 80's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel80Sdk extends PlainChannelSdk {}
