// Stand-in for channel 119's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel119Sdk extends PlainChannelSdk {}
