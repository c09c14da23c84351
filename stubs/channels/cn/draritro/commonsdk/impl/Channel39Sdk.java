// Stand-in for channel 39's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel39Sdk extends PlainChannelSdk {}
