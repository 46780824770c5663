/*
 * Results arrive through AbsSdkPlugin's notify methods, and only once a listener has been set.
 */
package com.obvadex.union.api;

/**
 * 游戏设置给联运SDK的回调，接收登录与支付结果
 */
public interface UnionSdkListener {

    void onLoginSuccess(UserInfo userInfo);

    void onLoginFailed(String msg);

    void onPaySuccess();

    void onPayCancel();

    void onPayFailed(String msg);
}
