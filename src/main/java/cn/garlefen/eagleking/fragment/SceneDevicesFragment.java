/*
 * Inflates fragment_devices_scene through BaseFragment and binds its title, CircleMsgView and list
 * fields, but fills none of them.
 */
package cn.garlefen.eagleking.fragment;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Bind;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.weight.CircleMsgView;

public class SceneDevicesFragment extends BaseFragment {
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.my_circle_view)
    CircleMsgView my_circle_view;
    @Bind(R.id.rv_content)
    RecyclerView rv_content;


    @Override
    public int onAddClick() {
        return R.layout.fragment_devices_scene;
    }

    /**
     * Left empty, so no data or listeners are attached to the bound views.
     */
    @Override
    public void initViews() {
    }
}
