/*
 * Subclasses ForwardActivity and names ZallaVioActivity as the activity it forwards to.
 */
package com.ZallaVio.ApocalypseKnights;

import net.renvifen.hamiapps.sdk.ForwardActivity;

/**
 * The launcher: the Hami licence gate, which starts the game once the market app grants a licence.
 */
public class ZallaVioLauncher extends ForwardActivity {

	@Override
	public Class getTargetActivity() {
		return ZallaVioActivity.class;
	}
}
