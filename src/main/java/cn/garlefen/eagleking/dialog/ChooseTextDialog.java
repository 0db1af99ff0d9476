/*
 * A two-choice dialog. Callers set both option strings before it is shown, onInflated copies them
 * into the views, and a tap reports the chosen option to the listener and then dismisses.
 * Positions start at 1: the first view reports 1 and the second reports 2.
 */
package cn.garlefen.eagleking.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;

public class ChooseTextDialog extends BaseDialogFragment {

    @Bind(R.id.tv_1)
    TextView tv_1;
    @Bind(R.id.tv_2)
    TextView tv_2;
    private TextChooseListener listener;
    /**
     * Empty defaults mean onInflated shows blank options when a setter was never called; setters
     * called after inflation do not update the views.
     */
    String text1 = "", text2 = "";

    public interface TextChooseListener {
        void onTextChosen(int position, String text);
    }

    public void setListener(TextChooseListener listener) {
        this.listener = listener;
    }

    public void setText1(String text1) {
        this.text1 = text1;
    }

    public void setText2(String text2) {
        this.text2 = text2;
    }

    @Override
    int getLayoutId() {
        return R.layout.dialog_choose_text;
    }

    @Override
    protected void onInflated(View rootView) {
        tv_1.setText(text1);
        tv_2.setText(text2);
    }

    @OnClick({R.id.tv_1, R.id.tv_2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_1:
                if (listener != null)
                    listener.onTextChosen(1, tv_1.getText().toString());
                dismiss();
                break;
            case R.id.tv_2:
                if (listener != null)
                    listener.onTextChosen(2, tv_2.getText().toString());
                dismiss();
                break;
        }
    }
}
