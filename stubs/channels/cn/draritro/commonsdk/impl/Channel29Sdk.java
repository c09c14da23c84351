// Stand-in for channel 29's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel29Sdk extends PlainChannelSdk {}
