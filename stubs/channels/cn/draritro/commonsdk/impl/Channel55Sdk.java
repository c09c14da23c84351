// Stand-in for channel 55's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel55Sdk extends PlainChannelSdk {}
