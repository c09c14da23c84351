/*
 * A single-method listener; callers receive the pressed button's name as a String.
 */
package com.selsato;

/* androidHelper的对话框按钮回调，btnName为"OK"或"CANCEL"
 */
public interface clickCallback {
	public void onClick(String btnName);
}
