/*
 * Mutable record of one role event. dataType holds one of the TYPE_ constants, 1 to 5, and the
 * other fields describe the role and its server. Any other dataType is stored as given, and
 * UDAgent maps it to an undefined action.
 */
package com.ly.sdk;

/**
 * Role data a game submits through LYUser.submitExtraData; dataType says which role event it is.
 */
public class UserExtraData {

    public static final int TYPE_SELECT_SERVER = 1;
    public static final int TYPE_CREATE_ROLE = 2;
    public static final int TYPE_ENTER_GAME = 3;
    public static final int TYPE_LEVEL_UP = 4;
    public static final int TYPE_EXIT_GAME = 5;

    private int dataType;
    private String roleID;
    private String roleName;
    /**
     * Level is a String here, unlike the int role level in PayParams.
     */
    private String roleLevel;
    /**
     * Server id is an int; UDAgent appends it to an empty string for the report, so an unset id is
     * sent as "0".
     */
    private int serverID;
    private String serverName;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getServerID() {
        return serverID;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    @Override
    public String toString() {
        // Lists every field for logging, with unset strings printed as "null".
        return "UserExtraData [dataType=" + dataType + ", roleID=" + roleID + ", roleName=" + roleName
                + ", roleLevel=" + roleLevel + ", serverID=" + serverID + ", serverName=" + serverName + "]";
    }
}
