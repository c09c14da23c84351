// Stand-in for channel 124's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel124Sdk extends PlainChannelSdk {}
