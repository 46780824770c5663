/*
 * 替身（stand-in）：GP SDK 不在任何仓库中，这里只按插件的调用写出它用到的部分。
 */
package com.flamingo.sdk.access;

import android.content.Context;

/** 进程内只有一个 GP 接口实例 */
public class GPApiFactory {

    private static final StubGPApi sApi = new StubGPApi();

    public static IGPApi getGPApi() {
        return sApi;
    }

    public static void getGPApiForMarshmellow(Context context, Callback callback) {
        callback.onCallBack(sApi);
    }
}
