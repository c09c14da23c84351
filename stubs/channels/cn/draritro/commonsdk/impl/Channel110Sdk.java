// Stand-in for channel 110's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel110Sdk extends PlainChannelSdk {}
