// Stand-in for channel 40's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel40Sdk extends PlainChannelSdk {}
