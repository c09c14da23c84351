// Stand-in for channel 38's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel38Sdk extends PlainChannelSdk {}
