// Stand-in for channel 32's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel32Sdk extends PlainChannelSdk {}
