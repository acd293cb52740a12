/*
 * Stand-in for the publisher SDK's role data bean, which the game submits on role events.
 */
package com.oversea.ab_firstplatform.plugin.user;

public class Lxhw_UserExtraData {
    private int dataType;
    private String serverId;
    private String serverName;
    private String roleID;
    private String roleName;
    private String roleLevel;
    private String remain_coin;

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRemain_coin(String remain_coin) {
        this.remain_coin = remain_coin;
    }
}
