/*
 * Has only a success method; nothing reports a failed UC init through it.
 */
package cn.draritro.commonsdk.api;

/**
 * UC 初始化完成的回调
 */
public interface UCcallback {

	void initSucc();
}
