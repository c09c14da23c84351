// Stand-in for channel 23's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel23Sdk extends PlainChannelSdk {}
