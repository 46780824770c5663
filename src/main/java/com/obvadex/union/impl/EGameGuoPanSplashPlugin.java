/*
 * Adds no splash behaviour of its own; it only passes the context to AbsSplashPlugin.
 */
package com.obvadex.union.impl;

import android.content.Context;

import com.obvadex.union.link.AbsSplashPlugin;

public class EGameGuoPanSplashPlugin extends AbsSplashPlugin {
    public EGameGuoPanSplashPlugin(Context context) {
        super(context);
    }
}
