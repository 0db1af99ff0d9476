/*
 * Serializable holder for one patch id, readable here but with no setter.
 */
package cn.garlefen.eagleking.bean;

import java.io.Serializable;

/**
 * 补丁信息
 */
public class Patch implements Serializable {
    private int patchId;

    public int getPatchId() {
        return patchId;
    }
}
