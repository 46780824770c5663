/*
 * 替身（stand-in）：GP SDK 不在任何仓库中，这里只按插件的调用写出它用到的部分。
 */
package com.flamingo.sdk.access;

/** 上报的玩家信息，mType 为上报类型 */
public class GPSDKPlayerInfo {
    public String mGameLevel;
    public String mPlayerId;
    public String mPlayerNickName;
    public String mServerId;
    public String mServerName;
    public int mType;
}
