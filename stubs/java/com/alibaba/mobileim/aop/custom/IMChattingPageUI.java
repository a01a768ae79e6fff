/*
 * Stand-in for the chatting page customisation of Alibaba's chat SDK (com.alibaba.mobileim): no
 * registry serves the SDK. By default the chatting page keeps its title bar.
 */
package com.alibaba.mobileim.aop.custom;

import android.support.v4.app.Fragment;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;

public abstract class IMChattingPageUI {

	public IMChattingPageUI(Pointcut pointcut) {
	}

	public boolean needHideTitleView(Fragment fragment, YWConversation conversation) {
		return false;
	}
}
