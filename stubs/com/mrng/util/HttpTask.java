// Stand-in for the pay SDK's HTTP task: a form-encoded POST off the UI thread, answered on the UI thread.
package com.mrng.util;

import android.content.Context;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class HttpTask {

	private final Handler mHandler;

	public HttpTask(Context context) {
		mHandler = new Handler(context.getMainLooper());
	}

	public void doPost(final HttpListener listener, final List<? extends NameValuePair> params, final String url,
			final Map<String, String> headers) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final String response = post(params, url, headers);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onResponse(response);
						}
					});
				} catch (IOException e) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onCancelled();
						}
					});
				}
			}
		}).start();
	}

	private static String post(List<? extends NameValuePair> params, String url, Map<String, String> headers)
			throws IOException {
		StringBuilder form = new StringBuilder();
		for (NameValuePair pair : params) {
			if (form.length() > 0)
				form.append('&');
			String value = pair.getValue() == null ? "" : pair.getValue();
			form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			for (Map.Entry<String, String> header : headers.entrySet()) {
				conn.setRequestProperty(header.getKey(), header.getValue());
			}
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			String body = new String(in.readAllBytes(), "UTF-8");
			in.close();
			return body;
		} finally {
			conn.disconnect();
		}
	}
}
