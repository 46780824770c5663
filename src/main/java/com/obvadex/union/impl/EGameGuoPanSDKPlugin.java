/*
 * Connects the game-facing union plugin calls (login, logout, pay, exit and role reporting) to the
 * GPApi SDK. The first login() sets up the SDK: it fetches the API, then starts init with the app
 * id and key parsed in onApplicationCreate. The init callback then starts the SDK login, and once
 * init has succeeded, later login() calls go straight to the SDK login. The SDK login result
 * reaches mUserObsv, which checks uin and token through tokenVerify on a worker thread and reports
 * the outcome to the game. Role data from onEnterGame and onRoleInfoChange is cached in fields and
 * reused by pay. Logging out, from the game or from inside the SDK, restarts the app.
 */
package com.obvadex.union.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.obvadex.union.api.OnExitListener;
import com.obvadex.union.api.PayInfo;
import com.obvadex.union.api.RoleInfo;
import com.obvadex.union.api.UserInfo;
import com.obvadex.union.link.AbsSdkPlugin;
import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPExitResult;
import com.flamingo.sdk.access.GPPayResult;
import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.sdk.access.GPSDKInitResult;
import com.flamingo.sdk.access.GPSDKPlayerInfo;
import com.flamingo.sdk.access.GPUploadPlayerInfoResult;
import com.flamingo.sdk.access.GPUserResult;
import com.flamingo.sdk.access.IGPApi;
import com.flamingo.sdk.access.IGPExitObsv;
import com.flamingo.sdk.access.IGPPayObsv;
import com.flamingo.sdk.access.IGPSDKInitObsv;
import com.flamingo.sdk.access.IGPSDKInnerEventObserver;
import com.flamingo.sdk.access.IGPUploadPlayerInfoObsv;
import com.flamingo.sdk.access.IGPUserObsv;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class EGameGuoPanSDKPlugin extends AbsSdkPlugin {

    /**
     * Role fields are written only by onSubmitGameInfo and read by pay, so a payment carries the
     * role from the last report. They stay null if pay runs before any report.
     */
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;

    /**
     * Both values are filled from the SDK params JSON in onApplicationCreate. Whatever they hold
     * when the first login() runs is passed to initSdk.
     */
    private String mAppId;
    private String mAppKey;

    /**
     * Set to true only on init code 0 and never reset, so once init has succeeded, every later
     * login() skips the init step.
     */
    private boolean mIsInitSuc;

    private IGPSDKInitObsv mInitObsv = new IGPSDKInitObsv() {
        @Override
        public void onInitFinish(GPSDKInitResult initResult) {
            Log.i("egsdk", "初始化回调：" + initResult.mInitErrCode + "," + initResult.toString());
            // Code 0 leads into login. Any other init result is reported to the game as a login
            // failure, and the next login() goes through the bootstrap again.
            switch (initResult.mInitErrCode) {
                case 0: {
                    mIsInitSuc = true;
                    GPApiFactory.getGPApi().login(mContext, mUserObsv);
                }
                break;
                default: {
                    notifyLoginFailed("登录失败.");
                }
                break;
            }
        }
    };

    public EGameGuoPanSDKPlugin(Context context) {
        super(context);
    }

    @Override
    public void onApplicationCreate(Application app) {
        String sdkParamsStr = getSDKParams();
        try {
            // getString throws when a key is missing, so a missing "appkey" leaves mAppId set and
            // mAppKey null. The exception is only printed, and startup carries on.
            JSONObject job = new JSONObject(sdkParamsStr);
            mAppId = job.getString("appid");
            mAppKey = job.getString("appkey");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void login(Activity activity) {
        if (mIsInitSuc) {
            GPApiFactory.getGPApi().login(mContext, mUserObsv);
        } else {
            // Setup path: nothing logs in here directly, because the login call is made by
            // mInitObsv once initSdk reports back.
            GPApiFactory.getGPApiForMarshmellow(mContext, new com.flamingo.sdk.access.Callback() {

                @Override
                public void onCallBack(IGPApi igpApi) {
                    // 关闭SDK日志
                    igpApi.setLogOpen(false);
                    // The SDK's onCreate gets the plugin's current activity, not the activity
                    // passed to login().
                    igpApi.onCreate(getCurrentActivity());
                    GPApiFactory.getGPApi().initSdk(mContext, mAppId, mAppKey, mInitObsv);

                    // Registered after initSdk is called. An account switch inside the SDK is
                    // ignored, while an SDK-side logout restarts the app.
                    igpApi.setSDKInnerEventObserver(new IGPSDKInnerEventObserver() {
                        @Override
                        public void onSdkSwitchAccount() {}

                        @Override
                        public void onSdkLogout() {
                            // 注销后需要重启游戏
                            restartApp(mContext);
                        }
                    });
                }
            });
        }
    }

    @Override
    public void logout(Activity activity) {
        // The base logout runs first, so its bookkeeping is done before the process is restarted.
        super.logout(activity);
        restartApp(mContext);
    }

    private IGPUserObsv mUserObsv = new IGPUserObsv() {
        @Override
        public void onFinish(GPUserResult result) {
            // Only codes 0 and 1 are handled; any other login result code sends nothing to the
            // game.
            switch (result.mErrCode) {
                case 0: {
                    // Uin and token are read on the callback thread and captured as finals before
                    // the worker thread starts.
                    final String uin = GPApiFactory.getGPApi().getLoginUin();
                    final String token = GPApiFactory.getGPApi().getLoginToken();
                    // Verification runs off the callback thread, so notifyLoginSuccess and
                    // notifyLoginFailed are called from this worker thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String userid = createUniqueKey(uin);
                                Hashtable<String, Object> params = new Hashtable<String, Object>();
                                params.put("game_uin", uin);
                                params.put("token", token);

                                Activity activity = getCurrentActivity();
                                // A null response and any exception both become the generic
                                // failure message, while a rejected token passes the server's own
                                // message through.
                                TokenVerifyResponse resp = tokenVerify(activity, userid, params);
                                if (resp != null) {
                                    if (resp.isSuccess()) {
                                        UserInfo ui = createUsdkUserInfo(resp);
                                        // The current user is stored before listeners are
                                        // notified, so they can already read it.
                                        setCurrentUser(ui);
                                        notifyLoginSuccess(ui);
                                    } else {
                                        notifyLoginFailed(resp.getRespMsg());
                                    }
                                } else {
                                    notifyLoginFailed("登录失败.");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                notifyLoginFailed("登录失败.");
                            }
                        }
                    }).start();
                }
                break;
                case 1: {
                    notifyLoginFailed("登录失败.");
                }
                break;
            }
        }
    };

    private IGPPayObsv mPayObsv = new IGPPayObsv() {
        @Override
        public void onPayFinish(GPPayResult result) {
            // A null result is dropped with no pay callback. Code 0 means success, 4 means cancel,
            // and any other code is a failure.
            if (result != null) {
                switch (result.mErrCode) {
                    case 0: {
                        notifyPaySuccess();
                    }
                    break;
                    case 4: {
                        notifyPayCancel();
                    }
                    break;
                    default: {
                        notifyPayFailed("支付失败.");
                    }
                    break;
                }
            }
        }
    };

    @Override
    public void pay(Activity activity, PayInfo payParams) {
        // Order fields come from server-issued JSON. Missing keys default to "" or 0 through opt*,
        // and an empty or null string sends no order and fires no pay callback.
        String serverPayData = payParams.getServerPayData();
        if (!TextUtils.isEmpty(serverPayData)) {
            try {
                JSONObject job = new JSONObject(serverPayData);
                // 序列号
                String serialNumber = job.optString("mSerialNumber", "");
                // 物品名称
                String itemName = job.optString("mItemName", "");
                // 支付描叙
                String paymentDes = job.optString("mPaymentDes", "");
                // 商品价格
                int itemPrice = job.optInt("mItemPrice", 0);
                // 商品原价
                int itemOrigPrice = job.optInt("mItemOrigPrice", 0);
                // 商品ID
                String itemId = job.optString("mItemId", "");
                // 商品数量
                int itemCount = job.optInt("mItemCount", 0);
                // 开发者携带的透传信息
                String reserved = job.optString("mReserved", "");
                //构造支付数据结构
                GPSDKGamePayment gp = new GPSDKGamePayment();
                //当前activity
                gp.mCurrentActivity = activity;
                //订单流水
                gp.mSerialNumber = serialNumber;
                //道具名称
                gp.mItemName = itemName;
                //物品描述
                gp.mPaymentDes = paymentDes;
                //物品价格
                gp.mItemPrice = itemPrice;
                //物品原价
                gp.mItemOrigPrice = itemOrigPrice;
                //物品id
                gp.mItemId = itemId;
                //物品数量
                gp.mItemCount = itemCount;
                //透传信息
                gp.mReserved = reserved;
                //游戏角色id
                gp.mPlayerId = roleId;
                //游戏角色昵称
                gp.mPlayerNickName = roleName;
                //区服Id
                gp.mServerId = serverId;
                //区服名称
                gp.mServerName = serverName;
                //开始购买
                GPApiFactory.getGPApi().buy(gp, mPayObsv);
            } catch (Exception e) {
                // A parse or buy error is only printed, so the game receives no pay result for
                // this order.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void exit(Activity activity, RoleInfo roleInfo, OnExitListener listener) {
        GPApiFactory.getGPApi().exit(new IGPExitObsv() {
            @Override
            public void onExitFinish(GPExitResult exitResult) {
                // Only result code 1 acts: it goes to the home screen, finishes the activities and
                // ends the process. Any other code leaves the app running.
                switch (exitResult.mResultCode) {
                    case 1: {
                        Intent startMain = new Intent(Intent.ACTION_MAIN);
                        startMain.addCategory(Intent.CATEGORY_HOME);
                        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(startMain);
                        activity.finish();
                        finishAllActivitys();
                        System.exit(0);
                    }
                    break;
                }
            }
        });
    }


    @Override
    public void onEnterGame(RoleInfo roleInfo) {
        // Type 100 marks entering the game; onRoleInfoChange sends 101 for the same upload.
        onSubmitGameInfo(roleInfo, 100);
    }

    @Override
    public void onRoleInfoChange(RoleInfo roleInfo) {
        onSubmitGameInfo(roleInfo, 101);
    }

    public void onSubmitGameInfo(RoleInfo gameInfo, int type) {
        // A null RoleInfo is ignored, and the previously cached role fields stay in use for pay.
        if (gameInfo != null) {
            roleName = gameInfo.getRoleName();
            roleLevel = gameInfo.getRoleLevel();
            serverId = gameInfo.getServerId();
            serverName = gameInfo.getServerName();
            roleId = gameInfo.getRoleId();

            // 玩家信息汇报
            GPSDKPlayerInfo gpsdkPlayerInfo = new GPSDKPlayerInfo();
            gpsdkPlayerInfo.mGameLevel = roleLevel;
            gpsdkPlayerInfo.mPlayerId = roleId;
            gpsdkPlayerInfo.mPlayerNickName = roleName;
            gpsdkPlayerInfo.mServerId = serverId;
            gpsdkPlayerInfo.mServerName = serverName;
            gpsdkPlayerInfo.mType = type;
            // The upload result is not inspected, so a failed report is neither retried nor passed
            // on.
            GPApiFactory.getGPApi().uploadPlayerInfo(gpsdkPlayerInfo, new IGPUploadPlayerInfoObsv() {
                @Override
                public void onUploadFinish(GPUploadPlayerInfoResult result) {
                }
            });
        }
    }
}
