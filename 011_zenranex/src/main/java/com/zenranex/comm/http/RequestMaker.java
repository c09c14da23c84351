package com.zenranex.comm.http;

/**
 * Builds the game portal requests.
 */
public class RequestMaker {
	private static RequestMaker instance = null;

	public static synchronized RequestMaker getInstance() {
		if (instance == null)
			instance = new RequestMaker();
		return instance;
	}

	public MTHttp getServerListRequest(String url) {
		return new MTHttp(MTHttp.TYPE_SERVERLIST, url);
	}

	/**
	 * baseUrl/path/name is saved as localBase/path/name; md5 "-1" skips the check.
	 */
	public MTHttp getFileRequest(String baseUrl, String path, String localBase, String name, String md5) {
		MTHttp http = new MTHttp(MTHttp.TYPE_FILE, baseUrl);
		http.path = path;
		http.localBase = localBase;
		http.name = name;
		http.md5 = md5;
		return http;
	}
}
