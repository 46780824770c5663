/*
 * 替身（stand-in）：GP SDK 不在任何仓库中，这里只按插件的调用写出它用到的部分。
 */
package com.flamingo.sdk.access;

/** mResultCode 为 1 表示玩家确认退出 */
public class GPExitResult {
    public int mResultCode;
}
