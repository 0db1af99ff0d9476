/*
 * Screen that only supplies activity_nirstudy as its layout and inherits all other behaviour from
 * BaseActivity.
 */
package cn.garlefen.eagleking.activity.nir;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.BaseActivity;

public class NIRStudyActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_nirstudy;
    }
}
