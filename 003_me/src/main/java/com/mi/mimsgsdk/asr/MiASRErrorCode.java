package com.mi.mimsgsdk.asr;

import me.zyn.piling.Pile;

/**
 * Integer error codes. The values 0 to 9 are client, network, audio and recognizer errors.
 */
public class MiASRErrorCode {

	/**
	 * The recognizer is busy.
	 */
	public static final int ERROR_RECOGNIZER_BUSY = 8;

	/**
	 * The application has insufficient permissions.
	 */
	public static final int ERROR_INSUFFICIENT_PERMISSIONS = 9;

	/**
	 * Client Error : UNKNOWN_ERROR = 0;
	 */
	public static final int ERROR_UNKNOW = 0;

	/**
	 * There was a network timeout.
	 */
	public static final int ERROR_NETWORK_TIMEOUT = 1;
	/**
	 * There was a network error.
	 */
	public static final int ERROR_NETWORK = 2;
	/**
	 * There was an audio error.
	 */
	public static final int ERROR_AUDIO = 3;

	/**
	 * There was an error from server.
	 */
	public static final int ERROR_SERVER = 4;

	/**
	 * Client Error : CLIENT_ERROR = 5;
	 */
	public static final int ERROR_CLIENT = 5;

	/**
	 * Client Error : SPEECH_TIMEOUT
	 */
	public static final int ERROR_SPEECH_TIMEOUT = 6;
	/**
	 * no recognition result matched.
	 */
	public static final int ERROR_NO_MATCH = 7;

	/**
	 * The negative codes, -1 to -8, form the ERROR_RESPONSE_ group, so their sign sets them apart
	 * from the codes 0 to 9.
	 */
	public static final int ERROR_RESPONSE_TOO_MANY_PACKETS = -1;

	public static final int ERROR_RESPONSE_TOO_LONG_PACKET = -2;

	public static final int ERROR_RESPONSE_TOO_LONG_SESSION = -3;

	public static final int ERROR_RESPONSE_INVALID_DATA = -4;

	public static final int ERROR_RESPONSE_RECOGNIZE_FAIL = -5;

	public static final int ERROR_RESPONSE_TIMEOUT = -6;

	public static final int ERROR_RESPONSE_SERVER_BUSY = -7;

	public static final int ERROR_RESPONSE_OTHER = -8;

	public MiASRErrorCode() {
		// Taking Pile.class loads that class but does not run its static initializer.
		try {
			Pile.class.getName();
		} catch (Exception ignored) {
		}
	}
}
