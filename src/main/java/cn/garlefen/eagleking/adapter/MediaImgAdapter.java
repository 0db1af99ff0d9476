/*
 * A RecyclerView adapter that shows each FileBean as a thumbnail in a three-column grid. The first
 * row is pushed down by a 28dp top margin, and the other cells are spaced 4dp apart. Selection
 * state lives only in the selected flag of the beans in the adapter's own list. In edit mode a
 * click toggles that flag and the check icon, and keeps the "choose all" CheckBox in step.
 * Otherwise a click reports the file and its position to the listener. onCreateViewHolder and
 * onBindViewHolder delegate to createHolder and bindItem.
 */
package cn.garlefen.eagleking.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.bean.FileBean;
import cn.garlefen.eagleking.util.ScreenUtils;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

public class MediaImgAdapter extends RecyclerView.Adapter {
    private Context context;
    private OnItemClickListener itemClickListener;
    private List<FileBean> files;
    /**
     * True means a click toggles selection instead of reporting to itemClickListener.
     */
    private boolean editMode;

    private CheckBox chooseAll;

    public MediaImgAdapter(Context context, CheckBox chooseAll, List<FileBean> files) {
        this.context = context;
        this.chooseAll = chooseAll;
        this.files = files;
    }

    public ImgViewHolder createHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        return new ImgViewHolder(LayoutInflater.from(context).inflate(R.layout.rv_img_record_item_item, parent, false));
    }

    public void bindItem(final ImgViewHolder holder, final int position) {
        holder.itemView.setTag(position);
        int screenWidth = ScreenUtils.getScreenWidth(context);
        // Cell width is a third of the screen minus 8dp, and the thumbnail is decoded at that
        // width by 151dp.
        final int width = screenWidth / 3 - ScreenUtils.dpToPx(context, 8);
        holder.itemView.setTag(position);
        Glide.with(context)
                .load(new File(files.get(position).getFilePath()))
                .thumbnail(0.2f)
                .error(R.drawable.img_load_failure)
                .override(width, ScreenUtils.dpToPx(context, 151))
                .into(holder.imageView);
        final GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        // Positions 0, 3, 6… are the first column and get no left margin.
        if ((position + 1) % 3 != 1) {
            layoutParams.leftMargin = ScreenUtils.dpToPx(context, 4);
        }
        // Both branches assign topMargin: 28dp for the first row and 4dp for all other rows.
        if (position < 3) {
            layoutParams.topMargin = ScreenUtils.dpToPx(context, 28);
        } else {
            layoutParams.topMargin = ScreenUtils.dpToPx(context, 4);
        }
        holder.container.setLayoutParams(layoutParams);
        holder.itemView.setOnClickListener(null);
        if (editMode) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.checkedIcon.getVisibility() == View.VISIBLE) {
                        holder.checkedIcon.setVisibility(View.GONE);
                        files.get((int) holder.itemView.getTag()).setSelected(false);
                        for (int i = 0; i < files.size(); i++) {
                            // The clicked bean's own path always matches by the time the scan
                            // reaches it, so every deselection unchecks chooseAll.
                            if (files.get(i).getFilePath().equals(files.get((int) holder.itemView.getTag()).getFilePath())) {
                                files.get(i).setSelected(false);
                                chooseAll.setChecked(false);
                                return;
                            }
                        }
                    } else {
                        holder.checkedIcon.setVisibility(View.VISIBLE);
                        files.get((int) holder.itemView.getTag()).setSelected(true);
                        for (int i = 0; i < files.size(); i++) {
                            if (files.get(i).getFilePath().equals(files.get((int) holder.itemView.getTag()).getFilePath())) {
                                files.get(i).setSelected(true);
                                break;
                            }
                        }
                        // chooseAll is checked only when no file in the list is unselected; for
                        // example, with four files, selecting the last unselected one checks it.
                        boolean isCheck = false;
                        for (int i = 0; i < files.size(); i++) {
                            if (!files.get(i).isSelected()) {
                                isCheck = true;
                                break;
                            }
                        }
                        if (!isCheck) {
                            chooseAll.setChecked(true);
                        }
                    }
                }
            });
        } else {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(files.get((int) holder.itemView.getTag()), ((int) holder.itemView.getTag()));
                    }
                }
            });
        }

        // There is no break, so every file sharing this path is checked and the last match decides
        // the icon; with unique paths the icon follows this item's own flag.
        for (int i = 0; i < files.size(); i++) {
            if (files.get(i).getFilePath().equals(files.get((int) holder.itemView.getTag()).getFilePath())) {
                if (files.get(i).isSelected()) {
                    holder.checkedIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.checkedIcon.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    /**
     * Caches the thumbnail, its container and the check icon so bindItem does no view lookups.
     */
    class ImgViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        FrameLayout container;
        ImageView checkedIcon;

        public ImgViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_item);
            container = (FrameLayout) itemView.findViewById(R.id.fl_img_container);
            checkedIcon = (ImageView) itemView.findViewById(R.id.iv_checked);

        }

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;

    }

    /**
     * 点击条目回调
     */
    public interface OnItemClickListener {
        /**
         * The position is passed boxed as an Integer.
         */
        void onItemClick(FileBean image, Integer position);
    }

    /**
     * 设置编辑模式
     */
    public void setEditMode(boolean editMode) {
        // Rebinds the visible rows so that each one picks up the click handler for the new mode.
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // createHolder is the only source of holders, which is why onBindViewHolder can cast every
        // holder to ImgViewHolder.
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ImgViewHolder) holder, position);
    }
}
