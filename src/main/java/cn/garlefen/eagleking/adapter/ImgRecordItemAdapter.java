/*
 * Binds each FileBean into a three-column grid cell: Glide loads the file as a thumbnail sized
 * from the screen width, and margins leave a 4dp gap between cells. In normal mode a click reports
 * the file and its position to the registered listener. In selection mode a click toggles the
 * cell's check mark, the item's selected flag and the flag on the entry with the same file path in
 * the static AnyChatManager.selectedFiles list, and keeps the "choose all" CheckBox in step.
 * setCbVisiable switches mode and rebinds every row, and convert, overridden from CommonAdapter,
 * sets up one row.
 */
package cn.garlefen.eagleking.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.adapter.base.CommonAdapter;
import cn.garlefen.eagleking.adapter.base.ViewHolder;
import cn.garlefen.eagleking.bean.FileBean;
import cn.garlefen.eagleking.device.AnyChatManager;
import cn.garlefen.eagleking.util.ScreenUtils;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

/**
 * 功能描述：媒体图片adapter
 */
public class ImgRecordItemAdapter extends CommonAdapter<FileBean> {
    /**
     * The same list handed to the superclass; the position stored in each item's tag indexes into
     * it.
     */
    private List<FileBean> mFiles;
    private OnItemClickListener mListener;
    private CheckBox choose_all;
    /**
     * True means selection mode, where clicks toggle check marks instead of reaching mListener.
     */
    private boolean isVisiable = false;

    public ImgRecordItemAdapter(Context context, int layoutId, List<FileBean> datas, CheckBox choose_all) {
        super(context, layoutId, datas);
        this.mFiles = datas;
        this.choose_all = choose_all;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * notifyDataSetChanged rebinds the visible rows so that each one gets the click handler for
     * the new mode.
     */
    public void setCbVisiable(boolean cbisClick) {
        isVisiable = cbisClick;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(final ViewHolder holder, final FileBean bean, int position) {
        int screenWidth = ScreenUtils.getScreenWidth(mContext);
        // One third of the screen width minus 8dp; for example, a 1080px screen with dpToPx(8) at
        // 24px gives 360 - 24 = 336px.
        int width = screenWidth / 3 - ScreenUtils.dpToPx(mContext,8);
        // The click handlers and the closing loop read this tag back as the index into mFiles.
        holder.itemView.setTag(position);
        Glide.with(mContext)
                .load(new File(bean.getFilePath()))
                .thumbnail(0.2f)
                .error(R.drawable.img_load_failure)
                .override(width, ScreenUtils.dpToPx(mContext, 151))
                .into((ImageView) holder.findView(R.id.iv_item));
        // The iv_type overlay shows only for files whose type is 1.
        holder.setVisible(R.id.iv_type, bean.getFileType() == 1 ? true : false);
        final GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.getItemView().getLayoutParams();
        // Positions 0, 3, 6… give (position + 1) % 3 == 1, so the first column gets no left margin
        // and the other two get 4dp.
        if ((position + 1) % 3 != 1) {
            layoutParams.leftMargin = ScreenUtils.dpToPx(mContext, 4);
        }
        // Only cells below the first row get a 4dp top margin.
        if (position >= 3) {
            layoutParams.topMargin = ScreenUtils.dpToPx(mContext, 4);
        }
        holder.findView(R.id.fl_img_container).setLayoutParams(layoutParams);
        holder.itemView.setOnClickListener(null);
        if (isVisiable) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Whether the check mark is visible stands for the cell's current selected
                    // state.
                    if (holder.findView(R.id.iv_checked).getVisibility() == View.VISIBLE) {
                        holder.findView(R.id.iv_checked).setVisibility(View.GONE);
                        // The scan stops at the first selectedFiles entry with the same path;
                        // choose_all is unchecked only if such an entry exists.
                        mFiles.get((int) holder.itemView.getTag()).setSelected(false);
                        for (int i = 0; i < AnyChatManager.selectedFiles.size(); i++) {
                            if (AnyChatManager.selectedFiles.get(i).getFilePath().equals(mFiles.get((int) holder.itemView.getTag()).getFilePath())) {
                                AnyChatManager.selectedFiles.get(i).setSelected(false);
                                choose_all.setChecked(false);
                                return;
                            }
                        }

                    } else {
                        holder.findView(R.id.iv_checked).setVisibility(View.VISIBLE);
                        mFiles.get((int) holder.itemView.getTag()).setSelected(true);
                        // Marks the matching selectedFiles entry, then checks choose_all only if
                        // no entry there is unselected (an empty list also checks it).
                        for (int i = 0; i < AnyChatManager.selectedFiles.size(); i++) {
                            if (AnyChatManager.selectedFiles.get(i).getFilePath().equals(mFiles.get((int) holder.itemView.getTag()).getFilePath())) {
                                AnyChatManager.selectedFiles.get(i).setSelected(true);
                                break;
                            }
                        }
                        boolean isCheck = false;
                        for (int i = 0; i < AnyChatManager.selectedFiles.size(); i++) {
                            if (!AnyChatManager.selectedFiles.get(i).isSelected()) {
                                isCheck = true;
                                break;
                            }

                        }
                        if(!isCheck){
                            choose_all.setChecked(true);
                        }
                    }
                }
            });

        } else {
            // Normal mode: the file and its position go to mListener, and nothing happens when no
            // listener is set.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(mFiles.get((int) holder.itemView.getTag()), (int) (holder.itemView.getTag()));
                    }
                }
            });
        }
        // Restores the check mark from the first selectedFiles entry with this file's path; with
        // no match, the icon keeps whatever visibility the recycled view had.
        for (int i = 0; i < AnyChatManager.selectedFiles.size(); i++) {
            if (AnyChatManager.selectedFiles.get(i).getFilePath().equals(mFiles.get((int) holder.itemView.getTag()).getFilePath())) {
                holder.findView(R.id.iv_checked).setVisibility(AnyChatManager.selectedFiles.get(i).isSelected() ? View.VISIBLE : View.GONE);
                break;
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(FileBean imgPath, int position);
    }
}
