/*
 * 替身（stand-in）：GP SDK 不在任何仓库中，这里只按插件的调用写出它用到的部分。
 */
package com.flamingo.sdk.access;

/** mInitErrCode 为 0 表示初始化成功 */
public class GPSDKInitResult {
    public int mInitErrCode;

    @Override
    public String toString() {
        return "GPSDKInitResult{mInitErrCode=" + mInitErrCode + "}";
    }
}
