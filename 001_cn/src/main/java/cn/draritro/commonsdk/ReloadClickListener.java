/*
 * Click listener that calls reload on the GmPageActivity it was built with.
 */
package cn.draritro.commonsdk;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
	final GmPageActivity activity;

	ReloadClickListener(GmPageActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.reload();
	}
}
