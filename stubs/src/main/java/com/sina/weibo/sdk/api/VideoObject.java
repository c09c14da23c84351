// Stand-in for the Weibo SDK's video object: a link to the media.
package com.sina.weibo.sdk.api;

public class VideoObject extends BaseMediaObject {
	public String dataUrl;
}
