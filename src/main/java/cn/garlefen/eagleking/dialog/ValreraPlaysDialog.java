/*
 * Shows play lists and songs through a single adapter holding mixed items, supplied by the caller.
 * The factory stores the adapter in the fragment arguments; onInflated reads it back, shows the
 * top-level title state and attaches a click handler. Tapping a song closes the dialog, and every
 * tap is also passed on to the PlayListListener. showPlayListTitle switches the header between the
 * top level and one play list, and the back row hands the list stored by setDataList to
 * onBackClick.
 */
package cn.garlefen.eagleking.dialog;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.valrera.protocol.bean.AuxPlayListEntity;
import cn.com.valrera.protocol.bean.AuxSongEntity;
import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.adapter.base.CommonAdapter;
import cn.garlefen.eagleking.adapter.base.MultiItemTypeAdapter;
import cn.garlefen.eagleking.util.ScreenUtils;
import cn.garlefen.eagleking.widget.MyLinearLayoutManager;

import java.util.List;

public class ValreraPlaysDialog extends BaseDialogFragment {
    private CommonAdapter<Object> adapter;
    @Bind(R.id.rv_content)
    RecyclerView rv_content;
    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.iv_title)
    ImageView iv_title;
    @Bind(R.id.tv_title)
    TextView tv_title;
    /**
     * Set only through setDataList and passed unchanged to onBackClick; it stays null if
     * setDataList was never called.
     */
    private List<Object> dataList;
    private PlayListListener listener;

    @Override
    int getLayoutId() {
        return R.layout.dialog_valrera_play_list;
    }

    public void setListener(PlayListListener listener) {
        this.listener = listener;
    }

    public static ValreraPlaysDialog newInstance(CommonAdapter<Object> adapter) {
        ValreraPlaysDialog dialog = new ValreraPlaysDialog();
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
            params.height = (int) (ScreenUtils.getScreenHeight(context) * 0.55f);
            getDialog().getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
        }
        super.onResume();
    }

    @Override
    protected void onInflated(View rootView) {
        adapter = (CommonAdapter) getArguments().getSerializable("adapter");
        tv_title.setText(getString(R.string.play_list));
        // The starting state matches showPlayListTitle(null): the generic title, the icon shown
        // and the back row hidden.
        iv_title.setVisibility(View.VISIBLE);
        rl_back.setVisibility(View.GONE);
        if (adapter != null) {
            rv_content.setLayoutManager(new MyLinearLayoutManager(context));
            rv_content.setAdapter(adapter);
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // A song item closes the dialog before the listener runs; any other item type
                    // leaves the dialog open, and the listener is called in both cases.
                    if (adapter.getDatas().get(position) instanceof AuxSongEntity)//点击播放列表的item
                        dismiss();
                    if (listener != null)
                        listener.onItemClick(view, position);
                }
            });
        }
    }

    public void setDataList(Object dataList) {
        // Unchecked cast: the argument must be a List or null, or a ClassCastException is thrown
        // here.
        this.dataList = (List<Object>) dataList;
    }

    public void showPlayListTitle(AuxPlayListEntity entity) {
        // Null means the top level: show the generic title and icon and hide the back row. A play
        // list instead shows its name and the back row.
        if (entity == null) {
            tv_title.setText(getString(R.string.play_list));
            iv_title.setVisibility(View.VISIBLE);
            rl_back.setVisibility(View.GONE);
        } else {
            // Concatenating with an empty string turns a null name into the text "null" instead of
            // passing null to setText.
            tv_title.setText(entity.getPlayListName() + "");
            iv_title.setVisibility(View.GONE);
            rl_back.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.rl_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                if (listener != null)
                    listener.onBackClick(dataList);
                break;
        }
    }

    public interface PlayListListener {
        void onItemClick(View view, int position);

        void onBackClick(List<Object> dataList);
    }
}
