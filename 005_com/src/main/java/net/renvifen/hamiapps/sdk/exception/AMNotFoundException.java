/*
 * Thrown by SDKService.checkInstalledAM when the market package is not installed.
 */
package net.renvifen.hamiapps.sdk.exception;

public class AMNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	public AMNotFoundException() {
		super();
	}
}
