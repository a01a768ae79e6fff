/*
 * Application subclass that sets up Universal Image Loader with default settings at start-up and
 * keeps the login session in the private "login" preferences file. setUserLogin writes the
 * session, getUserTicket reads the token back and logout wipes it.
 */
package com.renlavex.lvxingyongche_enterprise.common;

import android.app.Application;
import android.content.SharedPreferences;

import com.renlavex.lvxingyongche.umeng.login.UMengLogin;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用：保存登录信息（手机号、票据、用户id）
 */
public class MyApp extends Application {

	private static final String PREFS_LOGIN = "login";

	@Override
	public void onCreate() {
		super.onCreate();
		// Must run before any ImageLoader.asyncLoadBitmap call, which uses the library's shared
		// instance.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance()
				.init(ImageLoaderConfiguration.createDefault(this));
	}

	private SharedPreferences loginPrefs() {
		return getSharedPreferences(PREFS_LOGIN, MODE_PRIVATE);
	}

	/**
	 * 保存登录信息；密码不保存
	 */
	public void setUserLogin(String mobile, String password, String token, String uid) {
		loginPrefs().edit().putString("mobile", mobile).putString("token", token)
				.putString("uid", uid).apply();
	}

	/**
	 * @return 登录票据，未登录时为null
	 */
	public String getUserTicket() {
		return loginPrefs().getString("token", null);
	}

	/**
	 * 退出登录：清除登录信息，退出聊天
	 */
	public void logout() {
		// clear removes every key in the file, not only the three that setUserLogin writes. apply
		// updates the in-memory copy at once, so getUserTicket returns null straight after this.
		loginPrefs().edit().clear().apply();
		UMengLogin.logout();
	}
}
