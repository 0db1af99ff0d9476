/*
 * Parcelable help entry read from server JSON: a question, its number and the answer lines. There
 * are no setters, so createFromParcel fills the private fields directly.
 */
package cn.garlefen.eagleking.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 帮助条目：问题、编号和几行回答（服务器 JSON 由 Gson 读入）
 */
public class HelpBean implements Parcelable {
    private String question;
    private int number;
    private List<String> answer;

    public String getQuestion() {
        return question;
    }

    public int getNumber() {
        return number;
    }

    public List<String> getAnswer() {
        return answer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is question, number, answer; createFromParcel reads in the same order, and
        // the two must change together or the fields shift.
        dest.writeString(question);
        dest.writeInt(number);
        dest.writeStringList(answer);
    }

    public static final Creator<HelpBean> CREATOR = new Creator<HelpBean>() {
        @Override
        public HelpBean createFromParcel(Parcel in) {
            HelpBean help = new HelpBean();
            help.question = in.readString();
            help.number = in.readInt();
            // A list written as null comes back null; otherwise it arrives as a new ArrayList.
            help.answer = in.createStringArrayList();
            return help;
        }

        @Override
        public HelpBean[] newArray(int size) {
            return new HelpBean[size];
        }
    };
}
