/*
 * Holds a task name and id; only name has a setter, so tastId is filled in only by
 * deserialisation.
 */
package cn.garlefen.eagleking.bean;

/**
 * 门铃传来的一个媒体文件的传送任务（Gson 读入 MediaFile 命令）
 */
public class AnyChatTask {
    private String name;
    private int tastId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTastId() {
        return tastId;
    }
}
