/*
 * Holds one value and calls registered listeners with the old and new value on every setValue.
 * Listeners run in registration order on the calling thread, before the stored value is replaced.
 */
package me.garlenex.sdktool.utils;

import java.util.LinkedList;
import java.util.List;

import me.zyn.piling.Pile;

/**
 * 提供监听方法的一个变量
 * 
 * @param <T> 变量类型
 */
public class TNotifyVariable<T> {
	
	public interface Listener<T> {
		/**
		 * 当值有变化时执行
		 * 
		 * @param oldValue	原值
		 * @param newValue	新值
		 */
		public void onNotify(T oldValue, T newValue);
	}
	
	private T value;
	private List<Listener<T>> mListeners;
	
	public TNotifyVariable(T value) {
		try {
			// 引用Pile类
			Pile.class.getName();
		} catch (Exception e) {
		}
		this.value = value;
		mListeners = new LinkedList<Listener<T>>();
	}
	
	public T getValue() {
		return value;
	}
	
	public void setValue(T newValue) {
		// notify runs first, so getValue inside a listener still returns the old value. Listeners
		// are called even when the new value equals the old one.
		notify(value, newValue);
		value = newValue;
	}
	
	public void addListener(Listener<T> listener) {
		mListeners.add(listener);
	}
	
	public void removeListener(Listener<T> listener) {
		// remove drops only the first match, so a listener added twice keeps one registration.
		if(mListeners.contains(listener)) {
			mListeners.remove(listener);
		}
	}
	
	private void notify(T oldValue, T newValue) {
		for (Listener<T> listener : mListeners) {
			listener.onNotify(oldValue, newValue);
		}
	}
}
