// Stand-in for channel 75's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel75Sdk extends PlainChannelSdk {}
