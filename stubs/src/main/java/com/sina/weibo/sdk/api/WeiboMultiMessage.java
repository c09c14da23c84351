// Stand-in for the Weibo SDK's message: text, image and one media object.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
	public TextObject textObject;
	public ImageObject imageObject;
	public BaseMediaObject mediaObject;

	public boolean isEmpty() {
		return (textObject == null || textObject.text == null || textObject.text.isEmpty()) && imageObject == null && mediaObject == null;
	}
}
