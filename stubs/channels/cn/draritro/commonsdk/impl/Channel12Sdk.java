// Stand-in for channel 12's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel12Sdk extends PlainChannelSdk {}
