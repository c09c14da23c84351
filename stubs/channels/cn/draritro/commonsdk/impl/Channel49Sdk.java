// Stand-in for channel 49's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel49Sdk extends PlainChannelSdk {}
