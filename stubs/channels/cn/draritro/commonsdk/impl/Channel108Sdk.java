// Stand-in for channel 108's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel108Sdk extends PlainChannelSdk {}
