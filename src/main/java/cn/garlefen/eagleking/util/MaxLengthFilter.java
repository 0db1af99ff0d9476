/*
 * Lets text fields cap their input at max characters using the platform length filter.
 */
package cn.garlefen.eagleking.util;

import android.text.InputFilter;

/**
 * 输入最多 max 个字符
 */
public class MaxLengthFilter extends InputFilter.LengthFilter {
    public MaxLengthFilter(int max) {
        super(max);
    }
}
