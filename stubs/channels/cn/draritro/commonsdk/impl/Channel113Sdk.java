// Stand-in for channel 113's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel113Sdk extends PlainChannelSdk {}
