// Stand-in for channel 44's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel44Sdk extends PlainChannelSdk {}
