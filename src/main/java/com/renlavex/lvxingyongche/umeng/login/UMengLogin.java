/*
 * Signs the user into the IM kit and out again, through one static kit instance that both methods
 * share. login first sets the notification options so that tapping a notification opens the kit's
 * conversation screen. It then logs in with an id built from the mobile number. If that login
 * fails with code 1, it posts the uid to a registration endpoint and, when the reply's status is
 * "1", calls login again with the same arguments.
 */
package com.renlavex.lvxingyongche.umeng.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.renlavex.lvxingyongche_enterprise.R;
import com.renlavex.lvxingyongche_enterprise.handler.RemoteDataHandler;
import com.renlavex.lvxingyongche_enterprise.modle.ResponseData;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UMengLogin {
	static Activity content;
	/**
	 * Created once when the class loads; login and logout both read it, so logout ends the session
	 * that login opened.
	 */
	public static YWIMKit mIMKit = YWAPI.getIMKitInstance();
	public static YWIMCore imCore = YWAPI.createIMCore();

	/**
	 * 客户端接入监听IMKit消息，并实现消息通知功能<br>
	 * 
	 * @param mobile
	 */
	@SuppressLint("ShowToast")
	public static void login(final Context context, final String mobile,
			final String uidString) {
		// 从mIMKit中获取在会话列表，联系人列表，消息通知中通用的功能接口

		mIMKit.setEnableNotification(true);

		mIMKit.setAppName("旅行用车");
		mIMKit.setResId(R.drawable.ic_launcher);
		Intent intent = mIMKit.getConversationActivityIntent();

		mIMKit.setNotificationIntent(intent);
		// The IM user id is the mobile number with a "lxyc" prefix, e.g. mobile 12345 becomes
		// "lxyc12345".
		String userID = "lxyc" + mobile;
		 String pwd = "IM_PASSWORD_PLACEHOLDER";
		IYWLoginService loginService = mIMKit.getLoginService();
		final YWLoginParam loginParam = YWLoginParam.createLoginParam(userID,
				pwd);
		loginService.login(loginParam, new IWxCallback() {
			@Override
			public void onSuccess(Object... arg0) {
			}

			@Override
			public void onProgress(int arg0) {

			}

			@Override
			public void onError(int errCode, String description) {
				Log.d("aaa", "登录失败    description ：  " + description);
				// 账号未注册时先注册，成功后重新登录
				if (errCode == 1) {
					String url="http://api.example:8080/lvxingyongche/mbUser/registIm.json";
					HashMap<String,String> params=new HashMap<String,String >();
					params.put("userid", uidString);
					// Registration is keyed by uidString, not by the mobile number used for the IM
					// id.
					RemoteDataHandler.asyncPost(url, params, context,false, new RemoteDataHandler.Callback() {
						@Override
						public void dataLoaded(ResponseData data) {
							String json = data.getJson();
							// A null or empty reply ends the chain without another login attempt.
							if(json!=null&&!json.equals("")){
								try {
									JSONObject obj = new JSONObject(json);
									String status = obj.getString("status");
									String message = obj.getString("message");
									// The retry runs all of login again, including the kit
									// settings; a missing status or message key throws
									// JSONException and drops the retry.
									if (status.equals("1")) {
										UMengLogin.login(context, mobile, uidString);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					});

				}

			}

		});

	}

	/**
	 * 客户端退出登录（退出 IMKit 登录的会话）<br>
	 */
	public static void logout() {
		IYWLoginService loginService = mIMKit.getLoginService();
		// Only success is logged; progress and errors are ignored.
		loginService.logout(new IWxCallback() {

			@Override
			public void onSuccess(Object... arg0) {
				Log.d("aaa", "登出成功  ");
			}

			@Override
			public void onProgress(int i) {
			}

			@Override
			public void onError(int i, String description) {

			}
		});
	}

}
