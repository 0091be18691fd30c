/*
 * Stand-in for DialogError of the Facebook Android SDK (old com.facebook.android API).
 * Plain stand-in written for this project: handed to DialogListener.onError when a dialog
 * cannot be shown.
 */
package com.facebook.android;

public class DialogError extends Throwable {

	private static final long serialVersionUID = 1L;

	public DialogError(String message) {
		super(message);
	}
}
