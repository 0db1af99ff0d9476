/*
 * Holds the card-stack settings as static fields shared by the stack layout; they stay zero until
 * initConfig is called.
 */
package cn.garlefen.eagleking.weight.imgrecycler;

import android.content.Context;
import android.util.TypedValue;

/**
 * 卡片堆的参数：最多显示几张、每层缩小多少、每层下移多少像素
 */
public class CardConfig {
    public static int MAX_SHOW_COUNT;
    public static float SCALE_GAP;
    public static int TRANS_Y_GAP;

    public static void initConfig(Context context) {
        MAX_SHOW_COUNT = 6;
        SCALE_GAP = 0.05f;
        // 15 dp converted to pixels, e.g. 45 px at density 3.
        TRANS_Y_GAP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
    }
}
