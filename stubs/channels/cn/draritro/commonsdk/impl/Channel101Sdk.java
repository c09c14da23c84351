// Stand-in for channel 101's SDK wrapper: the plain stand-in channel.
package cn.draritro.commonsdk.impl;

public class Channel101Sdk extends PlainChannelSdk {}
