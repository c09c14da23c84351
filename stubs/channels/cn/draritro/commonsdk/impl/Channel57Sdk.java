// Stand-in for channel 57's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel57Sdk extends PlainChannelSdk {}
