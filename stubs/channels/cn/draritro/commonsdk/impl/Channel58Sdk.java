// Stand-in for channel 58's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel58Sdk extends PlainChannelSdk {}
