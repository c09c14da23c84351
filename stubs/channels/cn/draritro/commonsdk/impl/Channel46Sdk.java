// Stand-in for channel 46's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel46Sdk extends PlainChannelSdk {}
