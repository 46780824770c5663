/*
 * Plain outcome holder that parsers fill, so a result they never fill reads as failed with a null
 * message.
 */
package com.obvadex.union.base;

/**
 * 请求结果，成功标志在设置前为 false
 */
public class BaseResult {

	private boolean mSuccess;
	private String mMsg;

	public boolean isSuccess() {
		return mSuccess;
	}

	public void setSuccess(boolean success) {
		mSuccess = success;
	}

	public String getMsg() {
		return mMsg;
	}

	public void setMsg(String msg) {
		mMsg = msg;
	}
}
