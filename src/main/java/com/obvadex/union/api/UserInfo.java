/*
 * Immutable once built; plugins build it from a verified token answer and keep it as the current
 * user.
 */
package com.obvadex.union.api;

/**
 * 经联运服务器验证后的用户信息
 */
public class UserInfo {

    private final String mUserId;
    private final String mUserName;

    public UserInfo(String userId, String userName) {
        mUserId = userId;
        mUserName = userName;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getUserName() {
        return mUserName;
    }
}
