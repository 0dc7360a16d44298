/*
 * Role data with setters only; with no getters, its private fields can leave the object only
 * through reflection-based serialisation such as GsonUtil.bean2Json, whose JSON keys are the field
 * names.
 */
package com.torrero.ysdk.model;

/**
 * 游戏角色信息，以 JSON 交给插件
 */
public class GameAccount {
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
