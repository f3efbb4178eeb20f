// Small stand-in for the xUtils 2 library (HttpUtils on HttpURLConnection) used by this app.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {
	private static final int TIMEOUT = 15000;
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "HttpUtils");
			t.setDaemon(true);
			return t;
		}
	});

	public HttpUtils() {
	}

	// The body is read as a UTF-8 String.
	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
			RequestCallBack<T> callBack) {
		return transfer(method, url, params, null, false, callBack);
	}

	public HttpHandler<File> download(HttpRequest.HttpMethod method, String url, String target,
			RequestParams params, RequestCallBack<File> callback) {
		return download(method, url, target, params, false, callback);
	}

	// The body is written to the target file, with progress reported as it arrives.
	public HttpHandler<File> download(HttpRequest.HttpMethod method, String url, String target,
			RequestParams params, boolean autoResume, RequestCallBack<File> callback) {
		return transfer(method, url, params, target, autoResume, callback);
	}

	private <T> HttpHandler<T> transfer(final HttpRequest.HttpMethod method, final String url,
			final RequestParams params, final String target, final boolean autoResume,
			final RequestCallBack<T> callback) {
		final HttpHandler<T> handler = new HttpHandler<T>();
		// No onStart callback is made before the request runs, unlike xUtils 2, whose
		// RequestCallBack has onStart.
		EXECUTOR.execute(new Runnable() {
			@SuppressWarnings("unchecked")
			public void run() {
				HttpURLConnection conn = null;
				try {
					File file = target == null ? null : new File(target);
					if (file != null && file.getAbsoluteFile().getParentFile() != null) {
						file.getAbsoluteFile().getParentFile().mkdirs();
					}
					long existing = file != null && autoResume && file.exists() ? file.length() : 0;
					conn = open(method, url, params, existing);
					boolean append = existing > 0 && conn.getResponseCode() == 206;
					long done = append ? existing : 0;
					long len = conn.getContentLength();
					final long total = len < 0 ? -1 : len + done;
					InputStream in = conn.getInputStream();
					OutputStream out = file == null ? new ByteArrayOutputStream() : new FileOutputStream(file, append);
					try {
						byte[] buf = new byte[8192];
						int n;
						while ((n = in.read(buf)) != -1) {
							// A cancelled transfer ends here with no callback at all; xUtils 2
							// would call the callback's onCancelled, which this stub's
							// RequestCallBack lacks.
							if (handler.isCancelled()) {
								return;
							}
							out.write(buf, 0, n);
							done += n;
							final long current = done;
							if (file != null) {
								post(handler, new Runnable() {
									public void run() {
										callback.onLoading(total, current, false);
									}
								});
							}
						}
					} finally {
						out.close();
						in.close();
					}
					Object result = file != null ? file
							: new String(((ByteArrayOutputStream) out).toByteArray(), "UTF-8");
					success(handler, callback, (T) result);
				} catch (HttpException e) {
					failure(handler, callback, e);
				} catch (IOException e) {
					failure(handler, callback, new HttpException(e));
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		});
		return handler;
	}

	private static HttpURLConnection open(HttpRequest.HttpMethod method, String url,
			RequestParams params, long rangeFrom) throws IOException, HttpException {
		String form = params == null ? "" : params.toFormString();
		boolean post = method == HttpRequest.HttpMethod.POST;
		if (!post && form.length() > 0) {
			url = url + (url.indexOf('?') >= 0 ? "&" : "?") + form;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setRequestMethod(post ? "POST" : "GET");
		if (rangeFrom > 0) {
			conn.setRequestProperty("Range", "bytes=" + rangeFrom + "-");
		}
		if (post) {
			byte[] body = form.getBytes("UTF-8");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream os = conn.getOutputStream();
			os.write(body);
			os.close();
		}
		int code = conn.getResponseCode();
		if (code < 200 || code > 299) {
			String msg = "HTTP " + code + " " + conn.getResponseMessage();
			conn.disconnect();
			throw new HttpException(msg);
		}
		return conn;
	}

	private static void post(final HttpHandler<?> handler, final Runnable r) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (!handler.isCancelled()) {
					r.run();
				}
			}
		});
	}

	private static <T> void success(HttpHandler<T> handler, final RequestCallBack<T> cb, final T result) {
		post(handler, new Runnable() {
			public void run() {
				cb.onSuccess(new ResponseInfo<T>(result));
			}
		});
	}

	private static void failure(HttpHandler<?> handler, final RequestCallBack<?> cb, final HttpException e) {
		if (handler.isCancelled()) {
			return;
		}
		post(handler, new Runnable() {
			public void run() {
				cb.onFailure(e, String.valueOf(e.getMessage()));
			}
		});
	}
}
