/*
 * Shows the locally stored video thumbnails for one doorbell device in a three-column grid, lets
 * the user select and delete them, and downloads the matching videos from the device. Each .jpg in
 * the device's folder under the storage root becomes a FileBean, and an .mp4 twin in the same
 * folder marks it as downloaded. A pull to refresh asks anyChatManager for the device's file list.
 * Replies arrive as broadcasts handled by TransDataReceiver, which requests missing videos, hands
 * .mp4 transfers to the bound DownloadService and rescans the folder on one file-transfer event.
 * fileList is shared by the adapter, the edit-mode handlers and the background delete thread.
 */
package cn.garlefen.eagleking.doorbell;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.support.v4.util.SparseArrayCompat;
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
import cn.garlefen.eagleking.adapter.MediaVideoAdapter;
import cn.garlefen.eagleking.bean.AnyChatTask;
import cn.garlefen.eagleking.bean.DoorBellBean;
import cn.garlefen.eagleking.bean.FileBean;
import cn.garlefen.eagleking.util.StorageManager;
import cn.garlefen.eagleking.util.ToastUtil;
import cn.garlefen.eagleking.dialog.HintDialogFragmemt;
import cn.garlefen.eagleking.fragment.BaseFragment;
import cn.garlefen.eagleking.service.DownloadService;
import cn.garlefen.eagleking.widget.MyGridLayoutManager;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.log.Logger;

/**
 * 文件：Video
 */
public class MediaVideoFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, MediaVideoAdapter.ItemActionListener {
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
    private MediaVideoAdapter adapter;
    /**
     * The same list instance is passed to the adapter in initData. After that it is only cleared
     * and refilled in place, never reassigned.
     */
    public List<FileBean> fileList;
    private AnyChatManager anyChatManager;
    private ProgressDialog progressDialog;
    private TransDataReceiver receiver;
    /**
     * updateData and isDownloaded both reassign mediaDir from mediaPath. The delete thread reads
     * it to remove the folder once it is empty.
     */
    private File mediaDir;
    private DoorBellBean doorBell;
    private String mediaPath;
    /**
     * Holds the .mp4 transfers handed to the download service, keyed by task id. An entry is
     * removed when its progress reaches 100 or when the user cancels it.
     */
    private SparseArrayCompat<AnyChatTask> pendingTasks;
    /**
     * Set once the DownloadService binding connects. While it is still null, a MediaFile reply is
     * recorded in pendingTasks but starts no download.
     */
    private DownloadService.DownloadBinder downloadBinder;
    private ServiceConnection serviceConnection;
    private Handler handler;

    /**
     * Returns the layout resource id used for this fragment.
     */
    @Override
    public int onAddClick() {
        return R.layout.fragment_img_record;
    }

    public static MediaVideoFragment newInstance(Bundle bundle) {
        MediaVideoFragment fragment = new MediaVideoFragment();
        if (bundle != null) fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {
        // The caller must supply a serialized DoorBellBean under the key doorBell. Its anychat id
        // names the media folder and addresses every request sent to the device.
        doorBell = (DoorBellBean) getArguments().getSerializable("doorBell");
        pendingTasks = new SparseArrayCompat<>();
        handler = new Handler();
        fileList = new ArrayList<>();
        anyChatManager = AnyChatManager.getInstance(activity);
        String parent = StorageManager.getInstance().getRootPath();
        // With no storage root, nothing below runs, so no adapter, receiver or service binding is
        // created.
        if (parent != null) {
            // For example, root R and device id 42 give mediaPath R/42.
            mediaPath = parent + File.separator + doorBell.getDevice_anychat_id();
            rv_content.setLayoutManager(new MyGridLayoutManager(activity, 3));
            // With the animator removed, changes such as progress updates redraw items without
            // change animations.
            rv_content.setItemAnimator(null);
            adapter = new MediaVideoAdapter(activity, cb_choose_all, fileList);
            rv_content.setAdapter(adapter);
            adapter.setItemActionListener(this);
            srl_refresh.setOnRefreshListener(this);
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(getString(R.string.waiting));
            // updateData uses the adapter, so it must run after the adapter is created. It fills
            // the list before any broadcast can be received.
            updateData();
            receiver = new TransDataReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("cn.garlefen.eagleking.trans_data_event");
            // The receiver is registered before the service is bound, so file-list replies can be
            // handled even while downloadBinder is still null.
            activity.registerReceiver(receiver, filter);
            serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    downloadBinder = (DownloadService.DownloadBinder) service;
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {

                }
            };
            Intent intent = new Intent(activity, DownloadService.class);
            // Binding supplies the binder used to start downloads. startService also keeps the
            // service running on its own until onDestroy stops it.
            activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            activity.startService(intent);
        }
    }

    @OnClick({R.id.tv_choose_more, R.id.tv_completed, R.id.rl_choose_all, R.id.ibtn_delete})
    public void onClick(View v) {
        // All four ids wired up by the view binder arrive here.
        switch (v.getId()) {
            case R.id.tv_choose_more:
                // Enters edit mode. The delete bar is shown, the normal header is swapped for the
                // selection header, and the adapter is switched into choose mode.
                fl_delete_container.setVisibility(View.VISIBLE);
                rl_header1.setVisibility(View.GONE);
                rl_header2.setVisibility(View.VISIBLE);
                adapter.setChooseMode(true);
                break;
            case R.id.tv_completed:
                exitEditMode();
                break;
            case R.id.rl_choose_all:
                // The checkbox is toggled first and its new state is then copied to every item.
                // For example, an unchecked box with three items leaves all three items selected.
                if (cb_choose_all.isChecked()) cb_choose_all.setChecked(false);
                else cb_choose_all.setChecked(true);
                for (int i = 0; i < fileList.size(); i++)
                    fileList.get(i).setSelected(cb_choose_all.isChecked());
                adapter.notifyDataSetChanged();
                break;
            case R.id.ibtn_delete:
                deleteSelected();
                break;
        }
    }

    /**
     * Switches the adapter out of choose mode and then clears every item's selection flag. No
     * separate notifyDataSetChanged is called here.
     */
    private void exitEditMode() {
        fl_delete_container.setVisibility(View.GONE);
        rl_header1.setVisibility(View.VISIBLE);
        rl_header2.setVisibility(View.GONE);
        cb_choose_all.setChecked(false);
        adapter.setChooseMode(false);
        for (int i = 0; i < fileList.size(); i++)
            fileList.get(i).setSelected(false);
    }

    private void deleteSelected() {
        // Nothing is deleted and no dialog is shown unless at least one item is selected.
        // Otherwise a toast reports that nothing was chosen.
        boolean hasSeleted = false;
        for (int i = 0; i < fileList.size(); i++)
            if (fileList.get(i).isSelected()) {
                hasSeleted = true;
                break;
            }
        if (hasSeleted) {
            final HintDialogFragmemt dialog = new HintDialogFragmemt();
            dialog.setContent(getString(R.string.enture_cancel));
            dialog.setConfirmListener(new HintDialogFragmemt.ConfirmListener() {
                @Override
                public void onConfirm(boolean confirm) {
                    dialog.dismiss();
                    if (confirm) {
                        // The non-cancelable progress dialog blocks the screen while files are
                        // removed on a background thread.
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Iterating over a copy keeps changes to fileList on the UI
                                    // thread from disturbing this loop.
                                    Iterator<FileBean> iterator = new ArrayList<>(fileList).iterator();
                                    while (iterator.hasNext()) {
                                        FileBean fileBean = iterator.next();
                                        if (fileBean.isSelected()) {
                                            Logger.log("------将删除：" + fileBean.getFilePath());
                                            new File(fileBean.getFilePath()).delete();
                                            // Each selected thumbnail takes its video with it, so
                                            // dir/a.jpg also removes dir/a.mp4 when that file
                                            // exists.
                                            File dummy = new File(fileBean.getFilePath().replace(".jpg", ".mp4"));
                                            if (dummy.exists()) dummy.delete();
                                        }
                                    }
                                    // The folder itself is removed once it is empty. The rescan
                                    // that follows then finds no folder and shows the empty
                                    // message.
                                    if (mediaDir.list() == null || mediaDir.list().length == 0)
                                        mediaDir.delete();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The UI changes and the rescan are posted through handler, which
                                // uses the looper of the thread initData ran on, rather than being
                                // run on the worker thread.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        fl_delete_container.setVisibility(View.GONE);
                                        rl_header1.setVisibility(View.VISIBLE);
                                        rl_header2.setVisibility(View.GONE);
                                        cb_choose_all.setChecked(false);
                                        if (progressDialog != null && progressDialog.isShowing())
                                            progressDialog.dismiss();
                                        // The rescan rebuilds fileList from disk, which drops the
                                        // deleted items and turns choose mode off.
                                        updateData();
                                    }
                                });
                            }
                        }).start();
                    }
                }
            });
            dialog.show(getFragmentManager(), "HintDialogFragmemt");
        } else ToastUtil.show(activity, getString(R.string.no_choose));
    }

    @Override
    public void onRefresh() {
        // An offline device, where getIsOnLine returns 0, gets no request, and the spinner is
        // stopped at once.
        if (doorBell.getIsOnLine() == 0) {
            ToastUtil.show(activity, R.string.device_offline);
            srl_refresh.setRefreshing(false);
        } else {
            anyChatManager.requestFileList(doorBell.getDevice_anychat_id());//获取文件列表
            // The receiver normally stops the spinner when a reply arrives. This timer stops it
            // after five seconds if none does, and the null check covers the case where the field
            // has already been cleared.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (srl_refresh == null) return;
                    if (srl_refresh.isRefreshing()) srl_refresh.setRefreshing(false);
                }
            }, 5000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        // Undoes initData by unregistering the receiver and unbinding and stopping the download
        // service. The null checks cover the case where initData skipped setup because there was
        // no storage root.
        if (receiver != null) activity.unregisterReceiver(receiver);
        if (serviceConnection != null) activity.unbindService(serviceConnection);
        activity.stopService(new Intent(activity, DownloadService.class));
        fileList.clear();
    }

    /**
     * Rebuilds fileList from the .jpg files in mediaPath. Any other name, including the .mp4
     * videos, is skipped.
     */
    private void updateData() {
        Logger.print("--------------updateData:" + mediaPath);
        mediaDir = new File(mediaPath);
        fileList.clear();
        // A missing or empty folder hides the header and shows tv_msg instead.
        if (!mediaDir.exists() || mediaDir.list() == null || mediaDir.list().length == 0) {
            rl_header1.setVisibility(View.GONE);
            tv_msg.setVisibility(View.VISIBLE);
        } else {
            if (mediaDir.list() != null && mediaDir.list().length != 0) {
                Logger.log("----" + mediaDir.list().length);
                for (int i = 0; i < mediaDir.list().length; i++) {
                    String mediaName = mediaDir.list()[i];
                    if (mediaName.endsWith(".jpg")) {
                        FileBean fileBean = new FileBean();
                        fileBean.setSelected(false);
                        fileBean.setFilePath(mediaPath + File.separator + mediaName);
                        // A thumbnail counts as downloaded when a folder entry contains its name
                        // with jpg changed to mp4. Its state is then 2, and otherwise 0.
                        boolean isDownLoaded = isDownloaded(fileBean);
                        fileBean.setDownloadState(isDownLoaded ? 2 : 0);
                        fileList.add(fileBean);
                    }
                }
            }
            rl_header1.setVisibility(View.VISIBLE);
            tv_msg.setVisibility(View.GONE);
        }
        // Choose mode is always left off after a rescan. This is the only adapter call made after
        // the list is refilled.
        adapter.setChooseMode(false);
    }

    private class TransDataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast this receiver gets closes the progress dialog, whatever its type.
            if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
            String action = intent.getAction();
            if ("cn.garlefen.eagleking.trans_data_event".equals(action)) {
                String type = intent.getStringExtra("type");
                if ("type_anychat_trans_file".equals(type)) {
                    // lParam defaults to -1 when absent. Only 12 stops the spinner and rescans the
                    // folder, and 11 is only logged.
                    int lParam = intent.getIntExtra("lParam", -1);
                    Logger.print("---------lParam:" + lParam);
                    if (lParam == 12) {
                        if (srl_refresh != null && srl_refresh.isRefreshing()) srl_refresh.setRefreshing(false);
                        updateData();
                    } else if (lParam == 11) Logger.print("----------表示视频获取");
                } else if ("type_anychat_trans_buffer".equals(type)) {
                    String type2 = intent.getStringExtra("type2");
                    String result = intent.getStringExtra("result");
                    JSONObject json = null;
                    try {
                        // Every buffer reply carries its payload under the command key. A
                        // malformed result ends in the JSONException handler and changes nothing.
                        json = new JSONObject(result).getJSONObject("command");
                        if (!TextUtils.isEmpty(type2))
                            switch (type2) {
                                // For each name the device reports, a video request is sent unless
                                // a local file already matches that name.
                                case "VideoNames":
                                    JSONArray names = json.getJSONArray("names");
                                    for (int i = 0; i < names.length(); i++) {
                                        String name = names.getString(i);
                                        if (!hasLocalFile(name)) {
                                            anyChatManager.requestVideo(doorBell.getDevice_anychat_id(), name);
                                            Logger.log("-------request_video");
                                        }
                                    }
                                    break;
                                case "VideoThumbnail":
                                    break;
                                case "MediaFile":
                                    // A MediaFile command is parsed into an AnyChatTask, and only
                                    // .mp4 tasks are tracked and downloaded.
                                    AnyChatTask task = new Gson().fromJson(json.toString(), AnyChatTask.class);
                                    Logger.print("------------command:" + json.toString());
                                    if (task.getName().endsWith(".mp4")) {
                                        pendingTasks.put(task.getTastId(), task);
                                        if (downloadBinder != null)
                                            downloadBinder.startDownload(doorBell.getDevice_anychat_id(), task, new DownloadService.ProgressListener() {
                                                @Override
                                                public void onProgress(final AnyChatTask task, final int progress) {
                                                    activity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (progress == 100) pendingTasks.remove(task.getTastId());
                                                            adapter.updateProgress(task, progress);
                                                        }
                                                    });
                                                }
                                            });
                                    }
                                    break;
                            }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(final FileBean fileBean) {
        // A downloaded item opens its .mp4 in a video viewer. Otherwise the user is asked whether
        // to fetch the video from the device.
        if (isDownloaded(fileBean)) {
            Intent intent2 = new Intent(Intent.ACTION_VIEW);
            Uri data;
            File file = new File(fileBean.getFilePath().replace("jpg", "mp4"));
            // From Android N on, file URIs cannot be handed to other apps, so a FileProvider
            // content URI with read permission is used. Older versions take the plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent2.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                data = FileProvider.getUriForFile(activity, "com.szjcyh.mysmart.fileprovider", file);
            } else data = Uri.fromFile(file);
            intent2.setDataAndType(data, "video/*");
            startActivity(intent2);
        } else {
            final HintDialogFragmemt dialog = new HintDialogFragmemt();
            dialog.setContent(getString(R.string.is_download));
            dialog.setConfirmListener(new HintDialogFragmemt.ConfirmListener() {
                @Override
                public void onConfirm(boolean confirm) {
                    if (confirm) {
                        progressDialog.show();
                        progressDialog.setCancelable(false);
                        // For example, the thumbnail clip1.jpg requests clip1.mp4. The MediaFile
                        // reply is then handled by TransDataReceiver.
                        String name = new File(fileBean.getFilePath()).getName();
                        name = name.replace(".jpg", ".mp4");
                        anyChatManager.requestMediaFile(doorBell.getDevice_anychat_id(), name);
                    }
                    dialog.dismiss();
                }
            });
            dialog.show(getFragmentManager(), "HintDialogFragmemt");
        }
    }

    /**
     * Stops the transfer both on the device side and in the download service, and removes it from
     * pendingTasks. It then reports progress -1 to the adapter for a task built only from the
     * video name, so a.jpg gives a.mp4.
     */
    private void cancelDownload(FileBean fileBean) {
        anyChatManager.cancelTransfer(doorBell.getDevice_anychat_id(), fileBean.getTaskId());
        pendingTasks.remove(fileBean.getTaskId());
        Logger.print("-----------cancelDownload:" + fileBean.getTaskId());
        if (downloadBinder != null) downloadBinder.cancelDownload(fileBean.getTaskId());
        File file = new File(fileBean.getFilePath());
        AnyChatTask anyChatTask = new AnyChatTask();
        anyChatTask.setName(file.getName().replace(".jpg", ".mp4"));
        adapter.updateProgress(anyChatTask, -1);
    }

    @Override
    public void onItemCancel(final FileBean fileBean) {
        final HintDialogFragmemt dialog = new HintDialogFragmemt();
        dialog.setContent(getString(R.string.is_cancel_download));
        dialog.setConfirmListener(new HintDialogFragmemt.ConfirmListener() {
            @Override
            public void onConfirm(boolean confirm) {
                if (confirm) cancelDownload(fileBean);
                dialog.dismiss();
            }
        });
        dialog.show(getFragmentManager(), "HintDialogFragmemt");
    }

    /**
     * Matches by substring, so any folder entry with a.mp4 anywhere in its name counts for a.jpg.
     * It also reassigns mediaDir as a side effect.
     */
    public boolean isDownloaded(FileBean fileBean) {
        boolean isDownLoaded = false;
        mediaDir = new File(mediaPath);
        File file = new File(fileBean.getFilePath());
        for (int i = 0; i < mediaDir.list().length; i++)
            if (mediaDir.list()[i].contains(file.getName().replace("jpg", "mp4"))) {
                isDownLoaded = true;
                break;
            }
        return isDownLoaded;
    }

    /**
     * Looks in the device folder under the current storage root and creates that folder if it is
     * missing. Returns true when any entry equals or contains the given name, and returns false
     * when there is no storage root.
     */
    private boolean hasLocalFile(String mediaFileName) {
        String mediaPath = StorageManager.getInstance().getRootPath();
        if (mediaPath != null) {
            File dir = new File(mediaPath + File.separator + doorBell.getDevice_anychat_id());
            if (!dir.exists()) dir.mkdirs();
            if (dir.list() != null && dir.list().length != 0)
                for (int i = 0; i < dir.list().length; i++) {
                    String fileName = dir.list()[i];
                    if (mediaFileName.equals(fileName) || fileName.contains(mediaFileName)) return true;
                }
        }
        return false;
    }
}
