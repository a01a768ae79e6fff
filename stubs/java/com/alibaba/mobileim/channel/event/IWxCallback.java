/*
 * Stand-in for the callback of Alibaba's chat SDK (com.alibaba.mobileim): no registry serves the SDK.
 */
package com.alibaba.mobileim.channel.event;

public interface IWxCallback {

	void onSuccess(Object... result);

	void onProgress(int progress);

	void onError(int code, String info);
}
