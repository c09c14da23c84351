// Stand-in for channel 79's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel79Sdk extends PlainChannelSdk {}
