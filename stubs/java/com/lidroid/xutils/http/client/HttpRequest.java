// Small stand-in for the xUtils 2 library (HTTP method enum holder) used by this app.
package com.lidroid.xutils.http.client;

public class HttpRequest {
	public enum HttpMethod {
		GET, POST
	}
}
