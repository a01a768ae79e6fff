/*
 * Immutable wrapper for one response body, set once in the constructor and only read afterwards.
 */
package com.renlavex.lvxingyongche_enterprise.modle;

/**
 * 服务器应答：json为应答内容，请求失败时为null
 */
public class ResponseData {

	private final String json;

	public ResponseData(String json) {
		this.json = json;
	}

	public String getJson() {
		return json;
	}
}
