/*
 * A vertical LinearLayout used as one tile for choosing a remote type.
 */
package cn.garlefen.eagleking.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 选择遥控器类型的格子：图标和名称由布局放在里面
 */
public class ChooseIRView extends LinearLayout {
    public ChooseIRView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
