/*
 * Lists doorbell builds through an adapter supplied by the caller. newInstance stores the adapter
 * in the fragment arguments. onInflated reads it back, attaches an item-click handler and sets it
 * on the RecyclerView with a linear layout manager. onResume sizes the window to 55% of the screen
 * height. A tap passes the position to the ItemClickListener and then dismisses the dialog.
 */
package cn.garlefen.eagleking.dialog;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.Bind;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.adapter.base.CommonAdapter;
import cn.garlefen.eagleking.adapter.base.MultiItemTypeAdapter;
import cn.garlefen.eagleking.bean.DoorbellBuild;
import cn.garlefen.eagleking.util.ScreenUtils;
import cn.garlefen.eagleking.widget.MyLinearLayoutManager;

public class DoorBellBuildsDialog extends BaseDialogFragment {
    private CommonAdapter<DoorbellBuild> adapter;
    @Bind(R.id.rv_content)
    RecyclerView rv_content;
    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    int getLayoutId() {
        return R.layout.dialog_doorbell_builds;
    }

    public static DoorBellBuildsDialog newInstance(CommonAdapter<DoorbellBuild> adapter) {
        DoorBellBuildsDialog dialog = new DoorBellBuildsDialog();
        Bundle args = new Bundle();
        // The adapter travels as a Serializable argument under the "adapter" key, which onInflated
        // reads back; this relies on CommonAdapter being Serializable.
        args.putSerializable("adapter", adapter);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onResume() {
        Window wind = this.getDialog().getWindow();
        if (null != wind) {
            ViewGroup.LayoutParams params = wind.getAttributes();
            // Example: a 1920-pixel-tall screen gives (int)(1920 * 0.55) = 1056 pixels; the width
            // is left unchanged.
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
                // Dismiss runs after every tap, whether or not a listener is set.
                dismiss();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
        if (adapter != null) {
            rv_content.setLayoutManager(new MyLinearLayoutManager(context));
            rv_content.setAdapter(adapter);
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
