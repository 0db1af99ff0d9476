/*
 * Shows a confirmation message and tells an ExitListener when the user confirms. setContent stores
 * the text, and onInflated copies it into tv_content, so calling setContent after inflation does
 * not update the screen. Confirm calls the listener, if one is set, then dismisses.
 */
package cn.garlefen.eagleking.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;

public class ExitDialogFragment extends BaseDialogFragment {

    @Bind(R.id.tv_content)
    TextView tv_content;
    private ExitListener listener;
    /**
     * Defaults to an empty string, so onInflated shows a blank message when none was set.
     */
    private String content = "";

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setListener(ExitListener listener) {
        this.listener = listener;
    }

    @Override
    int getLayoutId() {
        return R.layout.dialog_exit;
    }

    @Override
    protected void onInflated(View view) {
        tv_content.setText(getContent());
    }

    @OnClick({R.id.tv_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                if (listener != null)
                    listener.onConfirm();
                dismiss();
                break;
        }
    }

    public interface ExitListener {
        void onConfirm();
    }
}
