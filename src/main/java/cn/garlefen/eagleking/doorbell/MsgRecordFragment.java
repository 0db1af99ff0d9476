/*
 * Shows stored message records, newest first, read from the MsgRecord table through ActiveAndroid,
 * with swipe refresh, single delete on tapping a row, and a batch-delete edit mode. queryMessages
 * is the only read in this class; initViews and onRefresh pass its result to the adapter with
 * setMsgList, and the normal header rl_header1 is shown only when at least one record exists.
 * onClick switches between normal and edit headers and toggles select-all; leaveEditMode is the
 * shared way back for 完成 and for a finished batch delete.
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
import cn.garlefen.eagleking.adapter.MsgRecordAdapter;
import cn.garlefen.eagleking.bean.MsgRecord;
import cn.garlefen.eagleking.fragment.BaseFragment;
import cn.garlefen.eagleking.util.PopupManager;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

import app.log.Logger;

public class MsgRecordFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, MsgRecordAdapter.OnItemClickListener {
    @Bind(R.id.rv_content)
    RecyclerView rv_content;
    @Bind(R.id.rl_header1)
    RelativeLayout rl_header1;
    @Bind(R.id.rl_header2)
    RelativeLayout rl_header2;
    @Bind(R.id.cb_choose_all)
    CheckBox cb_choose_all;
    @Bind(R.id.fl_delete_container)
    FrameLayout fl_delete_container;
    @Bind(R.id.srl_refresh)
    SwipeRefreshLayout srl_refresh;

    private MsgRecordAdapter adapter;
    /**
     * The last query result, the same list object the adapter was given by setMsgList.
     */
    private List<MsgRecord> messages;

    @Override
    public int onAddClick() {
        return R.layout.fragment_msg_record;
    }

    @Override
    public void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        rv_content.setLayoutManager(layoutManager);
        srl_refresh.setOnRefreshListener(this);
        adapter = new MsgRecordAdapter(activity, cb_choose_all, rv_content);
        // If the query or adapter setup throws, the stack trace is printed and the header state is
        // left as the layout set it.
        try {
            messages = queryMessages();
            rv_content.setAdapter(adapter);
            // onRefresh later clears and refills this same list and hands it on again, so the
            // adapter's check flags match it.
            adapter.setMsgList(messages);
            adapter.setOnItemClickListener(this);
            if (messages == null || messages.size() == 0) {
                rl_header1.setVisibility(View.GONE);
            } else {
                rl_header1.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        // The list is emptied and refilled in place rather than replaced, so the object the
        // adapter already holds stays the same.
        messages.clear();
        Logger.log("----------onRefresh");
        messages.addAll(queryMessages());
        if (messages == null || messages.size() == 0) {
            rl_header1.setVisibility(View.GONE);
        } else {
            rl_header1.setVisibility(View.VISIBLE);
        }
        adapter.setMsgList(messages);
        srl_refresh.setRefreshing(false);

    }

    @Override
    public void onItemClick(View v, final int position, final MsgRecord record) {
        PopupManager.getInstance().showDeleteWindow(activity, new PopupManager.DeleteListener() {
            @Override
            public void onConfirm() {
                // Deletes the one row whose id matches the tapped record, then re-queries so the
                // adapter gets the table as it now stands.
                new Delete().from(MsgRecord.class).where("id = ?", record.getId()).execute();
                Logger.log("点击删除：" + String.valueOf(record) + "---" + record.getId());
                //刷新数据
                messages = queryMessages();
                adapter.setMsgList(messages);
            }
        });
    }

    /**
     * Reads all MsgRecord rows ordered by the Time column descending; records with times 10, 30
     * and 20 come back as 30, 20, 10.
     */
    private List<MsgRecord> queryMessages() {
        //后面是按照降序排序
        return new Select().from(MsgRecord.class).orderBy("Time desc").execute();
    }


    @OnClick({R.id.rl_choose_all, R.id.tv_choose_more, R.id.tv_completed, R.id.ibtn_delete})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_choose_all:
                // Flips the checkbox and sends the same state to the adapter, so the box and the
                // per-item flags stay in step.
                if (cb_choose_all.isChecked()) {
                    cb_choose_all.setChecked(false);
                    adapter.setAllChecked(false);
                } else {
                    cb_choose_all.setChecked(true);
                    adapter.setAllChecked(true);
                }
                break;
            case R.id.tv_choose_more:
                // Edit mode: the delete bar and the second header replace the normal header, and
                // the adapter shows selection.
                fl_delete_container.setVisibility(View.VISIBLE);
                rl_header1.setVisibility(View.GONE);
                rl_header2.setVisibility(View.VISIBLE);
                adapter.setEditMode(true);
                break;
            case R.id.tv_completed:
                leaveEditMode();
                break;
            case R.id.ibtn_delete:
                deleteSelected();
                break;
        }
    }

    //批量删除
    private void deleteSelected() {
        // The batch delete is done by the adapter. The callback restores the normal header and
        // delete bar and clears 全选.
        adapter.setDeleteCallback(new MsgRecordAdapter.DeleteCallback() {
            @Override
            public void onDeleteComplete() {
                Logger.log("删除完成");
                leaveEditMode();
                // no row may be left to bind, which would clear the box
                cb_choose_all.setChecked(false);
            }
        });
        // The callback must already be set here, because deleteSelected reports completion through
        // it.
        adapter.deleteSelected();
    }

    /** 完成 and a finished delete: the normal header again, no delete bar, nothing chosen */
    private void leaveEditMode() {
        fl_delete_container.setVisibility(View.GONE);
        rl_header1.setVisibility(View.VISIBLE);
        rl_header2.setVisibility(View.GONE);
        adapter.setEditMode(false);
        //表示全选按钮没有选择
        adapter.setAllChecked(false);
    }
}
