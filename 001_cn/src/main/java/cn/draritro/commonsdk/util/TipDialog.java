/*
 * Builds a dialog in code: a vertical column of title text, message text and an OK button. Callers
 * fill the texts through the setters and must attach a confirm listener, because the button has
 * none by default and the dialog can't be cancelled.
 */
package cn.draritro.commonsdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 平台下发的提示对话框：标题、内容、确定按钮
 */
public class TipDialog extends Dialog {
	private final TextView titleView;
	private final TextView messageView;
	private final Button confirmButton;

	public TipDialog(Activity activity) {
		super(activity);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		titleView = new TextView(activity);
		messageView = new TextView(activity);
		confirmButton = new Button(activity);
		// Uses the platform's own OK string, so the label follows the device language.
		confirmButton.setText(android.R.string.ok);
		layout.addView(titleView);
		layout.addView(messageView);
		layout.addView(confirmButton);
		setContentView(layout);
		// Back key and outside taps can't close it. Only the confirm listener or an explicit
		// dismiss by the caller does.
		setCancelable(false);
	}

	public void setTitleText(String title) {
		titleView.setText(title);
	}

	public void setMessageText(String message) {
		messageView.setText(message);
	}

	public void setConfirmListener(View.OnClickListener listener) {
		// The listener replaces any earlier one, and it is given no automatic dismiss.
		confirmButton.setOnClickListener(listener);
	}
}
