/*
 * A checked exception with no message or cause; callers must catch or declare it.
 */
package net.renvifen.hamiapps.sdk.exception;

public class LicenseInvalidException extends Exception {

	private static final long serialVersionUID = 1L;

	public LicenseInvalidException() {
		super();
	}
}
