/*
 * Sends form-encoded POST requests, each on a new background thread, and returns every response
 * body on the main thread through Callback. asyncPost adds a network check and an optional loading
 * dialog, which is dismissed before the caller's callback runs; asyncLoginPost skips both. In
 * post, an IOException becomes a null body, and postForm returns null for any status other than
 * 200.
 */
package com.renlavex.lvxingyongche_enterprise.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.renlavex.lvxingyongche_enterprise.modle.ResponseData;
import com.renlavex.lvxingyongche_enterprise.utils.NetUtils;
import com.renlavex.lvxingyongche_enterprise.widget.MyProcessDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 异步请求服务器：表单方式（UTF-8）POST，在后台线程发送，应答在主线程交给回调。
 * 请求失败时回调得到 json 为 null 的 ResponseData。
 */
public class RemoteDataHandler {

	public interface Callback {
		void dataLoaded(ResponseData data);
	}

	/**
	 * Bound to the main looper, so a runnable posted here runs on the UI thread whichever thread
	 * finished the request.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * @param loading 请求期间是否显示加载对话框
	 */
	public static void asyncPost(String url, Map<String, String> params, Context context,
			boolean loading, final Callback callback) {
		// When offline, no request is made and no dialog is shown; the callback runs synchronously
		// on the caller's thread with a null body.
		if (!NetUtils.isNet(context)) {
			Toast.makeText(context, "网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
			callback.dataLoaded(new ResponseData(null));
			return;
		}
		if (!loading) {
			post(url, params, callback);
			return;
		}
		final MyProcessDialog dialog = new MyProcessDialog(context);
		dialog.show();
		// The wrapper dismisses the dialog before the caller sees the data, on success and on
		// failure alike.
		post(url, params, new Callback() {
			@Override
			public void dataLoaded(ResponseData data) {
				dialog.dismiss();
				callback.dataLoaded(data);
			}
		});
	}

	/**
	 * No connectivity check and no dialog here, though a failure still arrives as a null body.
	 */
	public static void asyncLoginPost(String url, Map<String, String> params, Callback callback) {
		post(url, params, callback);
	}

	private static void post(final String url, final Map<String, String> params, final Callback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String json;
				try {
					json = postForm(url, params);
				} catch (IOException e) {
					e.printStackTrace();
					json = null;
				}
				final ResponseData data = new ResponseData(json);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.dataLoaded(data);
					}
				});
			}
		}).start();
	}

	private static String postForm(String url, Map<String, String> params) throws IOException {
		StringBuilder form = new StringBuilder();
		// Pairs follow the map's iteration order, and a null value leaves "key=" with nothing
		// after it; for example a="x y" and b=null give "a=x+y&b=".
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=');
			if (param.getValue() != null) {
				form.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Timeouts are in milliseconds: 10 s to connect and 15 s between reads. Hitting either
			// throws an IOException, which post turns into null.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(15000);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// Any other status, other 2xx codes included, yields null without reading the body;
			// the finally block still disconnects.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
