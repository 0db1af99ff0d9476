/*
 * Shows a device list through an adapter supplied by the caller. The factory puts the adapter into
 * the fragment arguments. onInflated takes it back, installs a click handler that reports the
 * tapped position and dismisses, sets the fixed title, and attaches the adapter with a linear
 * layout manager. onResume limits the window height to 55% of the screen.
 */
package cn.garlefen.eagleking.dialog;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.valrera.protocol.bean.AuxDeviceEntity;
import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.adapter.base.CommonAdapter;
import cn.garlefen.eagleking.adapter.base.MultiItemTypeAdapter;
import cn.garlefen.eagleking.util.ScreenUtils;
import cn.garlefen.eagleking.widget.MyLinearLayoutManager;

public class ValreraDevicesDialog extends BaseDialogFragment {
    /**
     * Declared for Object items while the factory takes AuxDeviceEntity items; the raw cast in
     * onInflated bridges the two type parameters.
     */
    private CommonAdapter<Object> adapter;
    @Bind(R.id.rv_content)
    RecyclerView rv_content;
    @Bind(R.id.tv_title)
    TextView tv_title;
    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    int getLayoutId() {
        return R.layout.dialog_valrera_device_list;
    }

    /**
     * Only the adapter is put in the arguments; the listener set through setItemClickListener is
     * kept in a plain field.
     */
    public static ValreraDevicesDialog newInstance(CommonAdapter<AuxDeviceEntity> adapter) {
        ValreraDevicesDialog dialog = new ValreraDevicesDialog();
        Bundle args = new Bundle();
        args.putSerializable("adapter", adapter);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onResume() {
        Window wind = this.getDialog().getWindow();
        if (null != wind) {
            ViewGroup.LayoutParams params = wind.getAttributes();
            // For a screen 1280 pixels high: 1280 * 0.55 = 704, truncated to an int.
            params.height = (int) (ScreenUtils.getScreenHeight(context) * 0.55f);
            getDialog().getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
        }
        super.onResume();
    }

    @Override
    protected void onInflated(View rootView) {
        adapter = (CommonAdapter) getArguments().getSerializable("adapter");
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(view, position);
                // The dialog closes after every tap, with or without a listener.
                dismiss();
            }
        });
        tv_title.setText(getString(R.string.device_list));
        if (adapter != null) {
            rv_content.setLayoutManager(new MyLinearLayoutManager(context));
            rv_content.setAdapter(adapter);
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
