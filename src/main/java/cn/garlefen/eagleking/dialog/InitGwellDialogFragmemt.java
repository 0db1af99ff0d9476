/*
 * A two-button confirm dialog. onInflated copies the title into the content text and replaces the
 * button labels only when the custom texts are non-empty. A click reports true for confirm or
 * false for cancel to the listener.
 */
package cn.garlefen.eagleking.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;

public class InitGwellDialogFragmemt extends BaseDialogFragment {
    @Bind(R.id.tv_content)
    TextView tv_content;
    @Bind(R.id.tv_confirm)
    TextView tv_confirm;
    @Bind(R.id.tv_cancel)
    TextView tv_cancel;

    public interface GwellDialogListener {
        void onResult(boolean flag);
    }

    public String getTitle() {
        return title;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public String getCancelText() {
        return cancelText;
    }

    /**
     * These start empty, and onInflated reads them once, so they only matter if they hold their
     * values before the views are inflated.
     */
    private String title = ""; //标题

    private String confirmText = ""; //确定的文本

    private String cancelText = ""; //取消的文本

    private GwellDialogListener listener; //监听回调

    public void setListener(GwellDialogListener listener) {
        this.listener = listener;
    }

    @Override
    int getLayoutId() {
        return R.layout.dialog_init_gwell;
    }

    @Override
    protected void onInflated(View view) {
        tv_content.setText(getTitle());
        // An empty label keeps whatever text the layout gave the button.
        if (!TextUtils.isEmpty(getConfirmText())) tv_confirm.setText(getConfirmText());
        if (!TextUtils.isEmpty(getCancelText())) tv_cancel.setText(getCancelText());
    }

    @OnClick({R.id.tv_confirm, R.id.tv_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                // Neither branch dismisses the dialog here.
                if (listener != null) listener.onResult(true);
                break;
            case R.id.tv_cancel:
                if (listener != null) listener.onResult(false);
                break;
        }
    }

}
