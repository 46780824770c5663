/*
 * Base for splash plugins; UnionSdk builds one from the config and keeps it for the getter.
 */
package com.obvadex.union.link;

import android.content.Context;

/**
 * 闪屏插件基类
 */
public abstract class AbsSplashPlugin {

    protected Context mContext;

    public AbsSplashPlugin(Context context) {
        mContext = context;
    }
}
