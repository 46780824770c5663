/*
 * Base for channel plugins: a subclass implements login, pay and exit, and uses the helpers here
 * for the rest of the work. They verify the channel's login token with the union server, keep the
 * logged-in user and report outcomes to the game's listener. Verification builds a one-command
 * request (cmd 901), posts it with RequestSender and reads the matching entry into a
 * TokenVerifyResponse through TokenVerifyParser. The current user is the state UnionSdk reads
 * before reporting roles, and logout clears it.
 */
package com.obvadex.union.link;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.obvadex.union.api.OnExitListener;
import com.obvadex.union.api.PayInfo;
import com.obvadex.union.api.RoleInfo;
import com.obvadex.union.api.UnionSdkListener;
import com.obvadex.union.api.UserInfo;
import com.obvadex.union.base.BaseRequest;
import com.obvadex.union.base.BaseResponseParser;
import com.obvadex.union.base.BaseResult;
import com.obvadex.union.base.RequestSender;
import com.obvadex.union.core.UnionSdk;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK插件基类：UnionSdk 把游戏的调用转给它，它把结果通知游戏的监听
 */
public abstract class AbsSdkPlugin {

    /** 登录令牌验证命令 */
    private static final int CMD_TOKEN_VERIFY = 901;

    /**
     * Application context passed in by UnionSdk when it creates the plugin.
     */
    protected Context mContext;

    /**
     * Set by subclasses after a successful verification. Null means not logged in, which makes
     * UnionSdk skip role reports.
     */
    private UserInfo mCurrentUser;

    public AbsSdkPlugin(Context context) {
        mContext = context;
    }

    public void onApplicationCreate(Application app) {
    }

    public abstract void login(Activity activity);

    /**
     * 清除当前用户
     */
    public void logout(Activity activity) {
        // Subclasses that override logout keep the user unless they call this.
        mCurrentUser = null;
    }

    public abstract void pay(Activity activity, PayInfo payInfo);

    public abstract void exit(Activity activity, RoleInfo roleInfo, OnExitListener listener);

    public void onEnterGame(RoleInfo roleInfo) {
    }

    public void onRoleInfoChange(RoleInfo roleInfo) {
    }

    public UserInfo getCurrentUser() {
        return mCurrentUser;
    }

    protected void setCurrentUser(UserInfo userInfo) {
        mCurrentUser = userInfo;
    }

    /**
     * 配置中的SDK参数（JSON 字符串），没有时为空串
     */
    protected String getSDKParams() {
        return UnionSdk.getConfig().optString("sdk_params");
    }

    protected Activity getCurrentActivity() {
        return UnionSdk.getCurrentActivity();
    }

    protected void finishAllActivitys() {
        UnionSdk.finishAllActivitys();
    }

    /**
     * 关闭所有 activity，重新启动应用的启动 activity
     */
    protected void restartApp(Context context) {
        finishAllActivitys();
        // NEW_TASK is needed because context need not be an activity, and CLEAR_TASK drops what is
        // left of the old task. If the package has no launch activity, the activities are still
        // finished but nothing is started.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 联运用户id：渠道名加渠道的 uin
     */
    protected String createUniqueKey(String uin) {
        // Example: channel "abc" and uin "7" give "abc_7".
        return UnionSdk.getConfig().optString("channel") + "_" + uin;
    }

    protected UserInfo createUsdkUserInfo(TokenVerifyResponse resp) {
        return new UserInfo(resp.getUserId(), resp.getUserName());
    }

    /**
     * 向联运服务器验证渠道登录令牌；发送失败时返回 null
     */
    protected TokenVerifyResponse tokenVerify(Activity activity, String userid, Hashtable<String, Object> params) {
        // Copied so the caller's map is not changed; cmd and userid then overwrite any keys of the
        // same name. Hashtable rejects null, so a null userid or null params throw here, before
        // the try, instead of giving null.
        Hashtable<String, Object> request = new Hashtable<String, Object>(params);
        request.put("cmd", CMD_TOKEN_VERIFY);
        request.put("userid", userid);
        ArrayList<Hashtable<String, Object>> requests = new ArrayList<Hashtable<String, Object>>();
        requests.add(request);
        BaseRequest tokenVerifyRequest = new BaseRequest();
        tokenVerifyRequest.setParams(requests);
        TokenVerifyParser parser = new TokenVerifyParser();
        try {
            RequestSender.send(tokenVerifyRequest, parser);
            TokenVerifyResponse resp = new TokenVerifyResponse();
            // A non-null result can still be unsuccessful: if no entry with cmd 901 came back or
            // the JSON was bad, success stays false and the fields stay null.
            parser.parse(resp);
            return resp;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static UnionSdkListener listener() {
        return UnionSdk.getUnionSdkListener();
    }

    protected void notifyLoginSuccess(UserInfo userInfo) {
        // With no listener set the outcome is dropped without notice, and the same holds for every
        // notify method.
        if (listener() != null) {
            listener().onLoginSuccess(userInfo);
        }
    }

    protected void notifyLoginFailed(String msg) {
        if (listener() != null) {
            listener().onLoginFailed(msg);
        }
    }

    protected void notifyPaySuccess() {
        if (listener() != null) {
            listener().onPaySuccess();
        }
    }

    protected void notifyPayCancel() {
        if (listener() != null) {
            listener().onPayCancel();
        }
    }

    protected void notifyPayFailed(String msg) {
        if (listener() != null) {
            listener().onPayFailed(msg);
        }
    }

    /**
     * 令牌验证的应答：成功时带联运用户id与用户名
     */
    public static class TokenVerifyResponse extends BaseResult {

        private String mUserId;
        private String mUserName;

        /**
         * Same value as getMsg: the message field of the server's answer.
         */
        public String getRespMsg() {
            return getMsg();
        }

        public String getUserId() {
            return mUserId;
        }

        public String getUserName() {
            return mUserName;
        }
    }

    static class TokenVerifyParser extends BaseResponseParser<TokenVerifyResponse> {

        @Override
        protected void parseData(TokenVerifyResponse result, String data) {
            try {
                JSONArray array = new JSONArray(data);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    // Only the first entry with cmd 901 is used, and an element without cmd makes
                    // getInt throw, leaving the result unset. Example:
                    // [{"cmd":901,"code":1,"userid":"abc_7","username":"u"}] gives success true
                    // with user id abc_7; any other code gives false.
                    if (obj.getInt("cmd") == CMD_TOKEN_VERIFY) {
                        result.setSuccess(obj.getInt("code") == 1);
                        result.setMsg(obj.optString("message"));
                        result.mUserId = obj.optString("userid");
                        // optString fills missing fields with empty strings rather than null.
                        result.mUserName = obj.optString("username");
                        return;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
