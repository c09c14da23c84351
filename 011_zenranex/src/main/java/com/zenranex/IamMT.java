/*
 * After MyActivity's own creation, passes this activity, its handler and the main channel code to
 * PlatformHandler, then adds the loading view.
 */
package com.zenranex;

import android.os.Bundle;

import com.zenranex.comm.MyActivity;

/**
 * The game's activity, started by WelActivity once the resources are up to date: hands the
 * platform layer to the game (main channel 200100400; the sub channel comes from channle.ini) and
 * shows the loading bar until the game reports its resources loaded.
 */
public class IamMT extends MyActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PlatformHandler.init(this, handler, "200100400", "");
		addLoadingView();
	}
}
