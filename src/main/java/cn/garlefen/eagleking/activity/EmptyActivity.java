/*
 * Screen that closes itself as soon as its data setup runs.
 */
package cn.garlefen.eagleking.activity;

import cn.garlefen.eagleking.R;

public class EmptyActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_empty;
    }

    @Override
    protected void initData() {
        finish();
    }
}
