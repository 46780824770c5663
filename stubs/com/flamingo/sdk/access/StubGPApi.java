/*
 * 替身（stand-in）：GP SDK 不在任何仓库中，这里只按插件的调用写出它用到的部分。
 * 不联网，回调在调用线程上同步完成：初始化需要 appId 与 appKey；登录每次发放新的 uin 与 token；
 * 购买默认答复未支付，退出默认答复玩家确认退出。只有测试自己的调用（answerNext...）能改变下一次答复。
 */
package com.flamingo.sdk.access;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

public class StubGPApi implements IGPApi {

    /** 未支付 */
    public static final int BUY_UNPAID = 1;
    /** 玩家确认退出 */
    public static final int EXIT_CONFIRMED = 1;

    private int mInitCount;
    private int mLoginCount;
    private String mLoginUin;
    private String mLoginToken;
    private String mNextLoginToken;
    private int mNextBuyAnswer = BUY_UNPAID;
    private int mNextExitAnswer = EXIT_CONFIRMED;
    private IGPSDKInnerEventObserver mEventObserver;
    private GPSDKGamePayment mLastPayment;
    private GPSDKPlayerInfo mLastPlayerInfo;

    @Override
    public void setLogOpen(boolean open) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public synchronized void initSdk(Context context, String appId, String appKey, IGPSDKInitObsv obsv) {
        mInitCount++;
        GPSDKInitResult result = new GPSDKInitResult();
        result.mInitErrCode = TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) ? 1 : 0;
        obsv.onInitFinish(result);
    }

    @Override
    public synchronized void login(Context context, IGPUserObsv obsv) {
        mLoginCount++;
        mLoginUin = String.valueOf(880000 + mLoginCount);
        mLoginToken = mNextLoginToken != null ? mNextLoginToken : UUID.randomUUID().toString();
        mNextLoginToken = null;
        obsv.onFinish(new GPUserResult());
    }

    @Override
    public synchronized String getLoginUin() {
        return mLoginUin;
    }

    @Override
    public synchronized String getLoginToken() {
        return mLoginToken;
    }

    @Override
    public synchronized void setSDKInnerEventObserver(IGPSDKInnerEventObserver observer) {
        mEventObserver = observer;
    }

    @Override
    public synchronized void buy(GPSDKGamePayment payment, IGPPayObsv obsv) {
        mLastPayment = payment;
        GPPayResult result = new GPPayResult();
        result.mErrCode = mNextBuyAnswer;
        mNextBuyAnswer = BUY_UNPAID;
        obsv.onPayFinish(result);
    }

    @Override
    public synchronized void exit(IGPExitObsv obsv) {
        GPExitResult result = new GPExitResult();
        result.mResultCode = mNextExitAnswer;
        mNextExitAnswer = EXIT_CONFIRMED;
        obsv.onExitFinish(result);
    }

    @Override
    public synchronized void uploadPlayerInfo(GPSDKPlayerInfo playerInfo, IGPUploadPlayerInfoObsv obsv) {
        mLastPlayerInfo = playerInfo;
        obsv.onUploadFinish(new GPUploadPlayerInfoResult());
    }

    /** 玩家在 GP 自己的界面中注销 */
    public synchronized void logoutInSdk() {
        mEventObserver.onSdkLogout();
    }

    public synchronized int getInitCount() {
        return mInitCount;
    }

    public synchronized GPSDKGamePayment getLastPayment() {
        return mLastPayment;
    }

    public synchronized GPSDKPlayerInfo getLastPlayerInfo() {
        return mLastPlayerInfo;
    }

    public synchronized void answerNextLoginWithToken(String token) {
        mNextLoginToken = token;
    }

    public synchronized void answerNextBuyWith(int errCode) {
        mNextBuyAnswer = errCode;
    }

    public synchronized void answerNextExitWith(int resultCode) {
        mNextExitAnswer = resultCode;
    }
}
