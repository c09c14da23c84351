// Stand-in for channel 97's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel97Sdk extends PlainChannelSdk {}
