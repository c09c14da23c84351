// Stand-in for channel 27's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel27Sdk extends PlainChannelSdk {}
