/*
 * Each map becomes one JSON object in the posted array, and Hashtable cannot hold null keys or
 * values.
 */
package com.obvadex.union.base;

import java.util.Hashtable;
import java.util.List;

/**
 * 请求，内容为命令列表，每个命令一个 map（含 cmd）
 */
public class BaseRequest {

	private List<Hashtable<String, Object>> mParams;

	public void setParams(List<Hashtable<String, Object>> params) {
		mParams = params;
	}

	public List<Hashtable<String, Object>> getParams() {
		return mParams;
	}
}
