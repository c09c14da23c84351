// Stand-in for channel 53's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel53Sdk extends PlainChannelSdk {}
