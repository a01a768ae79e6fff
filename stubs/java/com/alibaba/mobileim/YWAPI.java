/*
 * Stand-in for the entry point of Alibaba's chat SDK (com.alibaba.mobileim): no registry serves the SDK.
 */
package com.alibaba.mobileim;

public class YWAPI {

	public static YWIMKit getIMKitInstance() {
		return new YWIMKit();
	}

	public static YWIMCore createIMCore() {
		return new YWIMCore();
	}
}
