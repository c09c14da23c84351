// Stand-in for channel 105's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel105Sdk extends PlainChannelSdk {}
