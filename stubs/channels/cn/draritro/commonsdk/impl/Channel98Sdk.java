// Stand-in for channel 98's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel98Sdk extends PlainChannelSdk {}
