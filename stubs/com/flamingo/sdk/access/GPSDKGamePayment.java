/*
 * 替身（stand-in）：GP SDK 不在任何仓库中，这里只按插件的调用写出它用到的部分。
 */
package com.flamingo.sdk.access;

import android.app.Activity;

/** 一笔购买 */
public class GPSDKGamePayment {
    public Activity mCurrentActivity;
    public String mSerialNumber;
    public String mItemName;
    public String mPaymentDes;
    public int mItemPrice;
    public int mItemOrigPrice;
    public String mItemId;
    public int mItemCount;
    public String mReserved;
    public String mPlayerId;
    public String mPlayerNickName;
    public String mServerId;
    public String mServerName;
}
