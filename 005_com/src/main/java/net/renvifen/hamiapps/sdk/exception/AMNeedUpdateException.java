/*
 * Thrown by SDKService.checkInstalledAM when the market app's versionCode is too low.
 */
package net.renvifen.hamiapps.sdk.exception;

public class AMNeedUpdateException extends Exception {

	private static final long serialVersionUID = 1L;

	public AMNeedUpdateException() {
		super();
	}
}
