/*
 * Binds FileBean thumbnails whose downloadState drives each row: 0 shows nothing extra, 1 shows a
 * progress bar with a percentage, and 2 shows a play icon. updateProgress moves files between
 * these states as task progress arrives and keeps percentages in a map keyed by thumbnail path,
 * which onBindViewHolder reads. In choose mode a tap toggles selection and updates the shared
 * chooseAll checkbox; otherwise a tap goes to the listener, as a cancel while downloading and as a
 * click in every other state.
 */
package cn.garlefen.eagleking.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.bean.AnyChatTask;
import cn.garlefen.eagleking.bean.FileBean;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 录像缩略图，三个一行：下载中显示进度，已下载显示播放标记；选择模式下点选，否则点击回调
 */
public class MediaVideoAdapter extends RecyclerView.Adapter<MediaVideoAdapter.VideoViewHolder> {
    private Context context;
    /**
     * Checkbox owned by the screen; the adapter only sets its checked state to show whether every
     * file is selected.
     */
    private CheckBox chooseAll;
    private List<FileBean> files;
    private boolean chooseMode;
    private ItemActionListener listener;
    /** 下载中文件的进度，按缩略图路径 */
    private Map<String, Integer> progresses = new HashMap<>();

    public interface ItemActionListener {
        void onItemClick(FileBean fileBean);

        void onItemCancel(FileBean fileBean);
    }

    public MediaVideoAdapter(Context context, CheckBox chooseAll, List<FileBean> files) {
        this.context = context;
        this.chooseAll = chooseAll;
        this.files = files;
    }

    public void setItemActionListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Rebinds every row, because both the check icon and the click behaviour depend on this flag.
     */
    public void setChooseMode(boolean chooseMode) {
        this.chooseMode = chooseMode;
        notifyDataSetChanged();
    }

    /** 任务的进度：-1 取消，100 下载完成 */
    public void updateProgress(AnyChatTask task, int progress) {
        for (int i = 0; i < files.size(); i++) {
            FileBean file = files.get(i);
            // Matches a task to a file by turning the thumbnail's file name into the video name,
            // so /x/a.jpg becomes a.mp4; every file that matches is updated, not only the first.
            if (new File(file.getFilePath()).getName().replace(".jpg", ".mp4").equals(task.getName())) {
                // -1 resets a file to state 0 and 100 or more sets state 2, and both drop the
                // stored percentage; any value in between sets state 1, records the task id on the
                // file and stores the percentage, so 42 is shown as 42%.
                if (progress < 0) {
                    file.setDownloadState(0);
                    progresses.remove(file.getFilePath());
                } else if (progress >= 100) {
                    file.setDownloadState(2);
                    progresses.remove(file.getFilePath());
                } else {
                    file.setDownloadState(1);
                    file.setTaskId(task.getTastId());
                    progresses.put(file.getFilePath(), progress);
                }
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.rv_media_video_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final VideoViewHolder holder, int position) {
        final FileBean file = files.get(position);
        Glide.with(context).load(new File(file.getFilePath())).error(R.drawable.img_load_failure).into(holder.imageView);
        holder.checkedIcon.setVisibility(chooseMode && file.isSelected() ? View.VISIBLE : View.GONE);
        holder.playIcon.setVisibility(file.getDownloadState() == 2 ? View.VISIBLE : View.GONE);
        boolean downloading = file.getDownloadState() == 1;
        holder.progressBar.setVisibility(downloading ? View.VISIBLE : View.GONE);
        holder.progressText.setVisibility(downloading ? View.VISIBLE : View.GONE);
        if (downloading) {
            // A file in state 1 with no entry in the map shows 0, which avoids unboxing a null.
            Integer progress = progresses.get(file.getFilePath());
            holder.progressBar.setProgress(progress == null ? 0 : progress);
            holder.progressText.setText((progress == null ? 0 : progress) + "%");
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseMode) {
                    file.setSelected(!file.isSelected());
                    // Recomputes select-all over the whole list after each toggle, so deselecting
                    // any one file unchecks chooseAll.
                    boolean all = true;
                    for (FileBean f : files) {
                        all &= f.isSelected();
                    }
                    chooseAll.setChecked(all);
                    // Uses the holder's current adapter position rather than the position captured
                    // at bind time, which may have shifted since.
                    notifyItemChanged(holder.getAdapterPosition());
                } else if (listener != null) {
                    // While state is 1 a tap asks for cancellation; in any other state it is an
                    // ordinary click.
                    if (file.getDownloadState() == 1) {
                        listener.onItemCancel(file);
                    } else {
                        listener.onItemClick(file);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView checkedIcon;
        ImageView playIcon;
        ProgressBar progressBar;
        TextView progressText;

        VideoViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_item);
            checkedIcon = (ImageView) itemView.findViewById(R.id.iv_checked);
            playIcon = (ImageView) itemView.findViewById(R.id.iv_type);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_progress);
            progressText = (TextView) itemView.findViewById(R.id.tv_progress);
        }
    }
}
