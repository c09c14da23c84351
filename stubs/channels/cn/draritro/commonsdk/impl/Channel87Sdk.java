// Stand-in for channel 87's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel87Sdk extends PlainChannelSdk {}
