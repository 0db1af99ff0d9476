/*
 * Fills each door bell row of a CommonAdapter list with a title built from the alias and device
 * name, and a state label.
 */
package cn.garlefen.eagleking.adapter;

import android.content.Context;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.bean.DoorBellBean;

import cn.garlefen.eagleking.adapter.base.CommonAdapter;
import cn.garlefen.eagleking.adapter.base.ViewHolder;

import java.util.List;

public class UserDoorBellsAdapter extends CommonAdapter<DoorBellBean> {
    private Context context;

    public UserDoorBellsAdapter(Context context, int layoutId, List<DoorBellBean> datas) {
        super(context, layoutId, datas);
        this.context = context.getApplicationContext();
    }

    @Override
    protected void convert(ViewHolder holder, DoorBellBean item, int position) {
        // For example, alias "Front" with device name "DB1" shows "Front(DB1)".
        holder.setText3(R.id.tv_title, item.getAlias() + "(" + item.getDevice_name() + ")");
        // Only 0 selects the string_underline resource; any other value shows the online string.
        if (item.getIsOnLine() == 0) {
            holder.setText3(R.id.tv_state, context.getString(R.string.string_underline));
        } else {
            holder.setText3(R.id.tv_state, context.getString(R.string.string_online));
        }
    }
}
