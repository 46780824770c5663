/*
 * Collects UnionSdk callbacks on a blocking queue so the test thread can wait for results that may
 * be delivered from another thread.
 */
package com.obvadex.union.example;

import com.obvadex.union.api.UnionSdkListener;
import com.obvadex.union.api.UserInfo;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 游戏的监听：把每个回调记成一行文字，按到达顺序取出
 */
public class GameListener implements UnionSdkListener {

    /**
     * Unbounded, so add never blocks or throws for capacity.
     */
    private final LinkedBlockingQueue<String> mResults = new LinkedBlockingQueue<String>();

    @Override
    public void onLoginSuccess(UserInfo userInfo) {
        mResults.add("登录成功: " + userInfo.getUserId() + "/" + userInfo.getUserName());
    }

    @Override
    public void onLoginFailed(String msg) {
        mResults.add("登录失败: " + msg);
    }

    @Override
    public void onPaySuccess() {
        mResults.add("支付成功");
    }

    @Override
    public void onPayCancel() {
        mResults.add("支付取消");
    }

    @Override
    public void onPayFailed(String msg) {
        mResults.add("支付失败: " + msg);
    }

    /** 等待下一个回调，超时返回 null */
    public String next(long millis) throws InterruptedException {
        // Each result is taken once; a callback that misses one timeout is returned by the next
        // call.
        return mResults.poll(millis, TimeUnit.MILLISECONDS);
    }
}
