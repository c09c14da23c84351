// Stand-in for channel 81's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel81Sdk extends PlainChannelSdk {}
