/*
 * Lists the recording files stored on a P2P camera and lets the user narrow them to a time range.
 * Queries go out through P2PHandler.getRecordFiles, and the answers come back as broadcasts to
 * RecordReceiver. Depending on loadingMore, the receiver either replaces the current list or
 * appends another page. The searching flag decides which list is shown and queried: all files, or
 * the search results. A timer re-runs the full query every five seconds until the first answer
 * arrives while the wait dialog is up. Tapping a file passes the shown list and the tapped
 * position to GwellPlayBackDescActivity.
 */
package cn.garlefen.eagleking.gwell;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.BaseActivity;
import cn.garlefen.eagleking.adapter.base.CommonAdapter;
import cn.garlefen.eagleking.adapter.base.LoadMoreWrapper;
import cn.garlefen.eagleking.adapter.base.MultiItemTypeAdapter;
import cn.garlefen.eagleking.adapter.base.ViewHolder;
import cn.garlefen.eagleking.bean.GwellDeviceBean;
import cn.garlefen.eagleking.util.ToastUtil;
import cn.garlefen.eagleking.widget.MyLinearLayoutManager;

import com.p2p.core.P2PHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GwellPlayBackListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreWrapper.LoadMoreListener, MultiItemTypeAdapter.OnItemClickListener {

    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.ibtn_right)
    ImageButton ibtn_search;
    @Bind(R.id.rv_content)
    RecyclerView rv_content;
    @Bind(R.id.srl_refresh)
    SwipeRefreshLayout srl_refresh;

    @Bind(R.id.ll_no_sd)
    LinearLayout ll_no_sd;
    @Bind(R.id.ll_have_sd)
    LinearLayout ll_have_sd;
    private GwellDeviceBean deviceBean;
    private ProgressDialog progressDialog;
    private SimpleDateFormat dateFormat;
    /**
     * Record files from the unrestricted query, in the order the device reported them;
     * RecordReceiver fills it, and it is shown while searching is false.
     */
    private List<GwellRecordFile> recordFiles;
    /**
     * Results for the searchStart to searchEnd range, shown instead of recordFiles while searching
     * is true.
     */
    private List<GwellRecordFile> searchRecordFiles;
    private RecordReceiver recordReceiver;
    private CommonAdapter<GwellRecordFile> adapter;
    /**
     * True from a load-more request until its broadcast arrives; it tells RecordReceiver to append
     * to the list instead of replacing it.
     */
    boolean loadingMore;
    private LoadMoreWrapper loadMoreWrapper;
    private com.bigkoo.pickerview.TimePickerView timePicker;
    /**
     * Wheel values for the two ends of the range. The wheel callbacks write into the start set or
     * the end set according to pickerType, and updateTimeText renders them into the radio buttons.
     */
    private int startYear;
    private int startMonth;
    private int startDay;
    private int startHour;
    private int startMinute;
    private int endYear;
    private int endMonth;
    private int endDay;
    private int endHour;
    private int endMinute;
    private RadioButton startTimeButton;
    private RadioButton endTimeButton;
    private int pickerType = 1;//标记时间选择器：1-开始日期选择器;2-结束日期选择器;
    private boolean searching;//正在搜索
    /**
     * Bounds of the active search, parsed from the two radio button labels when search is tapped;
     * searchStart is also the lower bound when loading more search results.
     */
    private Date searchStart, searchEnd;
    /**
     * Running position counter for appended search results; it grows once per candidate name,
     * duplicates included, and a new search does not reset it.
     */
    private int recordIndex;
    private Timer timer;
    private RefreshTask refreshTask;
    /**
     * RecordReceiver clears this when a reply arrives while the wait dialog shows. After that the
     * refresh timer cancels itself, and the dialog's back key no longer closes the screen.
     */
    private boolean keepAlive = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_gwell_play_back;
    }

    /**
     * Sets up the screen and starts the first full query. The receiver is registered before that
     * query is sent so its reply has a listener. The adapter is built over recordFiles.
     */
    @Override
    protected void initData() {
        tv_title.setText(R.string.playback);
        rl_back.setVisibility(View.VISIBLE);
        ibtn_search.setVisibility(View.VISIBLE);
        ibtn_search.setImageResource(R.drawable.camera_replay_serch);
        // The device comes from the launching intent under "gwellDevice"; its user id, and its
        // password passed through EntryPassword, go with every query.
        deviceBean = getIntent().getParcelableExtra("gwellDevice");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.waiting));
        progressDialog.setCancelable(false);
        // The back key while waiting dismisses the dialog and closes the screen unless a reply has
        // already cleared keepAlive; returning false leaves the key event to default handling as
        // well.
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (keepAlive) {
                        finish();
                    }
                }
                return false;
            }
        });
        // Same minute-level pattern as the text updateTimeText writes, so the radio button labels
        // parse back into dates.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        recordFiles = new ArrayList<>();
        searchRecordFiles = new ArrayList<>();
        recordReceiver = new RecordReceiver();
        IntentFilter receiverIntentFilter = new IntentFilter();
        receiverIntentFilter.addAction("cn.garlefen.eagleking.action.gwellRecordfiles");
        registerReceiver(recordReceiver, receiverIntentFilter);
        queryAllRecords();
        // The dialog stays up until RecordReceiver gets any reply.
        progressDialog.show();
        timer = new Timer();
        refreshTask = new RefreshTask();
        // The first run comes after five seconds, then every five seconds; RefreshTask hops onto
        // the UI thread before querying.
        timer.schedule(refreshTask, 5000, 5000);
        srl_refresh.setOnRefreshListener(this);
        rv_content.setLayoutManager(new MyLinearLayoutManager(this));
        adapter = new CommonAdapter<GwellRecordFile>(this, R.layout.rv_text_item, recordFiles) {
            @Override
            protected void convert(ViewHolder viewHolder, GwellRecordFile gwellRecordFile, int position) {
                // Each row shows only the raw file name the device returned.
                viewHolder.setText3(R.id.tv_text, gwellRecordFile.getFileName());
            }
        };
        // The wrapper adds the load-more and load-completed footer rows, so rv_content is given
        // the wrapper rather than the bare adapter.
        loadMoreWrapper = new LoadMoreWrapper(adapter);
        loadMoreWrapper.setLoadMoreView(R.layout.rv_load_more_layout);
        loadMoreWrapper.setLoadCompletedView(R.layout.rv_load_completed_layout);
        adapter.setOnItemClickListener(this);
        rv_content.setAdapter(loadMoreWrapper);
        loadMoreWrapper.setOnLoadMoreListener(this);
    }

    /**
     * Requests files up to endTime, the time cut from the last shown file name. The lower bound is
     * searchStart while searching and the epoch otherwise. If parsing fails, the current time is
     * used instead, which makes the page a repeat of the whole range. The reply reaches
     * RecordReceiver with loadingMore set.
     */
    private void loadRecordsBefore(String endTime) {
        Date end;
        try {
            end = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(endTime);
        } catch (ParseException e) {
            e.printStackTrace();
            end = new Date(System.currentTimeMillis());
        }
        if (searching) {
            P2PHandler.getInstance().getRecordFiles(deviceBean.getUserId(), P2PHandler.getInstance().EntryPassword(deviceBean.getPwd()), searchStart, end);
        } else {
            P2PHandler.getInstance().getRecordFiles(deviceBean.getUserId(), P2PHandler.getInstance().EntryPassword(deviceBean.getPwd()), new Date(0), end);
        }
    }


    @OnClick({R.id.rl_back, R.id.ibtn_right})
    public void onClick(View view) {
        // The back area leaves search mode and shows the full list again, or closes the screen
        // when not searching; the right button opens the range picker.
        switch (view.getId()) {
            case R.id.rl_back:
                if (searching) {
                    searching = false;
                    adapter.loadDatas(recordFiles);
                } else {
                    finish();
                }
                break;
            case R.id.ibtn_right:
                showTimePicker();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (searching) {
            tv_title.setText(R.string.playback);
            searching = false;
            adapter.loadDatas(recordFiles);
            loadMoreWrapper.notifyDataSetChanged();
            loadingMore = false;
            loadMoreWrapper.setLoadCompleted(false);
        } else {
            finish();
        }
    }

    /**
     * Builds a new picker on every call, around a custom layout with start and end radio buttons
     * and a search text. pickerType decides which end the wheel callbacks update. A search runs
     * only when both buttons hold a chosen time and the end is not before the start.
     */
    private void showTimePicker() {
        timePicker = new com.bigkoo.pickerview.TimePickerView.Builder(this, new com.bigkoo.pickerview.TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {

            }
        }).setLayoutRes(R.layout.pickerview_search_time, new com.bigkoo.pickerview.listener.CustomListener() {
            @Override
            public void customLayout(View v) {
                RadioGroup radioGroup;
                TextView searchTextView;
                radioGroup = (RadioGroup) v.findViewById(R.id.rg_choose_time);
                searchTextView = (TextView) v.findViewById(R.id.tv_search);
                startTimeButton = (RadioButton) v.findViewById(R.id.rb_start_time);
                endTimeButton = (RadioButton) v.findViewById(R.id.rb_end_time);
                // Each new picker starts on the start end, matching pickerType 1.
                startTimeButton.setChecked(true);
                pickerType = 1;
                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                        Calendar calendar = Calendar.getInstance();
                        Date date = null;
                        switch (checkedId) {
                            case R.id.rb_start_time:
                                pickerType = 1;
                                String startText = startTimeButton.getText().toString();
                                String endText = endTimeButton.getText().toString();
                                // When neither end has a time yet, the wheels jump to now.
                                // Otherwise they jump to the start time if it is set, else to the
                                // end time, so both radio choices seed the wheels from an
                                // already-chosen value.
                                if (getString(R.string.start_time).equals(startText) && getString(R.string.end_time).equals(endText)) {
                                    date = new Date(System.currentTimeMillis());
                                    calendar.setTime(date);
                                    timePicker.setDate(calendar);
                                } else {
                                    app.log.Logger.debug("----->rb_start_time:" + pickerType, new Object[0]);
                                    startText = getString(R.string.start_time).equals(startTimeButton.getText().toString()) ? endTimeButton.getText().toString() : startTimeButton.getText().toString();
                                    try {
                                        date = dateFormat.parse(startText);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                        date = new Date(System.currentTimeMillis());
                                    }
                                }
                                break;
                            case R.id.rb_end_time:
                                pickerType = 2;
                                startText = startTimeButton.getText().toString();
                                endText = endTimeButton.getText().toString();
                                if (getString(R.string.start_time).equals(startText) && getString(R.string.end_time).equals(endText)) {
                                    date = new Date(System.currentTimeMillis());
                                    calendar.setTime(date);
                                    timePicker.setDate(calendar);
                                } else {
                                    endText = getString(R.string.start_time).equals(startTimeButton.getText().toString()) ? endTimeButton.getText().toString() : startTimeButton.getText().toString();
                                    try {
                                        date = dateFormat.parse(endText);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                        date = new Date(System.currentTimeMillis());
                                    }
                                }
                                break;
                        }
                        // Both cases reach this point; in the all-unset case it repeats the
                        // setDate just done, with the same current time.
                        calendar.setTime(date);
                        timePicker.setDate(calendar);
                    }
                });
                searchTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String startText = startTimeButton.getText().toString();
                        String endText = endTimeButton.getText().toString();
                        // If either end still shows its placeholder label, no search is started.
                        if (getString(R.string.start_time).equals(startText) || getString(R.string.end_time).equals(endText)) {
                            timePicker.g();
                            return;
                        }
                        try {
                            // Both labels were written by updateTimeText in dateFormat's pattern,
                            // so they parse back; a parse failure only logs.
                            searchEnd = dateFormat.parse(endText);
                            searchStart = dateFormat.parse(startText);
                            if (searchEnd.before(searchStart)) {
                                ToastUtil.show(getApplicationContext(), R.string.search_time_error_msg);
                            } else {
                                // searching is set before searchRecords so the reply lands in
                                // searchRecordFiles. Load-more state is reset because the new
                                // result list starts a fresh paging run.
                                searching = true;
                                searchRecords();
                                loadingMore = false;
                                loadMoreWrapper.setLoadCompleted(false);
                                progressDialog.show();
                                timePicker.g();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("", "", "", "", "", "")
                .a(14)
                .setDate(Calendar.getInstance())
                .c(0)
                .c(false)
                .a(40.0F)
                .h(getResources().getColor(R.color.blue_96d6f4))
                .a(false)
                .d(getResources().getColor(R.color.black_333333))
                .g(5)
                .e(getResources().getColor(R.color.black_cecece))
                .f(getResources().getColor(R.color.black_888888))
                .a(new com.bigkoo.pickerview.e.b.a_2() {
                    @Override
                    public void a(int year) {
                        // Each wheel callback stores its value into the start or end set chosen by
                        // pickerType, then re-renders that button's label.
                        if (pickerType == 1) {
                            startYear = year;
                        } else {
                            endYear = year;
                        }
                        updateTimeText();
                    }

                    @Override
                    public void b(int month) {
                        if (pickerType == 1) {
                            startMonth = month;
                        } else {
                            endMonth = month;
                        }
                        updateTimeText();
                    }

                    @Override
                    public void c(int day) {
                        if (pickerType == 1) {
                            startDay = day;
                        } else {
                            endDay = day;
                        }
                        updateTimeText();
                    }

                    @Override
                    public void d(int hour) {
                        if (pickerType == 1) {
                            startHour = hour;
                        } else {
                            endHour = hour;
                        }
                        updateTimeText();
                    }

                    @Override
                    public void e(int minute) {
                        if (pickerType == 1) {
                            startMinute = minute;
                        } else {
                            endMinute = minute;
                        }
                        updateTimeText();
                    }
                }).build();
        timePicker.e();
    }

    /**
     * Queries exactly the searchStart to searchEnd range and switches the title to search; the
     * reply replaces searchRecordFiles unless loadingMore is set.
     */
    private void searchRecords() {
        tv_title.setText(R.string.search);
        P2PHandler.getInstance().getRecordFiles(deviceBean.getUserId(), P2PHandler.getInstance().EntryPassword(deviceBean.getPwd()), searchStart, searchEnd);
    }

    /**
     * Queries from the epoch to now, which covers every file the device reports. This runs at
     * start, from the timer, and from pull-to-refresh outside search.
     */
    private void queryAllRecords() {
        P2PHandler.getInstance().getRecordFiles(deviceBean.getUserId(), P2PHandler.getInstance().EntryPassword(deviceBean.getPwd()), new Date(0), new Date(System.currentTimeMillis()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initData. The timer and its task are also cancelled, so
        // no query fires after the screen is gone.
        unregisterReceiver(recordReceiver);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
if(timer!=null){
    timer.cancel();
    timer=null;
}
        if(refreshTask!=null){
            refreshTask.cancel();
            refreshTask=null;
        }
    }

    @Override
    public void onRefresh() {
        if (searching) {
            searchRecords();
        } else {
            queryAllRecords();
        }
        loadingMore = false;
        loadMoreWrapper.setOnLoadMoreListener(this);
        loadMoreWrapper.setLoadCompleted(false);
    }

    @Override
    public void onLoadMoreRequested() {
        // The last item the adapter reports gives the anchor. substring(6, 22) keeps 16
        // characters, the same length as "yyyy-MM-dd HH:mm", and replacing underscores with spaces
        // makes the text fit that pattern for loadRecordsBefore.
        app.log.Logger.debug("---------------onLoadMoreRequested:" + adapter.getItemCount(), new Object[0]);
        // the recording time sits at characters 6-22 of the file name
        if (searching) {
            loadRecordsBefore(searchRecordFiles.get(adapter.getItemCount() - 1).getFileName().substring(6, 22).replace("_", " "));
        } else {
            loadRecordsBefore(recordFiles.get(adapter.getItemCount() - 1).getFileName().substring(6, 22).replace("_", " "));
        }
        // Set after the request is sent; RecordReceiver reads it to append the reply instead of
        // replacing the list.
        loadingMore = true;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        final Bundle bundle = new Bundle();
        bundle.putParcelable("gwellDevice", deviceBean);
        bundle.putInt("position", position);
        if (searching) {
            bundle.putParcelableArrayList("recordFiles", (ArrayList<GwellRecordFile>) searchRecordFiles);
        } else {
            bundle.putParcelableArrayList("recordFiles", (ArrayList<GwellRecordFile>) recordFiles);
        }
        // On Android 6.0 and later, the detail screen opens only once RECORD_AUDIO is granted; if
        // permission is refused, the user stays on the list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermission(Manifest.permission.RECORD_AUDIO, new PermissionCallback() {
                @Override
                public void onPermissionResult(boolean isPermission) {
                    if (isPermission) {
                        openActivityWithBundle(GwellPlayBackDescActivity.class, bundle);
                    }
                }
            });
        } else {
            openActivityWithBundle(GwellPlayBackDescActivity.class, bundle);
        }

    }

    /**
     * Renders the picked values as yyyy-MM-dd HH:mm on the active button, zero-padding every part
     * except the year. For example, month 3 and minute 7 become "03" and "07", while 12 stays
     * "12". The search click handler later parses this text with dateFormat.
     */
    public void updateTimeText() {
        if (pickerType == 1) {
            startTimeButton.setText(new StringBuilder().append(startYear).append("-").append(
                    startMonth < 10 ? "0" + startMonth : startMonth)
                    .append("-").append((startDay < 10) ? "0" + startDay : startDay)
                    .append(" ").append(startHour < 10 ? "0" + startHour : startHour).append(":").append(startMinute < 10 ? "0" + startMinute : startMinute));
        } else {
            endTimeButton.setText(new StringBuilder().append(endYear).append("-").append(
                    endMonth < 10 ? "0" + endMonth : endMonth)
                    .append("-").append((endDay < 10) ? "0" + endDay : endDay)
                    .append(" ").append(endHour < 10 ? "0" + endHour : endHour).append(":").append(endMinute < 10 ? "0" + endMinute : endMinute));
        }


    }

    /**
     * Handles each record-file reply. It ends the wait dialog and the refresh spinner, then reads
     * the file names and the option1 result byte. That byte defaults to -1 when absent, which
     * matches neither branch.
     */
    private class RecordReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (progressDialog != null && progressDialog.isShowing()) {
                // Clearing keepAlive here stops RefreshTask at its next tick and keeps the
                // dialog's back key from closing the screen.
                keepAlive=false;
                progressDialog.dismiss();
            }
            if (srl_refresh != null) {
                if (srl_refresh.isRefreshing()) {
                    srl_refresh.setRefreshing(false);
                }
            }
            String action = intent.getAction();
            if ("cn.garlefen.eagleking.action.gwellRecordfiles".equals(action)) {
                String[] files = intent.getStringArrayExtra("names");
                byte option = intent.getByteExtra("option1", (byte) -1);
                if (option == 0) {
                    ll_no_sd.setVisibility(View.GONE);
                    ll_have_sd.setVisibility(View.VISIBLE);
                    //收到查询的结果
                    if (loadingMore) {
                        loadingMore = false;
                        // The appending loop skips index 0, so a one-element reply holds no new
                        // files; paging is then marked complete and the listener detached.
                        if (files.length == 1) {//加载更多的时候没有查询到录制文件
                            loadMoreWrapper.setLoadCompleted(true);
                            loadMoreWrapper.setOnLoadMoreListener(null);
                        } else {
                            boolean addedNew = false;
                            // Names already in the shown list are skipped, so overlapping pages
                            // add no duplicate rows. For example, take a reply of five names:
                            // index 0 is skipped, and if two of the other four are already listed,
                            // two rows are added.
                            for (int i = 1; i < files.length; i++) {
                                if (searching) {
                                    boolean flag1 = true;
                                    int index1;
                                    for (index1 = 0; index1 < searchRecordFiles.size(); index1++) {
                                        String fileName = searchRecordFiles.get(index1).getFileName();
                                        if (files[i].equals(fileName)) {
                                            flag1 = false;
                                            break;
                                        }
                                    }
                                    // recordIndex advances even for a duplicate, so appended
                                    // search rows get positions counted over every candidate seen.
                                    recordIndex++;
                                    if (!flag1) {
                                        continue;
                                    } else {
                                        GwellRecordFile record = new GwellRecordFile();
                                        record.setPosition(recordIndex);
                                        record.setFileName(files[i]);
                                        searchRecordFiles.add(record);
                                        addedNew = true;
                                    }
                                } else {
                                    boolean flag1 = true;
                                    int index1 = 0;
                                    for (index1 = 0; index1 < recordFiles.size(); index1++) {
                                        String fileName = recordFiles.get(index1).getFileName();
                                        if (files[i].equals(fileName)) {
                                            flag1 = false;
                                        }
                                    }
                                    if (!flag1) {
                                        continue;
                                    } else {
                                        GwellRecordFile record = new GwellRecordFile();
                                        // Outside search, an appended row takes its index in this
                                        // reply as its position, not its place in recordFiles.
                                        record.setPosition(i);
                                        record.setFileName(files[i]);
                                        recordFiles.add(record);
                                        addedNew = true;
                                    }
                                }
                            }
                            // If a page added nothing, the end has been reached. Loading is marked
                            // complete and the listener removed until a refresh, or leaving
                            // search, attaches it again.
                            if (addedNew) {
                                if (searching) {
                                    adapter.loadDatas(searchRecordFiles);
                                } else {
                                    adapter.loadDatas(recordFiles);
                                }
                            } else {
                                app.log.Logger.debug("----------------加载到底部", new Object[0]);
                                loadMoreWrapper.setLoadCompleted(true);
                                loadMoreWrapper.setOnLoadMoreListener(null);
                            }
                            loadMoreWrapper.notifyDataSetChanged();
                        }
                    } else {
                        // A fresh query result replaces the active list wholesale, including index
                        // 0, and each row's position is its index in the reply. Load-more is then
                        // enabled again for the new list.
                        if (searching) {
                            searchRecordFiles.clear();
                            for (int i = 0; i < files.length; i++) {
                                GwellRecordFile record = new GwellRecordFile();
                                record.setPosition(i);
                                record.setFileName(files[i]);
                                searchRecordFiles.add(record);
                            }
                            adapter.loadDatas(searchRecordFiles);
                        } else {
                            recordFiles.clear();
                            for (int i = 0; i < files.length; i++) {
                                GwellRecordFile record = new GwellRecordFile();
                                record.setPosition(i);
                                record.setFileName(files[i]);
                                recordFiles.add(record);
                            }
                            adapter.loadDatas(recordFiles);
                        }
                        loadMoreWrapper.setLoadCompleted(false);
                    }
                    // Redraws the rows and the footer after either branch.
                    loadMoreWrapper.notifyDataSetChanged();
                } else if (option == 82) {//SD不存在
                    // With no card present, the search button is hidden and the list area is
                    // swapped for the no-card area.
                    ibtn_search.setVisibility(View.GONE);
                    ll_no_sd.setVisibility(View.VISIBLE);
                    ll_have_sd.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Runs on the timer thread and posts its work to the UI thread, where queryAllRecords and the
     * shared fields are used. Once keepAlive is false, it cancels the timer and itself instead of
     * querying.
     */
    private class RefreshTask extends TimerTask{

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  if(keepAlive){
                      queryAllRecords();
                  }else{
                      if(timer!=null){
                          timer.cancel();
                      }
                      if(refreshTask!=null){
                          refreshTask.cancel();
                      }
                  }
                }
            });

        }
    }
}
