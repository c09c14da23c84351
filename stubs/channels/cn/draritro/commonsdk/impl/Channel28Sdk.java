// Stand-in for channel 28's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel28Sdk extends PlainChannelSdk {}
