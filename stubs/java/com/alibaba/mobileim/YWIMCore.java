/*
 * Stand-in for the chat core of Alibaba's chat SDK (com.alibaba.mobileim): no registry serves the SDK.
 */
package com.alibaba.mobileim;

public class YWIMCore {

	private final IYWLoginService loginService = new YWLoginService();

	public IYWLoginService getLoginService() {
		return loginService;
	}
}
