// Stand-in for channel 125's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel125Sdk extends PlainChannelSdk {}
