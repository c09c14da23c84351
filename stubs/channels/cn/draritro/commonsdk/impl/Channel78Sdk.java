// Stand-in for channel 78's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel78Sdk extends PlainChannelSdk {}
