// Stand-in for channel 92's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel92Sdk extends PlainChannelSdk {}
