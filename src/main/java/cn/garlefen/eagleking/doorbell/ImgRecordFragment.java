/*
 * Lists image files from the app's storage folder and lets the user open them, delete one after
 * confirmation, or select several and delete them together. initViews hands the folder to the
 * adapter and registers this fragment as item and refresh listener. The fragment keeps no file
 * list of its own: resume, refresh and both delete paths end with notifyDataSetChanged. onClick
 * switches between normal mode (rl_header1) and edit mode (rl_header2 plus the delete bar) and
 * toggles select-all; both delete paths end back in normal mode.
 */
package cn.garlefen.eagleking.doorbell;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.adapter.ImgRecordAdapter;
import cn.garlefen.eagleking.fragment.BaseFragment;
import cn.garlefen.eagleking.util.PopupManager;
import cn.garlefen.eagleking.util.StorageManager;

import java.io.File;
import java.util.List;

import app.log.Logger;

public class ImgRecordFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, ImgRecordAdapter.OnItemClickListener {
    @Bind(R.id.rv_content)
    RecyclerView rv_content;
    @Bind(R.id.rl_header1)
    RelativeLayout rl_header1;
    @Bind(R.id.rl_header2)
    RelativeLayout rl_header2;
    /**
     * Built in initViews with the select-all checkbox and the list view; every handler below uses
     * it, so none of them may run before initViews.
     */
    private ImgRecordAdapter adapter;
    @Bind(R.id.cb_choose_all)
    CheckBox cb_choose_all;
    @Bind(R.id.fl_delete_container)
    FrameLayout fl_delete_container;
    @Bind(R.id.srl_refresh)
    SwipeRefreshLayout srl_refresh;
    /**
     * The app folder from StorageManager, read again on resume and refresh so the empty test below
     * sees the folder as it is now.
     */
    private File currentDir;


    @Override
    public int onAddClick() {
        // The layout resource that holds every view bound by the ViewBinder.
        return R.layout.fragment_img_record;
    }

    @Override
    public void initViews() {
        rv_content.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new ImgRecordAdapter(activity, cb_choose_all, rv_content);
        currentDir = new File(StorageManager.getInstance().getAppFolder());
        // The result of mkdirs is not checked; if the folder still does not exist, list() below
        // returns null, which counts as empty.
        if (!currentDir.exists()) {
            currentDir.mkdirs();
        }
        // File.list() returns null when the path is not a readable directory, so null and a
        // zero-length array both hide the normal header; a folder holding 3 files shows it.
        if (currentDir.list() == null || currentDir.list().length == 0) {
            rl_header1.setVisibility(View.GONE);
        } else {
            rl_header1.setVisibility(View.VISIBLE);
        }
        adapter.setImageDir(currentDir);
        rv_content.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        srl_refresh.setOnRefreshListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        //返回此界面，刷新界面图片
        currentDir = new File(StorageManager.getInstance().getAppFolder());
        // Only the adapter is told to redraw here; header visibility is re-tested in onRefresh,
        // not on resume.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        //重新刷新界面图片
        currentDir = new File(StorageManager.getInstance().getAppFolder());
        if (currentDir.list() == null || currentDir.list().length == 0) {
            rl_header1.setVisibility(View.GONE);
        } else {
            rl_header1.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
        // The refresh work above runs on the calling thread, so the spinner can be stopped at
        // once.
        srl_refresh.setRefreshing(false);
    }

    @Override
    public void onItemClick(View v, int position, List<String> list) {
        // Passes the adapter's list under the key "list" to the detail activity.
        openActivityWithExtra(ImgRecordDescActivity.class, "list", list);
    }

    @Override
    public void onDeleteClick(View v, int position, final String path) {
        Logger.log("onDeleteClick");
        // Nothing is deleted until the popup is confirmed; path is final so the anonymous listener
        // can capture it. Any exception from deleting or redrawing is caught and printed, leaving
        // the list as it was.
        PopupManager.getInstance().showDeleteWindow(activity, new PopupManager.DeleteListener() {
            @Override
            public void onConfirm() {
                Logger.log("删除文件：" + path);
                try {
                    File file = new File(path);
                    deleteFile(file);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @OnClick({R.id.rl_choose_all, R.id.tv_choose_more, R.id.tv_completed, R.id.ibtn_delete})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_choose_all:
                // Tapping the row flips the checkbox and pushes the same state to the adapter, so
                // box and item flags agree: checked becomes unchecked for every item, and
                // unchecked becomes checked for every item.
                if (cb_choose_all.isChecked()) {
                    cb_choose_all.setChecked(false);
                    adapter.setAllChecked(false);
                } else {
                    cb_choose_all.setChecked(true);
                    adapter.setAllChecked(true);
                }
                break;
            case R.id.tv_choose_more:
                // Edit mode: the delete bar and second header appear in place of the normal
                // header, and the adapter is told to show selection.
                fl_delete_container.setVisibility(View.VISIBLE);
                rl_header1.setVisibility(View.GONE);
                rl_header2.setVisibility(View.VISIBLE);
                adapter.setEditMode(true);
                break;
            case R.id.tv_completed:
                fl_delete_container.setVisibility(View.GONE);
                rl_header1.setVisibility(View.VISIBLE);
                rl_header2.setVisibility(View.GONE);
                adapter.setEditMode(false);
                //表示全选按钮没有选择
                adapter.setAllChecked(false);
                break;
            case R.id.ibtn_delete:
                deleteSelected();
                break;
        }
    }

    //图片的删除
    private void deleteSelected() {
        // The callback is set before deleteSelected so the adapter can report completion; on
        // completion the normal header returns and edit mode ends, though select-all is not reset
        // here as it is for tv_completed.
        adapter.setDeleteCallback(new ImgRecordAdapter.DeleteCallback() {
            @Override
            public void onDeleteComplete() {
                Logger.log("删除完成");
                fl_delete_container.setVisibility(View.GONE);
                rl_header1.setVisibility(View.VISIBLE);
                rl_header2.setVisibility(View.GONE);
                adapter.setEditMode(false);
            }
        });
        adapter.deleteSelected();
    }

    //单个图片的删除
    private void deleteFile(File file) {
        // The adapter's deleteRecursive removes the file; the UI is then reset to normal mode even
        // when the delete began outside edit mode.
        adapter.deleteRecursive(file);
        Logger.log("删除完成");
        fl_delete_container.setVisibility(View.GONE);
        rl_header1.setVisibility(View.VISIBLE);
        rl_header2.setVisibility(View.GONE);
        adapter.setEditMode(false);
    }
}
