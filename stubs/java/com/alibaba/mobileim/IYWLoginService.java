/*
 * Stand-in for the login service of Alibaba's chat SDK (com.alibaba.mobileim): no registry serves the SDK.
 */
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;

public interface IYWLoginService {

	void login(YWLoginParam param, IWxCallback callback);

	void logout(IWxCallback callback);
}
