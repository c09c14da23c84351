// Stand-in for channel 72's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel72Sdk extends PlainChannelSdk {}
