package com.lordalia.ysdk.model;

/**
 * 游戏角色信息，游戏侧上报的当前角色由 getAccountInfo() 取得
 */
public class GameAccount {
    /**
     * One process-wide current role; null until setAccountInfo, replaced whole on each call.
     */
    private static GameAccount accountInfo;

    private String roleId;
    private String roleName;
    private String serverId;

    /**
     * Fields cannot change after construction.
     */
    public GameAccount(String roleId, String roleName, String serverId) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.serverId = serverId;
    }

    public static GameAccount getAccountInfo() {
        return accountInfo;
    }

    public static void setAccountInfo(GameAccount account) {
        accountInfo = account;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }
}
