// Stand-in for channel 111's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel111Sdk extends PlainChannelSdk {}
