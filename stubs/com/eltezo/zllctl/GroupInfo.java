/* Part of the gateway SDK stand-in (see Serial): an area (a group of devices). */
package com.eltezo.zllctl;

import java.io.Serializable;

public class GroupInfo implements Serializable {
    private short groupId;
    private String groupName;
    private int groupState;

    public GroupInfo(short groupId, String groupName, int groupState) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupState = groupState;
    }

    public short getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getGroupState() {
        return groupState;
    }

    public void setGroupState(int groupState) {
        this.groupState = groupState;
    }
}
