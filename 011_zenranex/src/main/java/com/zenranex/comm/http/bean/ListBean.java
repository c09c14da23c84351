package com.zenranex.comm.http.bean;

/**
 * One line of a file.list: the file's path below the resource base, and its MD5.
 */
public class ListBean {
	public String filename;
	public String md5;

	public ListBean(String filename, String md5) {
		this.filename = filename;
		this.md5 = md5;
	}
}
