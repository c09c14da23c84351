// Stand-in for channel 109's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel109Sdk extends PlainChannelSdk {}
