/*
 * Chat message whose type picks SpeechItemDelegate (0) or ReplyItemDelegate (1); any other value
 * matches neither delegate.
 */
package cn.garlefen.eagleking.bean;

/**
 * 语音会话的一条消息：type 0 说的话，1 回答
 */
public class AudioChat {
    private int type;
    private String text;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
