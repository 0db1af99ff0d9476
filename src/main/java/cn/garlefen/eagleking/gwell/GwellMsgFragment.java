/*
 * Shows stored alarm records newest first in a RecyclerView and lets the user refresh them, enter
 * a multi-select mode, select all and delete. initViews loads the rows once through queryAlarms
 * into alarmList and hands that list to the adapter. onRefresh clears and refills the same list,
 * then only notifies the adapter. Two header bars swap with the mode: rl_header1 is the normal
 * header, shown only when rows exist, while rl_header2 and the delete container are shown in
 * select mode.
 */
package cn.garlefen.eagleking.gwell;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.adapter.GwellAlarmMsgAdapter;
import cn.garlefen.eagleking.bean.GwellAlarmInfo;
import cn.garlefen.eagleking.bean.GwellAlarmInfoDao;
import cn.garlefen.eagleking.db.AppDatabase;
import cn.garlefen.eagleking.fragment.BaseFragment;
import cn.garlefen.eagleking.widget.MyLinearLayoutManager;

import app.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class GwellMsgFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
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

    /**
     * Holds the selection state and performs deletions. It is also given cb_choose_all at
     * construction.
     */
    private GwellAlarmMsgAdapter alarmAdapter;
    /**
     * Flipped on each tap of rl_choose_all and passed to the adapter's selectAll. No other path
     * writes it.
     */
    private boolean chooseAll = false;

    /**
     * Passed to the adapter once in initViews. After that, onRefresh only refills it in place and
     * calls notifyDataSetChanged, without passing it again.
     */
    private List<GwellAlarmInfo> alarmList;

    /**
     * Arguments are attached only when a bundle is given, so a null bundle leaves the fragment
     * with no arguments.
     */
    public static GwellMsgFragment newInstance(Bundle args) {
        GwellMsgFragment fragment = new GwellMsgFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    /**
     * Returns this screen's layout resource id.
     */
    @Override
    public int onAddClick() {
        return R.layout.fragment_msg_record;
    }

    @Override
    public void initViews() {
        MyLinearLayoutManager manager = new MyLinearLayoutManager(activity);
        rv_content.setLayoutManager(manager);
        // alarmList is created here, and the refresh listener is attached only on the next line. A
        // refresh therefore never sees a null list.
        alarmList = new ArrayList<>();
        srl_refresh.setOnRefreshListener(this);

        alarmAdapter = new GwellAlarmMsgAdapter(activity, cb_choose_all);
        // queryAlarms returns null on a database error. In that case, as with an empty result,
        // alarmList stays empty.
        List<GwellAlarmInfo> alarmResultList = queryAlarms();
        if (alarmResultList != null && alarmResultList.size() != 0) {
            alarmList.addAll(alarmResultList);
        }
        rv_content.setAdapter(alarmAdapter);
        alarmAdapter.setAlarms(alarmList);
        // alarmList is never null at this point, so only its size matters. With zero rows the
        // normal header is hidden.
        if (alarmList != null && alarmList.size() != 0) {
            rl_header1.setVisibility(View.VISIBLE);
        } else {
            rl_header1.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // The list is cleared before querying, so a failed query leaves no rows rather than stale
        // ones.
        alarmList.clear();
        List<GwellAlarmInfo> alarmResultList = queryAlarms();
        if (alarmResultList != null && alarmResultList.size() != 0) {
            alarmList.addAll(alarmResultList);
        }
        // When rows exist, the screen is reset to normal mode: select mode off, check box cleared
        // and nothing selected. When there are no rows, only the normal header is hidden.
        if (alarmList != null && alarmList.size() != 0) {
            fl_delete_container.setVisibility(View.GONE);
            rl_header1.setVisibility(View.VISIBLE);
            rl_header2.setVisibility(View.GONE);
            alarmAdapter.setSelectMode(false);
            cb_choose_all.setChecked(false);
            alarmAdapter.selectAll(false);
        } else {
            rl_header1.setVisibility(View.GONE);
        }
        alarmAdapter.notifyDataSetChanged();
        // Stops the pull-to-refresh spinner in both branches.
        srl_refresh.setRefreshing(false);
    }

    private List<GwellAlarmInfo> queryAlarms() {
        List<GwellAlarmInfo> list = null;
        try {
            GwellAlarmInfoDao infoDao = AppDatabase.getDaoSession().getGwellAlarmInfoDao();
            // Sorted by AlarmTime in descending order, so the newest alarm comes first. Any
            // exception is printed and null is returned, which callers treat like an empty result.
            list = infoDao.queryBuilder().orderDesc(GwellAlarmInfoDao.Properties.AlarmTime).list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    @OnClick({R.id.tv_choose_more, R.id.tv_completed, R.id.rl_choose_all, R.id.ibtn_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            // Enters select mode by showing the delete bar and the select header in place of the
            // normal header.
            case R.id.tv_choose_more:
                fl_delete_container.setVisibility(View.VISIBLE);
                rl_header1.setVisibility(View.GONE);
                rl_header2.setVisibility(View.VISIBLE);
                alarmAdapter.setSelectMode(true);
                break;

            // Leaves select mode and clears every selection, the same reset onRefresh performs
            // when rows exist.
            case R.id.tv_completed:
                fl_delete_container.setVisibility(View.GONE);
                rl_header1.setVisibility(View.VISIBLE);
                rl_header2.setVisibility(View.GONE);
                alarmAdapter.setSelectMode(false);
                cb_choose_all.setChecked(false);
                alarmAdapter.selectAll(false);
                break;

            case R.id.rl_choose_all:
                chooseAll = !chooseAll;
                cb_choose_all.setChecked(chooseAll);
                alarmAdapter.selectAll(chooseAll);
                break;

            // The adapter performs the deletion. The views are restored in its completion callback
            // rather than here.
            case R.id.ibtn_delete:
                deleteSelected();
                break;
        }
    }

    private void deleteSelected() {
        alarmAdapter.deleteSelected(new GwellAlarmMsgAdapter.DeleteFinishedListener() {
            @Override
            public void onDeleteFinished() {
                // Logs a completion message before the views are reset.
                Logger.info("删除完成");
                fl_delete_container.setVisibility(View.GONE);
                // The normal header comes back only if alarmList still holds rows once the adapter
                // reports the deletion finished.
                rl_header1.setVisibility(alarmList.size() > 0 ? View.VISIBLE : View.GONE);
                rl_header2.setVisibility(View.GONE);
                alarmAdapter.setSelectMode(false);
            }
        });
    }

}
