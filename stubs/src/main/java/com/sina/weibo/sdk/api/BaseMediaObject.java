// Stand-in for the Weibo SDK's media object base: title, description, thumbnail and link.
package com.sina.weibo.sdk.api;

public abstract class BaseMediaObject {
	public String title;
	public String description;
	public byte[] thumbData;
	public String actionUrl;
}
