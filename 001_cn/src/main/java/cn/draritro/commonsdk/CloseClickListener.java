/*
 * Click listener that finishes the GmPageActivity it was built with.
 */
package cn.draritro.commonsdk;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final GmPageActivity activity;

	CloseClickListener(GmPageActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
