/*
 * Lists media folders from disk, one row per entry in files, each treated as a device folder
 * holding date folders of pictures and videos. Binding a row reads the folder tree and deletes
 * empty or non-directory entries on the way. It gathers every file into FileBean items for a
 * nested three-column grid run by ImgRecordItemAdapter. The shared checkbox goes to each grid, and
 * selectable decides whether grid items show their check boxes. Tapping a grid item opens the
 * viewer over that row's whole file list.
 */
package cn.garlefen.eagleking.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.bean.FileBean;
import cn.garlefen.eagleking.doorbell.ImgRecordDescActivity;
import cn.garlefen.eagleking.weight.CustomGridLayoutManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GwellMediaAdapter extends RecyclerView.Adapter<GwellMediaAdapter.MediaViewHolder> {
    private SimpleDateFormat dateFormat;
    private Context context;
    private List<File> files;
    private CheckBox checkBox;
    private boolean selectable = false;

    public GwellMediaAdapter(Context context, CheckBox checkBox) {
        this.context = context;
        this.checkBox = checkBox;
        // Titles show the day only, using the default locale and time zone.
        dateFormat = new SimpleDateFormat("yyyyMMdd");
    }

    /**
     * Kept by reference; it must be set before layout, as getItemCount reads it directly.
     */
    public void setFiles(List<File> files) {
        this.files = files;
        notifyDataSetChanged();
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        notifyDataSetChanged();
    }

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.rv_img_record_item, parent, false);
        return new MediaViewHolder(root);
    }

    @Override
    public void onBindViewHolder(final MediaViewHolder holder, int position) {
        holder.itemView.setTag(position);
        File deviceFolder = files.get(position);
        // list() returns null for a file that is not a directory, so a plain file or an empty
        // folder is deleted from disk. Its row is left blank but still counts in getItemCount.
        if (deviceFolder.list() == null || deviceFolder.list().length == 0 || !deviceFolder.isDirectory()) {
            deviceFolder.delete();
            holder.titleView.setText("");
            holder.contentList.setAdapter(null);
            return;
        } else {
            // Every date folder's files go into one list, and one grid below shows them all.
            final ArrayList<FileBean> beans = new ArrayList<>();
            // list() is read again on each pass, so after a deletion the remaining names shift
            // down, and the j-- below revisits the same index. With entries [a, b] where a is
            // empty, a is deleted, j goes to -1 and then 0, and b is read. If the delete fails, j
            // is not decremented and the loop moves on.
            for (int j = 0; j < deviceFolder.list().length; j++) {
                File dateFolder = new File(deviceFolder.getAbsoluteFile() + File.separator + deviceFolder.list()[j]);
                if (dateFolder.list() == null || dateFolder.list().length == 0 || !dateFolder.isDirectory()) {
                    if (dateFolder.delete()) {
                        j--;
                    }
                } else {
                    for (int i = 0; i < dateFolder.list().length; i++) {
                        String filePath = dateFolder.getAbsolutePath() + File.separator + dateFolder.list()[i];
                        // The title comes from the first file of each date folder, so when there
                        // are several date folders the last one read sets it.
                        if (i == 0) {
                            File file = new File(filePath);
                            String time = dateFormat.format(new Date(file.lastModified()));
                            holder.titleView.setText(time + "");
                        }

                        FileBean bean = new FileBean();
                        bean.setFilePath(filePath);
                        // Files ending in .jpg or .png get type 0 and .mp4 gets type 1; any other
                        // file keeps the bean's default type.
                        if (filePath.endsWith(".jpg") || filePath.endsWith(".png")) {
                            bean.setFileType(0);
                        } else if (filePath.endsWith(".mp4")) {
                            bean.setFileType(1);
                        }
                        bean.setSelected(false);
                        beans.add(bean);
                    }
                }
            }
            ImgRecordItemAdapter adapter = new ImgRecordItemAdapter(context, R.layout.rv_img_record_item_item, beans, checkBox);
            // Inner scrolling is turned off so that the outer list does the scrolling.
            CustomGridLayoutManager manager = new CustomGridLayoutManager(context, 3);
            manager.setScrollEnabled(false);
            holder.contentList.setLayoutManager(manager);
            holder.contentList.setAdapter(adapter);
            adapter.setCbVisiable(selectable);
            adapter.setOnItemClickListener(new ImgRecordItemAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(FileBean fileBean, int position) {
                    Intent intent = new Intent(context, ImgRecordDescActivity.class);
                    intent.putExtra("file_path", fileBean.getFilePath());
                    intent.putParcelableArrayListExtra("fileBeenList",beans);
                    // position indexes beans, the combined list across all date folders of this
                    // row.
                    intent.putExtra("index", position);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    static class MediaViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        RecyclerView contentList;

        MediaViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.tv_head);
            contentList = (RecyclerView) itemView.findViewById(R.id.rv_contents);
        }
    }
}
