/*
 * Each public method forwards to request, which copies the headers, runs open and the body read on
 * a shared thread pool, and hands the status, body or error to deliver. deliver posts the outcome
 * to the main looper. open turns RequestParams into an HttpEntity, appending it to the URL for GET
 * or writing it as the body for POST. Headers belong to one instance, while the pool and the main
 * handler are shared by all instances.
 */
package com.ixnevex.assembly.httpc;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 网络请求工具：请求在后台线程中执行，结果在UI线程中通过 LoadNetworkBack 回调。
 * GET 把参数拼在 URL 后面，POST 把参数作为表单（含文件时为 multipart）提交。
 * 返回的文本按 JSON 解析到传入的 IJsonParsable 后回调 Suceess；不是 JSON 时回调 otherData；
 * 网络错误或错误状态码时回调 Failure。
 */
public class HttpHelper {

	protected static final String TAG = "HttpHelper";
	/**
	 * Per request: 15 s to connect and 30 s between reads.
	 */
	protected static final int CONNECT_TIMEOUT = 15 * 1000;
	protected static final int READ_TIMEOUT = 30 * 1000;

	/**
	 * Concurrent requests get separate threads and idle threads are reused; daemon threads never
	 * hold the VM open.
	 */
	protected static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "HttpHelper");
			thread.setDaemon(true);
			return thread;
		}
	});
	protected static Handler mainHandler;

	/**
	 * Insertion order keeps headers in the order they were added; adding a name again replaces its
	 * value.
	 */
	protected Map<String, String> headers = new LinkedHashMap<String, String>();

	public HttpHelper() {
	}

	/**
	 * 添加一个请求头，对本实例之后的所有请求生效
	 */
	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

	/**
	 * GET 请求，不解析，Suceess 得到返回的原始文本
	 */
	public void getNetData(LoadNetworkBack<? extends Object> cb, String url) {
		request("GET", url, null, cb, null);
	}

	/**
	 * GET 请求，返回内容解析到 pa
	 */
	public void getNetData(LoadNetworkBack<? extends IJsonParsable> cb, String url, IJsonParsable pa) {
		getNetData(cb, url, pa, null);
	}

	/**
	 * GET 请求，param 拼接为查询串，返回内容解析到 pa
	 */
	public void getNetData(LoadNetworkBack<? extends IJsonParsable> cb, String url, IJsonParsable pa, RequestParams param) {
		request("GET", url, param, cb, pa);
	}

	/**
	 * POST 请求，不解析，Suceess 得到返回的原始文本
	 */
	public void getNetDataPost(LoadNetworkBack<? extends Object> cb, String url, RequestParams param) {
		request("POST", url, param, cb, null);
	}

	/**
	 * POST 请求，返回内容解析到 pa
	 */
	public void postData(String url, RequestParams param, LoadNetworkBack<? extends IJsonParsable> cb, IJsonParsable pa) {
		request("POST", url, param, cb, pa);
	}

	protected void request(final String method, final String url, final RequestParams param,
			final LoadNetworkBack<?> cb, final IJsonParsable pa) {
		// The headers are copied on the calling thread, so headers added later do not change a
		// request that is already queued.
		final Map<String, String> requestHeaders = new LinkedHashMap<String, String>(headers);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// Stays -1 when the failure happens before any response arrives.
				int code = -1;
				String body = null;
				Throwable error = null;
				try {
					HttpURLConnection conn = open(method, url, param, requestHeaders);
					try {
						code = conn.getResponseCode();
						// For status 400 and up the body is read from the error stream, since
						// getInputStream throws for those codes; a null stream gives an empty
						// body.
						InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
						body = in == null ? "" : readText(in);
					} finally {
						conn.disconnect();
					}
				} catch (Throwable e) {
					Log.w(TAG, method + " " + url + " failed: " + e);
					error = e;
				}
				// Reached once per request on every path, because the catch takes any Throwable.
				deliver(cb, pa, code, body, error);
			}
		});
	}

	/**
	 * 建立连接并写出请求参数
	 */
	protected HttpURLConnection open(String method, String url, RequestParams param, Map<String, String> requestHeaders) throws IOException {
		HttpEntity entity = null;
		if (param != null) {
			// Built once without a handler only to learn the content type.
			entity = param.getEntity(null);
			Header type = entity.getContentType();
			if (type != null && type.getValue().startsWith("multipart")) {
				// multipart 写出时要报告进度，需要一个 handler
				entity = param.getEntity(new ProgressIgnoreHandler());
			}
		}
		String fullUrl = url;
		// Examples with query x=1: /list becomes /list?x=1, /list? becomes /list?x=1, and
		// /list?y=2 becomes /list?y=2&x=1.
		if ("GET".equals(method) && entity != null) {
			String query = entityText(entity);
			if (query.length() > 0) {
				if (!fullUrl.contains("?")) {
					fullUrl = fullUrl + "?" + query;
				} else if (fullUrl.endsWith("?") || fullUrl.endsWith("&")) {
					fullUrl = fullUrl + query;
				} else {
					fullUrl = fullUrl + "&" + query;
				}
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(fullUrl).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		conn.setRequestMethod(method);
		conn.setUseCaches(false);
		// Headers are set before any output is opened, since request properties cannot change once
		// the connection is made.
		for (Map.Entry<String, String> header : requestHeaders.entrySet()) {
			conn.setRequestProperty(header.getKey(), header.getValue());
		}
		if ("POST".equals(method)) {
			conn.setDoOutput(true);
			if (entity != null) {
				Header contentType = entity.getContentType();
				if (contentType != null) {
					// Set after the instance headers, so it replaces any Content-Type added with
					// addHeader.
					conn.setRequestProperty("Content-Type", contentType.getValue());
				}
				OutputStream out = conn.getOutputStream();
				try {
					entity.writeTo(out);
				} finally {
					out.close();
				}
			} else {
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				// With no params the POST still opens and closes the output stream, sending an
				// empty form body.
				conn.getOutputStream().close();
			}
		}
		return conn;
	}

	/**
	 * 回到UI线程：有解析对象时先解析再回调
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	protected void deliver(final LoadNetworkBack cb, final IJsonParsable pa, final int code, final String body, final Throwable error) {
		// Without a callback nothing is posted and the result is dropped.
		if (cb == null) {
			return;
		}
		getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				// The checks run in order: transport error, then status, then raw text, then
				// parsing. Example: a 404 with body nf gives Failure("404:nf").
				if (error != null) {
					cb.Failure(error);
					return;
				}
				if (code < 200 || code >= 300) {
					cb.Failure(code + ":" + body);
					return;
				}
				if (pa == null) {
					cb.Suceess(body);
					return;
				}
				Object result;
				try {
					// pa is filled in place and passed itself as the result. An empty body or a
					// JSON array fails JSONObject and goes to otherData.
					pa.readFromJson(new JSONObject(body));
					result = pa;
				} catch (JSONException e) {
					cb.otherData(body);
					return;
				} catch (Exception e) {
					// Any other error thrown by readFromJson becomes Failure.
					Log.w(TAG, "parse failed: " + e);
					cb.Failure(e);
					return;
				}
				// Called outside the try, so an exception from the callback is not turned into
				// otherData or Failure.
				cb.Suceess(result);
			}
		});
	}

	/**
	 * Synchronized because worker threads may call this at the same time.
	 */
	protected static synchronized Handler getMainHandler() {
		if (mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper());
		}
		return mainHandler;
	}

	protected static String entityText(HttpEntity entity) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		entity.writeTo(out);
		return out.toString("UTF-8");
	}

	/**
	 * Reads the whole stream into memory in 4 KB chunks, decodes it as UTF-8 and always closes it.
	 */
	protected static String readText(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	/**
	 * multipart 实体写出时会报告进度，这里不需要进度
	 */
	protected static class ProgressIgnoreHandler extends TextHttpResponseHandler {
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
		}
	}
}
