/*
 * Lists recorded media kept in a three-level folder tree of day folders, hour folders inside them,
 * and files inside those, and lets the user select and delete files. loadMediaFiles walks the tree
 * and prunes empty or non-directory entries. It collects the day folders into mediaFolders for the
 * adapter and puts one FileBean per file into the static AnyChatManager.selectedFiles, which holds
 * selection state for every file. Header buttons switch between browse and selection mode. Delete
 * removes the selected files on a background thread, prunes emptied folders, then posts the UI
 * update back through handler.
 */
package cn.garlefen.eagleking.gwell;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.device.AnyChatManager;
import cn.garlefen.eagleking.adapter.GwellMediaAdapter;
import cn.garlefen.eagleking.bean.FileBean;
import cn.garlefen.eagleking.fragment.BaseFragment;
import cn.garlefen.eagleking.util.StorageManager;
import cn.garlefen.eagleking.util.ToastUtil;
import cn.garlefen.eagleking.dialog.HintDialogFragmemt;
import cn.garlefen.eagleking.widget.MyLinearLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class GwellMediaFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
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
    private GwellMediaAdapter adapter;
    /**
     * Day folders handed to the adapter, kept in descending numeric name order.
     */
    private List<File> mediaFolders;
    private File mediaDir;
    /**
     * Created anew for each confirmed delete and dismissed by the posted UI update or in
     * onDestroy.
     */
    private ProgressDialog progressDialog;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment; the
     * delete thread uses it to get back to that thread for view changes.
     */
    private Handler handler = new Handler();

    public static GwellMediaFragment newInstance(Bundle args) {
        GwellMediaFragment fragment = new GwellMediaFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public int onAddClick() {
        return R.layout.fragment_img_record;
    }

    @Override
    public void initViews() {
        rv_content.setLayoutManager(new MyLinearLayoutManager(activity));
        adapter = new GwellMediaAdapter(activity, cb_choose_all);
        mediaFolders = new ArrayList<>();
        // selectedFiles must exist before loadMediaFiles adds beans to it, and a fresh list also
        // drops entries left by an earlier instance.
        AnyChatManager.selectedFiles = new ArrayList<>();
        loadMediaFiles();
        adapter.setFiles(mediaFolders);
        rv_content.setAdapter(adapter);
        srl_refresh.setOnRefreshListener(this);
    }

    /**
     * Does nothing when the storage path is null, and leaves the headers as they are. It only
     * appends to mediaFolders and selectedFiles, so callers clear both first, as onRefresh does.
     */
    private void loadMediaFiles() {
        String path = StorageManager.getInstance().getMediaPath();
        if (path != null) {
            mediaDir = new File(path);
            if (!mediaDir.exists()) {
                mediaDir.mkdirs();
            }
            // rl_header1 is shown whenever the media folder has any entry, even if every entry is
            // then pruned below.
            if (mediaDir.list() != null && mediaDir.list().length != 0) {
                rl_header1.setVisibility(View.VISIBLE);
                for (int i = 0; i < mediaDir.list().length; i++) {
                    File dayFile = new File(mediaDir.getAbsolutePath() + File.separator + mediaDir.list()[i]);
                    // A plain file gives a null list and an empty folder gives a zero-length one;
                    // either is deleted. list() is read again on each pass, so after a successful
                    // delete i steps back to check the same index, while a failed delete just
                    // skips the entry.
                    if (dayFile.list() == null || dayFile.list().length == 0 || !dayFile.isDirectory()) {
                        if (dayFile.delete()) {
                            i--;
                        }
                        continue;
                    }
                    for (int j = 0; j < dayFile.list().length; j++) {
                        File hourFile = new File(dayFile.getAbsolutePath() + File.separator + dayFile.list()[j]);
                        if (hourFile.list() == null || hourFile.list().length == 0 || !hourFile.isDirectory()) {
                            if (hourFile.delete()) {
                                j--;
                            }
                            continue;
                        }
                        for (int k = 0; k < hourFile.list().length; k++) {
                            String filePath = hourFile.getAbsolutePath() + File.separator + hourFile.list()[k];
                            app.log.Logger.debug("---filePath" + filePath, new Object[0]);
                            FileBean fileBean = new FileBean();
                            fileBean.setFilePath(filePath);
                            // Type 1 marks .jpg or .png images and 0 marks .mp4; any other file
                            // gets no type here but is still listed.
                            if (filePath.endsWith(".jpg") || filePath.endsWith(".png")) {
                                fileBean.setFileType(1);
                            } else if (filePath.endsWith(".mp4")) {
                                fileBean.setFileType(0);
                            }
                            fileBean.setSelected(false);
                            // Every file gets a bean whether chosen or not, so selectedFiles is
                            // the full file list and isSelected marks the chosen ones.
                            AnyChatManager.selectedFiles.add(fileBean);
                        }
                    }
                    // Only day folders that passed the check are added, and the list is sorted
                    // again after each add.
                    mediaFolders.add(dayFile);
                    // 按文件夹名从大到小排序
                    Collections.sort(mediaFolders, new FileNameComparator());
                }
            } else {
                rl_header1.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Orders files by their names read as integers, largest first. A name that is not an integer
     * makes Integer.parseInt throw NumberFormatException.
     */
    private class FileNameComparator implements Comparator {
        @Override
        public int compare(Object object1, Object object2) {
            File file1 = (File) object1;
            File file2 = (File) object2;
            // 排列从大到小
            return compareFiles(file1, file2);
        }

        public int compareFiles(File file1, File file2) {
            // Returns 1 when file1 is smaller, placing it after file2, and -1 otherwise. Example:
            // for names 20 and 19, the test 20 < 19 is false, so the result is -1 and 20 comes
            // first.
            return (Integer.parseInt(file1.getName()) < Integer.parseInt(file2.getName()) ? 1 : -1);
        }
    }

    @Override
    public void onRefresh() {
        // Both lists are cleared before reloading because loadMediaFiles only appends; selection
        // mode is then left and the refresh spinner stopped.
        mediaFolders.clear();
        AnyChatManager.selectedFiles.clear();
        loadMediaFiles();
        fl_delete_container.setVisibility(View.GONE);
        rl_header2.setVisibility(View.GONE);
        cb_choose_all.setChecked(false);
        adapter.setSelectable(false);
        adapter.notifyDataSetChanged();
        srl_refresh.setRefreshing(false);
    }

    /**
     * Returns to browse mode by swapping the header rows back and hiding the delete bar, then
     * unmarks every bean.
     */
    private void resetSelection() {
        fl_delete_container.setVisibility(View.GONE);
        rl_header1.setVisibility(View.VISIBLE);
        rl_header2.setVisibility(View.GONE);
        cb_choose_all.setChecked(false);
        adapter.setSelectable(false);
        for (int i = 0; i < AnyChatManager.selectedFiles.size(); i++) {
            AnyChatManager.selectedFiles.get(i).setSelected(false);
        }
    }

    @OnClick({R.id.tv_choose_more, R.id.tv_completed, R.id.rl_choose_all, R.id.ibtn_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_choose_more:
                fl_delete_container.setVisibility(View.VISIBLE);
                rl_header1.setVisibility(View.GONE);
                rl_header2.setVisibility(View.VISIBLE);
                adapter.setSelectable(true);
                break;
            case R.id.tv_completed:
                resetSelection();
                break;
            case R.id.rl_choose_all:
                // The row toggles the checkbox itself, then copies the checkbox's new state to
                // every bean, selecting or clearing all files at once.
                if (cb_choose_all.isChecked()) {
                    cb_choose_all.setChecked(false);
                } else {
                    cb_choose_all.setChecked(true);
                }
                for (int i = 0; i < AnyChatManager.selectedFiles.size(); i++) {
                    AnyChatManager.selectedFiles.get(i).setSelected(cb_choose_all.isChecked());
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.ibtn_delete:
                onDeleteClick();
                break;
        }
    }

    private void onDeleteClick() {
        showDeleteConfirm();
    }

    /**
     * The confirm dialog opens only when at least one bean is selected; otherwise a toast is shown
     * and nothing is deleted.
     */
    private void showDeleteConfirm() {
        boolean mIsHasSelect = false;
        for (int i = 0; i < AnyChatManager.selectedFiles.size(); i++) {
            if (AnyChatManager.selectedFiles.get(i).isSelected()) {
                mIsHasSelect = true;
                break;
            }
        }
        if (mIsHasSelect) {
            final HintDialogFragmemt dialog = new HintDialogFragmemt();
            dialog.setContent(getString(R.string.enture_cancel));
            dialog.setConfirmListener(new HintDialogFragmemt.ConfirmListener() {
                @Override
                public void onConfirm(boolean comfirm) {
                    // The progress dialog cannot be cancelled, so it stays up until the posted
                    // update or onDestroy dismisses it.
                    if (comfirm) {
                        progressDialog = new ProgressDialog(activity);
                        progressDialog.setMessage(getString(R.string.waiting));
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The iterator lets selected beans be removed while walking
                                    // the list. Each file's delete result is ignored, and its bean
                                    // is removed either way.
                                    Iterator<FileBean> iterator = AnyChatManager.selectedFiles.iterator();
                                    while (iterator.hasNext()) {
                                        FileBean bean = iterator.next();
                                        if (bean.isSelected()) {
                                            app.log.Logger.debug("------将删除：" + bean.getFilePath(), new Object[0]);
                                            new File(bean.getFilePath()).delete();
                                            iterator.remove();
                                        }
                                    }
                                    // Inside a non-empty day folder, hour entries that are empty
                                    // directories are deleted, with i stepped back after each
                                    // success because list() is read again. A day folder left
                                    // empty, or empty from the start, is deleted and dropped from
                                    // mediaFolders. Entries whose list() is null are kept.
                                    for (Iterator<File> it = mediaFolders.iterator(); it.hasNext(); ) {
                                        File folder = it.next();
                                        if (folder.list() != null && folder.list().length != 0 && folder.isDirectory()) {
                                            for (int i = 0; i < folder.list().length; i++) {
                                                File file = new File(folder.getAbsolutePath() + File.separator + folder.list()[i]);
                                                if (file.list() != null && file.list().length == 0) {
                                                    if (file.delete()) {
                                                        i--;
                                                    }
                                                }
                                            }
                                            if (folder.list().length == 0) {
                                                folder.delete();
                                                it.remove();
                                            }
                                        } else if (folder.list() != null && folder.list().length == 0) {
                                            folder.delete();
                                            it.remove();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.setFiles(mediaFolders);
                                        fl_delete_container.setVisibility(View.GONE);
                                        // rl_header1 stays visible only while beans remain.
                                        if (AnyChatManager.selectedFiles.size() != 0) {
                                            rl_header1.setVisibility(View.VISIBLE);
                                        } else {
                                            rl_header1.setVisibility(View.GONE);
                                        }
                                        rl_header2.setVisibility(View.GONE);
                                        cb_choose_all.setChecked(false);
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                    }
                                });
                            }
                        }).start();
                    }
                    // The confirm dialog closes whether the answer was yes or no.
                    dialog.dismiss();
                }
            });
            dialog.show(getFragmentManager(), "HintDialogFragmemt");
        } else {
            ToastUtil.show(activity, getString(R.string.no_choose));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Clearing the static list keeps this screen's beans from staying around after the
        // fragment is destroyed.
        AnyChatManager.selectedFiles.clear();
    }
}
