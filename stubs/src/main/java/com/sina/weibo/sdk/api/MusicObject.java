// Stand-in for the Weibo SDK's music object: a link to the media.
package com.sina.weibo.sdk.api;

public class MusicObject extends BaseMediaObject {
	public String dataUrl;
}
