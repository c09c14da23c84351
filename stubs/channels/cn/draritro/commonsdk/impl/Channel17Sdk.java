// Stand-in for channel 17's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel17Sdk extends PlainChannelSdk {}
