/*
 * Carries a gateway's version, identifiers, credentials and per-kind item counts as public mutable
 * fields; being Serializable lets the whole object be written out and read back.
 */
package com.eltezo.zllctl;

import java.io.Serializable;

public class GatewayInfo implements Serializable {
    public String ver, snid, uname, passwd;
    /**
     * The counts default to 0, and nothing here ties them to the size of any list.
     */
    public int DevSum, GroupSum, TimerSum, SceneSum, TaskSum;

    @Override
    public String toString() {
        return "GatewayInfo{" +
                "ver='" + ver + '\'' +
                ", snid='" + snid + '\'' +
                ", uname='" + uname + '\'' +
                ", passwd='" + passwd + '\'' +
                ", DevSum=" + DevSum +
                ", GroupSum=" + GroupSum +
                ", TimerSum=" + TimerSum +
                ", SceneSum=" + SceneSum +
                ", TaskSum=" + TaskSum +
                '}';
    }
}
