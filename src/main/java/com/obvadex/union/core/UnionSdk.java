/*
 * Holds process-wide SDK state in static fields and forwards game calls to plugins built from an
 * assets config. onApplicationCreate must run first: it records the application, tracks live
 * activities through lifecycle callbacks, reads the JSON config and creates the two plugin classes
 * it names, by reflection. Entering the game or changing role also posts a report for the
 * logged-in user on a background thread. Plugins reach the shared config, the current activity and
 * the listener through the static getters.
 */
package com.obvadex.union.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.obvadex.union.api.OnExitListener;
import com.obvadex.union.api.PayInfo;
import com.obvadex.union.api.RoleInfo;
import com.obvadex.union.api.UnionSdkListener;
import com.obvadex.union.api.UserInfo;
import com.obvadex.union.link.AbsSdkPlugin;
import com.obvadex.union.link.AbsSplashPlugin;
import com.obvadex.union.report.RoleReporter;
import com.obvadex.union.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 联运SDK入口：游戏在 Application.onCreate 中调用 onApplicationCreate，之后的调用都转给配置中的SDK插件
 */
public class UnionSdk {

    private static final String TAG = "UnionSdk";

    /** assets 中的配置文件 */
    private static final String CONFIG_FILE = "union_config.json";

    private static Application sApplication;
    private static JSONObject sConfig;
    private static AbsSdkPlugin sSdkPlugin;
    private static AbsSplashPlugin sSplashPlugin;
    private static UnionSdkListener sListener;
    /**
     * Activities in creation order, guarded by the list's own monitor because readers such as
     * getCurrentActivity may run on threads other than the lifecycle callbacks.
     */
    private static final List<Activity> sActivities = new ArrayList<Activity>();

    public static void onApplicationCreate(Application app) {
        sApplication = app;
        synchronized (sActivities) {
            // Cleared so that a repeated call starts from an empty list.
            sActivities.clear();
        }
        // Registered before the config is loaded, so activities are tracked even if plugin
        // creation then throws.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                synchronized (sActivities) {
                    sActivities.add(activity);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (sActivities) {
                    sActivities.remove(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {}

            @Override
            public void onActivityResumed(Activity activity) {}

            @Override
            public void onActivityPaused(Activity activity) {}

            @Override
            public void onActivityStopped(Activity activity) {}

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
        });
        try {
            // Any failure here is rethrown as IllegalStateException to the caller. That covers a
            // missing or invalid config, an unknown class name, a class without a (Context)
            // constructor and a class of the wrong plugin type.
            sConfig = new JSONObject(ResourceUtils.readAssetFile(app, CONFIG_FILE));
            sSdkPlugin = (AbsSdkPlugin) Class.forName(sConfig.getString("sdk_plugin"))
                    .getConstructor(Context.class).newInstance(app);
            sSplashPlugin = (AbsSplashPlugin) Class.forName(sConfig.getString("splash_plugin"))
                    .getConstructor(Context.class).newInstance(app);
        } catch (Exception e) {
            throw new IllegalStateException("联运SDK配置错误: " + CONFIG_FILE, e);
        }
        // Runs only after both plugins exist and outside the try, so its own exceptions propagate
        // unwrapped.
        sSdkPlugin.onApplicationCreate(app);
    }

    public static Context getContext() {
        return sApplication;
    }

    public static JSONObject getConfig() {
        return sConfig;
    }

    public static AbsSdkPlugin getSdkPlugin() {
        return sSdkPlugin;
    }

    public static AbsSplashPlugin getSplashPlugin() {
        return sSplashPlugin;
    }

    public static void setUnionSdkListener(UnionSdkListener listener) {
        sListener = listener;
    }

    public static UnionSdkListener getUnionSdkListener() {
        return sListener;
    }

    /**
     * 最后创建且尚未销毁的 activity
     */
    public static Activity getCurrentActivity() {
        synchronized (sActivities) {
            // Example: after A and then B are created the result is B; once B is destroyed it is A
            // again; with none alive it is null.
            return sActivities.isEmpty() ? null : sActivities.get(sActivities.size() - 1);
        }
    }

    public static void finishAllActivitys() {
        List<Activity> activities;
        synchronized (sActivities) {
            // Snapshot under the lock, then finish outside it, so removals by destroy callbacks
            // cannot change the list being iterated and no lock is held while calling into the
            // activities.
            activities = new ArrayList<Activity>(sActivities);
        }
        for (Activity activity : activities) {
            activity.finish();
        }
    }

    /**
     * Every forwarding method needs onApplicationCreate to have run; before that sSdkPlugin is
     * null and the call throws NullPointerException.
     */
    public static void login(Activity activity) {
        sSdkPlugin.login(activity);
    }

    public static void logout(Activity activity) {
        sSdkPlugin.logout(activity);
    }

    public static void pay(Activity activity, PayInfo payInfo) {
        sSdkPlugin.pay(activity, payInfo);
    }

    public static void exit(Activity activity, RoleInfo roleInfo, OnExitListener listener) {
        sSdkPlugin.exit(activity, roleInfo, listener);
    }

    public static void onEnterGame(RoleInfo roleInfo) {
        // The plugin is told first, then the report is queued, so the report never blocks the
        // caller.
        sSdkPlugin.onEnterGame(roleInfo);
        // 与上报给GP的类型一致：100 进入游戏
        reportRole(roleInfo, 100);
    }

    public static void onRoleInfoChange(RoleInfo roleInfo) {
        sSdkPlugin.onRoleInfoChange(roleInfo);
        // 101 角色信息变化
        reportRole(roleInfo, 101);
    }

    /**
     * 在子线程中为当前登录用户向联运服务器上报角色；未登录或角色为空时不上报
     */
    private static void reportRole(final RoleInfo roleInfo, final int type) {
        // Read on the calling thread, so a logout after this call does not change which user the
        // queued report names.
        final UserInfo user = sSdkPlugin.getCurrentUser();
        // A null role has already been passed to the plugin by the callers above; only the server
        // report is skipped.
        if (roleInfo == null || user == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                RoleReporter.RoleReportResult result = new RoleReporter().requestRoleReport(user.getUserId(),
                        user.getUserName(), roleInfo.getRoleId(), roleInfo.getRoleName(), roleInfo.getServerId(),
                        roleInfo.getServerName(), roleInfo.getRoleLevel(), type);
                // RoleReporter gives null when no answer came back; a non-null result with success
                // false carries the server's message.
                if (result == null) {
                    Log.w(TAG, "角色上报失败: 联运服务器无应答");
                } else if (result.isSuccess()) {
                    Log.i(TAG, "角色上报成功: " + type);
                } else {
                    Log.w(TAG, "角色上报失败: " + result.getMsg());
                }
            }
        }).start();
    }
}
