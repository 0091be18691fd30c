/*
 * Stand-in for FacebookError of the Facebook Android SDK (old com.facebook.android API).
 * Plain stand-in written for this project: the error the stand-in's Util.parseJson throws for
 * an {"error": ...} answer. Unchecked, as in the SDK.
 */
package com.facebook.android;

public class FacebookError extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public FacebookError(String message) {
		super(message);
	}
}
