/*
 * Carries the order data issued by the game server, which pay passes to the plugin unchanged.
 */
package com.obvadex.union.api;

/**
 * 支付信息，serverPayData 为游戏服务器下发的订单数据（JSON）
 */
public class PayInfo {

    private String mServerPayData;

    public String getServerPayData() {
        return mServerPayData;
    }

    public void setServerPayData(String serverPayData) {
        mServerPayData = serverPayData;
    }
}
