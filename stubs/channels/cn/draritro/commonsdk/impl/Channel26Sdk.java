// Stand-in for channel 26's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel26Sdk extends PlainChannelSdk {}
