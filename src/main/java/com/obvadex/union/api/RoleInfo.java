/*
 * Plain holder of the player's role and server, passed by the game to onEnterGame,
 * onRoleInfoChange and exit. Every field is a string, level included, and any of them may be null.
 */
package com.obvadex.union.api;

/**
 * 游戏角色信息
 */
public class RoleInfo {

    private String mRoleId;
    private String mRoleName;
    /**
     * Kept as text and sent on as given, so a level of "10" reaches the role report unchanged.
     */
    private String mRoleLevel;
    private String mServerId;
    private String mServerName;

    public String getRoleId() {
        return mRoleId;
    }

    public void setRoleId(String roleId) {
        mRoleId = roleId;
    }

    public String getRoleName() {
        return mRoleName;
    }

    public void setRoleName(String roleName) {
        mRoleName = roleName;
    }

    public String getRoleLevel() {
        return mRoleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        mRoleLevel = roleLevel;
    }

    public String getServerId() {
        return mServerId;
    }

    public void setServerId(String serverId) {
        mServerId = serverId;
    }

    public String getServerName() {
        return mServerName;
    }

    public void setServerName(String serverName) {
        mServerName = serverName;
    }
}
