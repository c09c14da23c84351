// Stand-in for channel 103's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel103Sdk extends PlainChannelSdk {}
