// Stand-in for channel 83's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel83Sdk extends PlainChannelSdk {}
