/*
 * Stand-in for the chat service behind Alibaba's chat SDK (com.alibaba.mobileim): no registry serves
 * the SDK and its service can't be had. Login asks the API stand-in server of stubs/ whether the chat
 * account exists (mbUser/registIm records it there): known → onSuccess; unknown → onError(1), the code
 * the app answers by registering the account; no answer → onError(-1). Logout always succeeds.
 * Callbacks run on the main thread.
 */
package com.alibaba.mobileim;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.event.IWxCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

class YWLoginService implements IYWLoginService {

	static final String ACCOUNT_URL = "http://api.example:8080/openim/login.json";

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	@Override
	public void login(final YWLoginParam param, final IWxCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int status;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(ACCOUNT_URL).openConnection();
					connection.setConnectTimeout(10000);
					connection.setReadTimeout(10000);
					connection.setDoOutput(true);
					OutputStream out = connection.getOutputStream();
					out.write(("userid=" + URLEncoder.encode(param.userId, "UTF-8")).getBytes("UTF-8"));
					out.close();
					InputStream in = connection.getInputStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					for (int n; (n = in.read(buffer)) != -1;) {
						body.write(buffer, 0, n);
					}
					in.close();
					status = new JSONObject(body.toString("UTF-8")).getInt("status");
				} catch (Exception e) {
					status = -1;
				}
				final int answer = status;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (answer == 1) {
							callback.onSuccess();
						} else if (answer == 0) {
							callback.onError(1, "account " + param.userId + " is not registered");
						} else {
							callback.onError(-1, "chat service unreachable");
						}
					}
				});
			}
		}).start();
	}

	@Override
	public void logout(final IWxCallback callback) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess();
			}
		});
	}
}
