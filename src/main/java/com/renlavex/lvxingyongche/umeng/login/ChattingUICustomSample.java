/*
 * Customizes the IM kit's chat page through the pointcut passed to the parent constructor; its one
 * override makes every chat page hide its top title bar.
 */
package com.renlavex.lvxingyongche.umeng.login;

import android.support.v4.app.Fragment;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.conversation.YWConversation;

public class ChattingUICustomSample extends IMChattingPageUI {

    public ChattingUICustomSample(Pointcut pointcut) {
        super(pointcut);
    }

    /**
     * 设置是否隐藏顶部标题栏
     */
    @Override
    public boolean needHideTitleView(Fragment fragment, YWConversation conversation){
        return true;
    }
    
}
