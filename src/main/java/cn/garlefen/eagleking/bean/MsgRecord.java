/*
 * ActiveAndroid model storing a message's title, body, extras string and time under columns Title,
 * Message, Extras and Time; toString labels the body as msg.
 */
package cn.garlefen.eagleking.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;

public class MsgRecord extends Model{
    @Column(name = "Title")
    public String title;
    @Column(name = "Message")
    public String message;
    @Column(name = "Extras")
    public String extras;
    @Column(name = "Time")
    public long time;

    @Override
    public String toString() {
        return "MsgRecord{" +
                "title='" + title + '\'' +
                ", msg='" + message + '\'' +
                ", extras='" + extras + '\'' +
                ", time=" + time +
                '}';
    }
}
