/*
 * Stand-in for AsyncFacebookRunner of the Facebook Android SDK (old com.facebook.android API).
 * Plain stand-in written for this project: the app only creates one around its Facebook
 * object and never runs a request through it.
 */
package com.facebook.android;

public class AsyncFacebookRunner {

	private final Facebook facebook;

	public AsyncFacebookRunner(Facebook facebook) {
		this.facebook = facebook;
	}
}
