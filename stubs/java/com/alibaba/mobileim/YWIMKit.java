/*
 * Stand-in for the chat UI kit of Alibaba's chat SDK (com.alibaba.mobileim): no registry serves the
 * SDK. It keeps its notification settings and hands out the intents of the chat service's screens,
 * which the stand-in does not have: the chatting intent carries the peer's id and the app key.
 */
package com.alibaba.mobileim;

import android.content.Intent;

public class YWIMKit {

	public static final String ACTION_CONVERSATIONS = "com.alibaba.mobileim.CONVERSATIONS";
	public static final String ACTION_CHATTING = "com.alibaba.mobileim.CHATTING";
	public static final String EXTRA_USER_ID = "userId";
	public static final String EXTRA_APP_KEY = "appKey";

	private final IYWLoginService loginService = new YWLoginService();
	private boolean enableNotification;
	private String appName;
	private int resId;
	private Intent notificationIntent;

	public void setEnableNotification(boolean enableNotification) {
		this.enableNotification = enableNotification;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public void setNotificationIntent(Intent notificationIntent) {
		this.notificationIntent = notificationIntent;
	}

	public Intent getConversationActivityIntent() {
		return new Intent(ACTION_CONVERSATIONS);
	}

	public Intent getChattingActivityIntent(String userId, String appKey) {
		return new Intent(ACTION_CHATTING).putExtra(EXTRA_USER_ID, userId).putExtra(EXTRA_APP_KEY, appKey);
	}

	public IYWLoginService getLoginService() {
		return loginService;
	}
}
