/*
 * Shows stored camera alarms in a list, each row with device name, time, type and snapshot, and
 * supports a select mode for batch deletion. The list given to setAlarms is read and changed in
 * place, and selection flags live on the alarm objects, so selectAll, row taps and deleteSelected
 * all share that state. Deletion asks for confirmation in a dialog, then removes database rows and
 * image files on a worker thread. It then updates the list and tells the caller through the
 * handler. Outside select mode a tap opens the image viewer over every alarm's picture.
 */
package cn.garlefen.eagleking.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.db.AppDatabase;
import cn.garlefen.eagleking.bean.FileBean;
import cn.garlefen.eagleking.bean.GwellAlarmInfo;
import cn.garlefen.eagleking.bean.GwellDeviceBean;
import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.dialog.HintDialogFragmemt;
import cn.garlefen.eagleking.doorbell.ImgRecordDescActivity;
import cn.garlefen.eagleking.gwell.GwellPushActivity;
import cn.garlefen.eagleking.util.ToastUtil;

import com.bumptech.glide.Glide;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class GwellAlarmMsgAdapter extends RecyclerView.Adapter<GwellAlarmMsgAdapter.AlarmViewHolder> {
    private Context context;
    private List<GwellAlarmInfo> alarmInfos;
    private boolean selectMode = false;
    /**
     * External select-all checkbox that row taps keep in step with the selection: it is checked
     * only while every alarm is selected.
     */
    private CheckBox selectAllBox;
    private SimpleDateFormat dateFormat;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the adapter; deletion results are applied through it.
     */
    private Handler handler = new Handler();

    public GwellAlarmMsgAdapter(Context context, CheckBox selectAllBox) {
        this.context = context;
        this.selectAllBox = selectAllBox;
        // Minute precision, using the default locale and time zone.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    /**
     * The list is kept by reference, so selection flags and deletions also change the caller's
     * list. It must be set before the list is laid out, since getItemCount and the other methods
     * read it without a null check.
     */
    public void setAlarms(List<GwellAlarmInfo> alarms) {
        this.alarmInfos = alarms;
        notifyDataSetChanged();
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    /**
     * Sets every alarm's flag to check; the select-all box itself is left as it is.
     */
    public void selectAll(boolean check) {
        for (int i = 0; i < alarmInfos.size(); i++) {
            alarmInfos.get(i).setSelect(check);
        }
        notifyDataSetChanged();
    }

    /**
     * Shows only a toast when no alarm is selected; otherwise asks for confirmation first. The
     * context must be a GwellPushActivity, because the dialog is shown through its fragment
     * manager.
     */
    public void deleteSelected(DeleteFinishedListener listener) {
        boolean hasSelect = false;
        for (int i = 0; i < alarmInfos.size(); i++) {
            if (alarmInfos.get(i).isSelected()) {
                hasSelect = true;
                break;
            }
        }
        if (hasSelect) {
            final DeleteFinishedListener deleteListener = listener;
            final HintDialogFragmemt f = new HintDialogFragmemt();
            f.setContent(context.getString(R.string.enture_cancel));
            f.setConfirmListener(new HintDialogFragmemt.ConfirmListener() {
                @Override
                public void onConfirm(boolean confirm) {
                    if (confirm) {
                        // Taken before the worker starts; the copy holds the same alarm objects,
                        // so selection changes made after this point still reach the worker.
                        final List<GwellAlarmInfo> snapshot = new ArrayList<>(alarmInfos);
                        final List<GwellAlarmInfo> deleted = new ArrayList<>();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Selected entries are walked on a copy and dropped from the
                                    // shown list on the main thread.
                                    Iterator<GwellAlarmInfo> iterator = snapshot.iterator();
                                    while (iterator.hasNext()) {
                                        GwellAlarmInfo alarmInfo = iterator.next();
                                        if (alarmInfo.isSelected()) {
                                            // The database row goes first; the image file is
                                            // removed only if it still exists, and a failed file
                                            // delete is ignored.
                                            AppDatabase.getDaoSession().getGwellAlarmInfoDao().delete(alarmInfo);
                                            File imgFile = new File(alarmInfo.getImagePath());
                                            if (imgFile.exists()) {
                                                imgFile.delete();
                                            }
                                            // Only entries that got this far are collected; if an
                                            // exception stops the loop, entries handled before it
                                            // are still removed from the list below.
                                            deleted.add(alarmInfo);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Runs even after an exception, so the list, the view and the
                                // listener are updated with whatever was deleted.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        alarmInfos.removeAll(deleted);
                                        notifyDataSetChanged();
                                        // A null listener is allowed.
                                        if (deleteListener != null) {
                                            deleteListener.onDeleteFinished();
                                        }
                                    }
                                });
                            }
                        }).start();
                    }
                    // Dismissed for both confirm and cancel; on confirm this happens before the
                    // worker finishes.
                    f.dismiss();
                }
            });
            f.show(((GwellPushActivity) context).getSupportFragmentManager(), "HintDialogFragmemt");
        } else {
            ToastUtil.show(context, context.getString(R.string.no_choose));
        }
    }

    @Override
    public AlarmViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.rv_gwell_msg_item, parent, false);
        return new AlarmViewHolder(root);
    }

    @Override
    public void onBindViewHolder(final AlarmViewHolder holder, final int position) {
        // An unbound camera is no longer saved: its alarms show no name, as the call screen does.
        final GwellDeviceBean deviceBean = DeviceManager.getInstance(context).getDevice(alarmInfos.get(position).getSrcId());
        final GwellAlarmInfo alarmInfo = alarmInfos.get(position);
        Date date = new Date(alarmInfo.getAlarmTime());
        holder.deviceNameView.setText(context.getString(R.string.device) + ":" + (deviceBean == null ? "" : deviceBean.getDeviceName()));
        holder.timeView.setText(dateFormat.format(date) + "");
        // Type 2 shows the motion-detection label; any other value shows the digit 1.
        holder.typeView.setText(context.getString(R.string.type) + ":" + (alarmInfos.get(position).getType() == 2 ? context.getString(R.string.motion_detection) : 1));
        holder.selectBox.setChecked(alarmInfo.isSelected());
        // Glide first loads a thumbnail at 40% size and falls back to the launcher icon when the
        // image cannot be loaded.
        Glide.with(context).load(alarmInfo.getImagePath()).thumbnail(0.4f).error(R.drawable.ic_launcher).into(holder.iconView);
        // The click handler reads the position back from this tag.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In select mode a tap flips the box and the alarm's flag together, then rescans
                // all alarms. With three alarms of which two are selected, selecting the third
                // checks the select-all box; unchecking any row always clears it.
                if(selectMode){
                    holder.selectBox.setChecked(!holder.selectBox.isChecked());
                    alarmInfos.get((int) holder.itemView.getTag()).setSelect(holder.selectBox.isChecked());
                    if (holder.selectBox.isChecked()) {
                        boolean hasuncheck = false;
                        for(int i=0;i<alarmInfos.size();i++){
                            if(!alarmInfos.get(i).isSelected()){
                                hasuncheck =true;
                                break;
                            }
                        }
                        if(!hasuncheck){
                            selectAllBox.setChecked(true);
                        }else{
                            selectAllBox.setChecked(false);
                        }
                    } else {
                        selectAllBox.setChecked(false);
                    }
                }else{
                    // The viewer gets every alarm's image path in list order plus the tapped
                    // index, so it can page across all alarms starting from this one.
                    Intent intent = new Intent(context, ImgRecordDescActivity.class);
                    intent.putExtra("file_path", alarmInfo.getImagePath());
                    ArrayList<FileBean> beans=new ArrayList<>();
                    for(int i=0;i<alarmInfos.size();i++){
                        FileBean bean=new FileBean();
                        bean.setFilePath(alarmInfos.get(i).getImagePath());
                        beans.add(bean);
                    }
                    intent.putParcelableArrayListExtra("fileBeenList",beans);
                    intent.putExtra("index", (int)holder.itemView.getTag());
                    context.startActivity(intent);
                }
            }
        });

        // Box visibility follows selectMode, which setSelectMode refreshes on every row through
        // notifyDataSetChanged.
        if (selectMode) {
            holder.selectBox.setVisibility(View.VISIBLE);
            holder.selectBox.setChecked(alarmInfos.get(position).isSelected());
        } else {
            holder.selectBox.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return alarmInfos.size();
    }

    /**
     * Holds the row's child views, looked up once per inflated row.
     */
    static class AlarmViewHolder extends RecyclerView.ViewHolder {
        TextView timeView;
        TextView deviceNameView;
        TextView typeView;
        CheckBox selectBox;
        ImageView iconView;

        AlarmViewHolder(View itemView) {
            super(itemView);

            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            deviceNameView = (TextView) itemView.findViewById(R.id.tv_device_name);
            selectBox = (CheckBox) itemView.findViewById(R.id.cb_choose);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            typeView = (TextView) itemView.findViewById(R.id.tv_type);
        }
    }

    /**
     * Called on the handler's thread once deleteSelected has applied its removals.
     */
    public interface DeleteFinishedListener {
        void onDeleteFinished();
    }
}
