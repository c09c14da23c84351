// Stand-in for channel 35's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel35Sdk extends PlainChannelSdk {}
