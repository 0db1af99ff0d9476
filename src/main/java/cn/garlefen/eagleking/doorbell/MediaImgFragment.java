/*
 * Shows one doorbell's locally stored images in a three-column grid, with a multi-select mode for
 * deleting them. initData builds the device folder path from the storage image dir and the bell's
 * anychat id, fills fileList from that folder and registers a receiver for transfer broadcasts.
 * Pulling to refresh asks the device for its latest image names. The receiver requests each name
 * not already on disk, and it reloads the list when a file-transfer event carries lParam 10.
 * fileList is the object the adapter shows, and refreshFileList rebuilds it in place, including
 * after a delete.
 */
package cn.garlefen.eagleking.doorbell;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.device.AnyChatManager;
import cn.garlefen.eagleking.adapter.MediaImgAdapter;
import cn.garlefen.eagleking.bean.DoorBellBean;
import cn.garlefen.eagleking.bean.FileBean;
import cn.garlefen.eagleking.util.StorageManager;
import cn.garlefen.eagleking.util.ToastUtil;
import cn.garlefen.eagleking.dialog.HintDialogFragmemt;
import cn.garlefen.eagleking.fragment.BaseFragment;
import cn.garlefen.eagleking.widget.MyGridLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.log.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaImgFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener
        , MediaImgAdapter.OnItemClickListener {
    @Bind(R.id.srl_refresh)
    SwipeRefreshLayout srl_refresh;
    @Bind(R.id.rv_content)
    RecyclerView rv_content;
    @Bind(R.id.rl_header1)
    RelativeLayout rl_header1;
    @Bind(R.id.rl_header2)
    RelativeLayout rl_header2;
    @Bind(R.id.tv_msg)
    TextView tv_msg;
    @Bind(R.id.cb_choose_all)
    CheckBox cb_choose_all;
    @Bind(R.id.fl_delete_container)
    FrameLayout fl_delete_container;
    private MediaImgAdapter adapter;
    /**
     * Set to "<image dir>/<device anychat id>" only when the image dir is known; otherwise it
     * stays null.
     */
    private String devicePath;
    /**
     * Reassigned on each refreshFileList call; the delete thread later reads it to remove the
     * folder once it is empty.
     */
    private File deviceDir;
    private DoorBellBean doorBell;
    private Handler handler;
    /**
     * The same list object is handed to the adapter, so it is cleared and refilled rather than
     * replaced.
     */
    public List<FileBean> fileList;
    private AnyChatManager deviceCommander;
    private ProgressDialog progressDialog;
    /**
     * Created and registered only when the image dir is known, hence the null check in onDestroy.
     */
    private TransDataReceiver transDataReceiver;

    @Override
    public int onAddClick() {
        return R.layout.fragment_img_record;
    }

    /**
     * Callers must pass a bundle holding a Serializable "doorBell", since initData reads it
     * through getArguments().
     */
    public static MediaImgFragment newInstance(Bundle bundle) {
        MediaImgFragment fragment = new MediaImgFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void initData() {
        doorBell = (DoorBellBean) getArguments().getSerializable("doorBell");
        handler = new Handler();
        fileList = new ArrayList<>();
        deviceCommander = AnyChatManager.getInstance(activity);
        // All grid setup hangs on this value; when it is null no adapter, refresh listener or
        // receiver is set up.
        String mediaImgSrc = StorageManager.getInstance().getImageDir();
        Logger.d("-----------mediaImgSrc:" + mediaImgSrc);
        if (mediaImgSrc != null) {
            devicePath = mediaImgSrc + File.separator + doorBell.getDevice_anychat_id();
            rv_content.setLayoutManager(new MyGridLayoutManager(activity, 3));
            adapter = new MediaImgAdapter(activity, cb_choose_all, fileList);
            adapter.setOnItemClickListener(this);
            rv_content.setAdapter(adapter);
            // The grid is filled from disk before the refresh listener and receiver attach, so
            // local images show before any device traffic.
            refreshFileList();
            srl_refresh.setOnRefreshListener(this);
            transDataReceiver = new TransDataReceiver();
            // The action string here must match the one checked in TransDataReceiver.onReceive.
            activity.registerReceiver(transDataReceiver, new IntentFilter("cn.garlefen.eagleking.trans_data_event"));
        }

    }

    @OnClick({R.id.tv_choose_more, R.id.tv_completed, R.id.rl_choose_all, R.id.ibtn_delete})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_choose_more://多选
                fl_delete_container.setVisibility(View.VISIBLE);
                rl_header1.setVisibility(View.GONE);
                rl_header2.setVisibility(View.VISIBLE);
                // Edit mode is set on the adapter while rl_header2 replaces the normal header and
                // the delete bar appears.
                adapter.setEditMode(true);
                break;
            case R.id.tv_completed://完成
                hideDeleteMode();
                break;
            case R.id.rl_choose_all://全选
                // The row flips the checkbox, then copies its new state to every item. For
                // example, with three files and the box unchecked, one tap checks it and marks all
                // three selected.
                if (cb_choose_all.isChecked()) {
                    cb_choose_all.setChecked(false);
                } else {
                    cb_choose_all.setChecked(true);
                }
                for (int i = 0; i < fileList.size(); i++) {
                    fileList.get(i).setSelected(cb_choose_all.isChecked());
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.ibtn_delete://删除
                deleteSelectedFiles();
                break;
        }
    }

    /**
     * Restores the normal header, turns edit mode off and clears every item's selection flag.
     */
    private void hideDeleteMode() {
        fl_delete_container.setVisibility(View.GONE);
        rl_header1.setVisibility(View.VISIBLE);
        rl_header2.setVisibility(View.GONE);
        cb_choose_all.setChecked(false);
        adapter.setEditMode(false);
        for (int i = 0; i < fileList.size(); i++) {
            fileList.get(i).setSelected(false);
        }
    }

    private void deleteSelectedFiles() {
        // The scan stops at the first selected item; with none selected the user only sees a
        // toast.
        boolean hasChoose = false;
        for (int i = 0; i < fileList.size(); i++) {
            if (fileList.get(i).isSelected()) {
                hasChoose = true;
                break;
            }

        }
        if (hasChoose) {
            final HintDialogFragmemt hintDialog = new HintDialogFragmemt();
            hintDialog.setContent(getString(R.string.enture_cancel));
            hintDialog.setConfirmListener(new HintDialogFragmemt.ConfirmListener() {
                @Override
                public void onConfirm(boolean isRecover) {
                    hintDialog.dismiss();
                    // Deletion runs only when isRecover is true; the dialog is dismissed either
                    // way.
                    if (isRecover) {
                        progressDialog = new ProgressDialog(activity);
                        progressDialog.setMessage(getString(R.string.waiting));
                        // Not cancelable, so the user cannot interact with the list while the
                        // background thread deletes the selected files.
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        // The thread walks a shallow copy, so refreshFileList clearing fileList
                        // cannot disturb the iteration; the FileBean objects and their flags are
                        // shared.
                        final List<FileBean> toDelete = new ArrayList<>(fileList);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    Iterator<FileBean> it = toDelete.iterator();
                                    while (it.hasNext()) {
                                        FileBean fileBean = it.next();
                                        if (fileBean.isSelected()) {
                                            Logger.i("------将删除：" + fileBean.getFilePath());
                                            // The boolean result is ignored; a file that is not
                                            // removed simply reappears on the next reload.
                                            new File(fileBean.getFilePath()).delete();
                                        }

                                    }
                                    // Removes the device folder once nothing is left in it.
                                    if (deviceDir.list() == null || deviceDir.list().length == 0) {
                                        deviceDir.delete();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // View changes go through the Handler made in initData rather than
                                // this worker thread.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Resets the headers like hideDeleteMode but leaves item
                                        // flags alone, because refreshFileList rebuilds the list
                                        // with unselected items and turns edit mode off.
                                        fl_delete_container.setVisibility(View.GONE);
                                        rl_header1.setVisibility(View.VISIBLE);
                                        rl_header2.setVisibility(View.GONE);
                                        cb_choose_all.setChecked(false);
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        refreshFileList();

                                    }
                                });

                            }
                        }).start();
                    }
                }
            });
            hintDialog.show(getFragmentManager(), "HintDialogFragmemt");
        } else
            ToastUtil.show(activity, getString(R.string.no_choose));
    }

    @Override
    public void onRefresh() {
        // An offline bell, where getIsOnLine() is 0, stops the spinner at once without contacting
        // the device.
        if (doorBell.getIsOnLine() == 0) {
            ToastUtil.show(activity, R.string.device_offline);
            srl_refresh.setRefreshing(false);
        } else {
            // The reply comes back as a broadcast to TransDataReceiver, and the 5000 ms timer
            // stops the spinner if nothing stops it sooner.
            deviceCommander.requestImageNames(doorBell.getDevice_anychat_id());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // srl_refresh is null after the views are unbound, hence the check before
                    // touching it.
                    if (srl_refresh != null && srl_refresh.isRefreshing())
                        srl_refresh.setRefreshing(false);
                }
            }, 5 * 1000);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a progress dialog left showing by a delete that has not finished.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (transDataReceiver != null) {
            activity.unregisterReceiver(transDataReceiver);
        }
    }

    /**
     * 刷新界面，调出数据
     */
    private void refreshFileList() {
        // A missing or empty folder hides the header and shows tv_msg instead of the grid.
        deviceDir = new File(devicePath);
        fileList.clear();
        if (!deviceDir.exists() || deviceDir.list() == null || deviceDir.list().length == 0) {
            rl_header1.setVisibility(View.GONE);
            tv_msg.setVisibility(View.VISIBLE);
        } else {
            if (deviceDir.list() != null && deviceDir.list().length != 0) {
                Logger.i("----" + deviceDir.list().length);
                // Each folder entry becomes an unselected FileBean with path devicePath/name, in
                // the order list() returns.
                for (int i = 0; i < deviceDir.list().length; i++) {
                    FileBean fileBean = new FileBean();
                    fileBean.setSelected(false);
                    fileBean.setFilePath(devicePath + File.separator + deviceDir.list()[i]);
                    fileList.add(fileBean);
                }
            }
            rl_header1.setVisibility(View.VISIBLE);
            tv_msg.setVisibility(View.GONE);
        }
        // Every reload ends with edit mode off, matching the fresh unselected items.
        adapter.setEditMode(false);
    }

    @Override
    public void onItemClick(FileBean file, Integer position) {
        Intent intent = new Intent(activity, ImgRecordDescActivity.class);
        intent.putExtra("file_path", file.getFilePath());
        intent.putParcelableArrayListExtra("fileBeenList", (ArrayList<FileBean>) fileList);
        intent.putExtra("index", position);
        startActivity(intent);
    }

    /**
     * Handles transfer broadcasts from the device layer and is registered for the action in
     * initData.
     */
    private class TransDataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("cn.garlefen.eagleking.trans_data_event".equals(intent.getAction())) {
                String type = intent.getStringExtra("type");
                if ("type_anychat_trans_file".equals(type)) {
                    // A missing lParam reads as -1, so such events never trigger a reload.
                    int errorCode = intent.getIntExtra("lParam", -1);
                    // Only the value 10 reloads; targetPath is just logged, and the whole folder
                    // is rescanned.
                    if (errorCode == 10)
                    {
                        String filePath = intent.getStringExtra("targetPath");
                        Logger.d("-----path:" + filePath);
                        if (srl_refresh != null && srl_refresh.isRefreshing())
                            srl_refresh.setRefreshing(false);

                        refreshFileList();
                    }
                } else if ("type_anychat_trans_buffer".equals(type)) {
                    String type2 = intent.getStringExtra("type2");
                    String result = intent.getStringExtra("result");
                    // Buffer events with an empty type2 are ignored.
                    if (!TextUtils.isEmpty(type2)) {
                        if ("LastedPicsNames".equals(type2)) {

                            try {
                                // Expects result shaped as {"command":{"names":[...]}}. Bad JSON
                                // or a missing key is caught and printed, and requests already
                                // sent before the failure stand.
                                JSONObject resultObj = new JSONObject(result);
                                JSONObject command = resultObj.getJSONObject("command");
                                JSONArray names = command.getJSONArray("names");
                                for (int i = 0; i < names.length(); i++) {
                                    String name = names.getString(i);
                                    // Each requested image later arrives as a file-transfer event,
                                    // which reloads the grid.
                                    if (!hasLocalFile(name)) {
                                        deviceCommander.requestImage(doorBell.getDevice_anychat_id(), name);
                                        Logger.i("-------request_img");
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks in the device folder and creates it if it is missing. Any entry equal to name or
     * containing it counts, so name "a1" matches "a1.jpg". Returns false when the image dir is
     * null or the folder is empty.
     */
    private boolean hasLocalFile(String name) {
        String mediaImgSrc = StorageManager.getInstance().getImageDir();
        if (mediaImgSrc != null) {
            // This local shadows the deviceDir field, so this check does not change what
            // refreshFileList or the delete thread use.
            File deviceDir = new File(mediaImgSrc + File.separator + doorBell.getDevice_anychat_id());
            if (!deviceDir.exists())
                deviceDir.mkdirs();
            if (deviceDir.list() != null && deviceDir.list().length != 0) {
                for (int i = 0; i < deviceDir.list().length; i++) {
                    String fileName = deviceDir.list()[i];
                    if (name.equals(fileName) || fileName.contains(name))
                        return true;
                }
            }
        }
        return false;
    }
}
