/*
 * A checked exception whose only content is the message its caller passes in.
 */
package net.renvifen.hamiapps.sdk.exception;

public class NotSupportedException extends Exception {

	private static final long serialVersionUID = 1L;

	public NotSupportedException(String message) {
		super(message);
	}
}
