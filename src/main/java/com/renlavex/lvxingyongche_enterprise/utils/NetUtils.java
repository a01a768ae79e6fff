/*
 * Reports whether the device has a connected active network, asking ConnectivityManager afresh on
 * each call.
 */
package com.renlavex.lvxingyongche_enterprise.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络监听
 */
public class NetUtils {

	public static boolean isNet(Context context) {
		// 获得网络连接服务
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();// 获取到网络...
		if (activeNetworkInfo == null) {// 没有网络～无论是用WIFI还是移动网络，都为空
			return false;
		} else {
			// A network can be active while still connecting, so its connected state decides the
			// result.
			return activeNetworkInfo.isConnected();
		}

	}
}
