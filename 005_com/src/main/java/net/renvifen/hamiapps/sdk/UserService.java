/*
 * Builds the market app's login intent through the shared getAMIntent path.
 */
package net.renvifen.hamiapps.sdk;

import android.content.Context;
import android.content.Intent;

import net.renvifen.hamiapps.sdk.exception.AMNeedUpdateException;
import net.renvifen.hamiapps.sdk.exception.AMNotFoundException;

public class UserService {

	private UserService() { }

	/**
	 * Throws before building when the market app is absent or older than MIN_AM_VERSION.
	 */
	public static Intent getLoginIntent(final Context context) throws AMNotFoundException, AMNeedUpdateException {
		return SDKService.getAMIntent(context, Constants.AM_LOGIN_ACTIVITY, Constants.ACTION_LOGIN);
	}
}
