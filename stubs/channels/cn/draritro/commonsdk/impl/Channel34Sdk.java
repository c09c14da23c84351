// Stand-in for channel 34's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel34Sdk extends PlainChannelSdk {}
