/*
 * Shows a settings row with a label and a check box, taking the initial label and check state from
 * the MyDeviceParam styled attributes. Tapping the row toggles the box only after
 * setOnSwitchCheckedListener has been called, because that call installs the row's click handler.
 * The other methods set or read the box directly without notifying anyone.
 */
package cn.garlefen.eagleking.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garlefen.eagleking.R;

public class MyDeviceParam extends RelativeLayout {
    private TextView textView;
    private CheckBox checkBox;
    private OnSwitchCheckedListener listener;

    public void setOnSwitchCheckedListener(OnSwitchCheckedListener listener) {
        this.listener = listener;
        // 点一下这一行：勾选状态取反，告诉监听者
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.setChecked(!checkBox.isChecked());
                // The field is read at click time, and the row view is passed rather than the
                // check box.
                MyDeviceParam.this.listener.onSwitchChecked(MyDeviceParam.this);
            }
        });
    }

    public MyDeviceParam(Context context) {
        this(context, null);
    }

    public MyDeviceParam(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyDeviceParam(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyDeviceParam);
        View view = LayoutInflater.from(context).inflate(R.layout.device_param_layout, this, true);
        textView = (TextView) view.findViewById(R.id.tv_text);
        checkBox = (CheckBox) view.findViewById(R.id.cb_param);
        // Index 0 is the label and index 1 the initial checked state, default unchecked. An empty
        // label keeps whatever text the layout file sets.
        String text = typedArray.getString(0);
        Boolean hasSwitch = typedArray.getBoolean(1, false);
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
        checkBox.setChecked(hasSwitch);
        typedArray.recycle();
    }

    public void setCheck(boolean check) {
        checkBox.setChecked(check);
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    public interface OnSwitchCheckedListener {
        void onSwitchChecked(View view);
    }

    /**
     * Only recolours the label, dark for checkable and grey otherwise.
     */
    public void setCheckable(boolean checkable) {
        if (checkable) {
            textView.setTextColor(getResources().getColor(R.color.black_333333));
        } else {
            textView.setTextColor(getResources().getColor(R.color.gray_aaaaaa));
        }

    }

    public void setCheckBoxVisible(boolean visible) {
        checkBox.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
