// Small stand-in for the xUtils 2 library (request handle) used by this app.
package com.lidroid.xutils.http;

public class HttpHandler<T> {
	private volatile boolean cancelled;

	public void cancel() {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
