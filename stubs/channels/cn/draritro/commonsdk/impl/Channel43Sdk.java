// Stand-in for channel 43's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel43Sdk extends PlainChannelSdk {}
