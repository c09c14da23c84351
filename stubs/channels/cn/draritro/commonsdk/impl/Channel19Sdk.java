// Stand-in for channel 19's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel19Sdk extends PlainChannelSdk {}
