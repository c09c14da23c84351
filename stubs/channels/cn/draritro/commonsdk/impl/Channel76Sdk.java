// Stand-in for channel 76's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel76Sdk extends PlainChannelSdk {}
