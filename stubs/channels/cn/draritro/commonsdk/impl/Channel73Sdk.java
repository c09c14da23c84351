// Stand-in for channel 73's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel73Sdk extends PlainChannelSdk {}
