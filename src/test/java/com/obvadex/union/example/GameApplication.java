/*
 * Under Robolectric, registers GameActivity in the shadowed package manager as a MAIN/LAUNCHER
 * activity, then starts the union SDK with this application.
 */
package com.obvadex.union.example;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.obvadex.union.core.UnionSdk;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * 游戏的 Application：登记游戏的启动 activity（游戏本应在自己的 manifest 中声明），再启动联运SDK
 */
public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ComponentName launcher = new ComponentName(this, GameActivity.class);
        ShadowPackageManager packageManager = Shadows.shadowOf(getPackageManager());
        packageManager.addActivityIfNotPresent(launcher);
        // The filter lets a launcher intent query resolve to GameActivity, and it is added before
        // UnionSdk.onApplicationCreate so it is in place when the SDK starts.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(launcher, filter);
        UnionSdk.onApplicationCreate(this);
    }
}
