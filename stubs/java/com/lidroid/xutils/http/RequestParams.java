// Small stand-in for the xUtils 2 library (request parameters) used by this app.
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
	private final List<String[]> pairs = new ArrayList<String[]>();

	/**
	 * Only text pairs are kept here; xUtils 2's RequestParams also accepts files, headers and
	 * query-string parameters.
	 */
	public void addBodyParameter(String name, String value) {
		pairs.add(new String[] { name, value });
	}

	// application/x-www-form-urlencoded, UTF-8
	public String toFormString() {
		StringBuilder sb = new StringBuilder();
		try {
			for (String[] p : pairs) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=');
				if (p[1] != null) {
					sb.append(URLEncoder.encode(p[1], "UTF-8"));
				}
			}
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		return sb.toString();
	}
}
