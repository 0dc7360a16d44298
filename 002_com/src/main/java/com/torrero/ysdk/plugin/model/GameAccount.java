/*
 * Getter-only role record plus one static slot: saveAccountInfo replaces the held account, with
 * null clearing it, and getAccountInfo returns it, or null before any save. serverName has no
 * getter here.
 */
package com.torrero.ysdk.plugin.model;

/**
 * 游戏角色信息，字段与宿主的 com.torrero.ysdk.model.GameAccount 一致。上报成功的角色保存在内存中，注销时清除。
 */
public class GameAccount {
    private static GameAccount accountInfo;

    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public static void saveAccountInfo(GameAccount gameAccount) {
        accountInfo = gameAccount;
    }

    public static GameAccount getAccountInfo() {
        return accountInfo;
    }
}
