/*
 * Shows each entry of a directory of image folders as a swipeable row with a thumbnail, a date and
 * a picture count, and deletes the folders a user picks. setImageDir supplies the directory and
 * sizes checkedFlags. Every later lookup re-lists that directory and maps a row position to the
 * entry at the same index. In edit mode a row tap or its CheckBox toggles checkedFlags, which
 * deleteSelected reads. Outside edit mode rows slide open to show a delete area, and the static
 * slideState plus openSlideItems record open rows so that a tap or a scroll closes them first.
 */
package cn.garlefen.eagleking.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.log.Logger;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.weight.swiperecycler.SlideDelete2;

import com.bumptech.glide.Glide;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;

public class ImgRecordAdapter extends RecyclerView.Adapter {
    private Context context;
    private File imageDir;
    private boolean editMode = false;
    private CheckBox allCheckBox;
    private boolean allChecked = false;
    /**
     * One flag per entry of imageDir, indexed like imageDir.list(); sized in setImageDir and after
     * deleteSelected, so it stays stale if entries are added or removed any other way.
     */
    private boolean[] checkedFlags;
    private DeleteCallback deleteCallback;
    private SimpleDateFormat dateFormat;
    private OnItemClickListener itemClickListener;
    /**
     * Static, so every ImgRecordAdapter instance shares it. It is 0 after a row reports that it
     * slid open and 1 after a close, and the constructor resets it to 1.
     */
    private static int slideState = 1;
    /**
     * Reused for every item tap: it is cleared and refilled with the tapped folder's file paths
     * before onItemClick, so the listener gets the same list instance each time.
     */
    private List<String> selectedPaths;
    private final int typeNone = 0, typeItem = 1;

    public interface OnItemClickListener {
        void onDeleteClick(View itemView, int position, String dir);

        void onItemClick(View itemView, int position, List<String> selectedPaths);
    }

    public interface DeleteCallback {
        void onDeleteComplete();
    }

    public void setDeleteCallback(DeleteCallback callback) {
        this.deleteCallback = callback;
    }

    /**
     * The array length comes from imageDir.list(), so the directory must exist and be listable
     * when this is called; every flag starts false.
     */
    public void setImageDir(File imageDir) {
        this.imageDir = imageDir;
        checkedFlags = new boolean[imageDir.list().length];
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.itemClickListener = mItemClickListener;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * The flag stays set after the call, so while it is true each edit-mode bind checks its row
     * again.
     */
    public void setAllChecked(boolean allChecked) {
        this.allChecked = allChecked;
        if (checkedFlags != null) {
            Arrays.fill(checkedFlags, allChecked);
        }
        notifyDataSetChanged();
    }

    /**
     * Only a scratch result of the scan in deleteSelected; it is reset at the start of every call.
     */
    private boolean hasSelection = false;

    /**
     * When at least one row is checked and a DeleteCallback is set, deletes each checked entry,
     * reallocates checkedFlags to the new entry count with all flags false, then reports
     * completion and refreshes. When rows are checked but no callback is set, nothing is deleted.
     * With nothing checked it only reports completion. Example: entries a, b, c with flags false,
     * true, true lose b and c, leaving one false flag.
     */
    public void deleteSelected() {
        hasSelection = false;
        for (int i = 0; i < checkedFlags.length; i++) {
            if (checkedFlags[i]) {
                hasSelection = true;
            }
        }
        if (hasSelection) {
            if (deleteCallback != null) {
                // list once so that deleting an entry does not shift the indexes of the later ones
                String[] names = imageDir.list();
                for (int i = 0; i < checkedFlags.length; i++) {
                    if (checkedFlags[i]) {
                        File filePath = new File(imageDir.getAbsolutePath() + File.separator + names[i]);
                        Logger.log("确定删除第" + i + "条，filepath:" + filePath.getAbsolutePath());
                        deleteRecursive(filePath);
                    }
                }
                // Sized from a fresh listing, so the flags match getItemCount again after the
                // deletion.
                checkedFlags = new boolean[imageDir.list().length];
                deleteCallback.onDeleteComplete();
                notifyDataSetChanged();
            }
        } else {
            if (deleteCallback != null) {
                deleteCallback.onDeleteComplete();
            }
        }

    }

    /**
     * Works depth first: plain files are deleted directly, a directory has its children removed
     * before itself, and a path that is neither a file nor a directory is left alone. An empty
     * directory, or one whose listFiles returns null, is deleted at once. The results of delete
     * are ignored, so a failed deletion gives no signal.
     */
    public void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isFile()) {
            fileOrDirectory.delete();
        } else if (fileOrDirectory.isDirectory()) {
            File[] childFile = fileOrDirectory.listFiles();
            if (childFile == null || childFile.length == 0) {
                fileOrDirectory.delete();
                return;
            }
            for (int i = 0; i < childFile.length; i++) {
                deleteRecursive(childFile[i]);
            }
            fileOrDirectory.delete();
        }
    }

    public ImgRecordAdapter(Context context, CheckBox allCheckBox, RecyclerView recyclerView) {
        this.context = context;
        this.allCheckBox = allCheckBox;
        // hh is the 12-hour field and the pattern has no AM/PM marker, so a morning time and an
        // afternoon time with the same hour print alike.
        dateFormat = new SimpleDateFormat("yyyyMMdd hh:mm");
        this.slideState = 1;
        selectedPaths = new ArrayList<>();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only vertical scrolling of more than 10 pixels in one callback closes open rows;
                // small jitters and horizontal moves leave them open.
                if (Math.abs(dy) > 10) {
                    closeSlideItems();
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ImgRecordHolder) holder, position);
    }

    /**
     * viewType is ignored; every row uses the same layout.
     */
    public ImgRecordHolder createItemHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.rv_img_record_item, viewGroup, false);
        return new ImgRecordHolder(view);
    }

    public void bindItem(final ImgRecordHolder holder, final int position) {
        // The tag carries the position to the click and touch listeners created below, which read
        // it when they fire.
        holder.itemView.setTag(position);
        // The row maps to the entry at index position of a fresh directory listing, so rows follow
        // the listing order, and an index past its end throws.
        final File dir = new File(imageDir.getAbsolutePath() + File.separator + imageDir.list()[(Integer) holder.itemView.getTag()]);
        // Only a non-empty directory fills the thumbnail and texts; otherwise the views keep
        // whatever a recycled holder showed before.
        if (dir.list() != null && dir.list().length != 0 && dir.isDirectory()) {
            // The thumbnail is the last name returned by dir.list(). File.list promises no order,
            // so which picture appears depends on the file system.
            File head = new File(dir.getAbsolutePath() + File.separator + dir.list()[dir.list().length - 1]);
            Glide.with(context)
                    .load(head)
                    .into(holder.headImage);
            String dates = dateFormat.format(new Date(head.lastModified()));
            holder.titleText.setText(dates);
            // The count is the number of entries in the folder, placed between two string
            // resources.
            holder.subTitleText.setText(context.getString(R.string.hantupian) + dir.list().length + context.getString(R.string.zhang));
        }

        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onDeleteClick(v, (Integer) holder.itemView.getTag(), dir.getAbsolutePath());
                }
            }
        });
        // Cleared first because a recycled holder may still carry the listener from an earlier
        // non-edit bind; only the non-edit branch below installs a new one.
        holder.slideDelete.setOnSlideDeleteListener(null);
        final ImgRecordHolder itemHolder = holder;
        // A touch counts as a tap when down and up lie within 5 pixels horizontally. For example,
        // down at 100 and up at 104 is a tap, but up at 106 is not. Taps return true; every other
        // event returns false, so the SlideDelete2 can handle dragging.
        holder.slideDelete.setOnTouchListener(new View.OnTouchListener() {
            float downX = 0f;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        float upX = event.getX();
                        if (Math.abs(downX - upX) <= 5f) {
                            // While any row is reported open, a tap only closes this row and
                            // resets slideState, without toggling or opening anything.
                            if (slideState == 0) {
                                itemHolder.slideDelete.slideTo(false);
                                slideState = 1;
                            } else {
                                if (editMode) {
                                    if (itemHolder.chooseBox.isChecked()) {
                                        itemHolder.chooseBox.setChecked(false);
                                        // After unchecking, the CheckBox listener is removed, so
                                        // later changes to this box do not reach checkedFlags
                                        // until the next bind installs it again.
                                        itemHolder.chooseBox.setOnCheckedChangeListener(null);
                                        checkedFlags[(Integer) itemHolder.itemView.getTag()] = false;
                                    } else {
                                        itemHolder.chooseBox.setChecked(true);
                                        checkedFlags[(Integer) itemHolder.itemView.getTag()] = true;
                                    }
                                } else {
                                    if (itemClickListener != null) {
                                        selectedPaths.clear();
                                        // Builds one absolute path per file of the tapped folder,
                                        // in the order perDir.list() returns them.
                                        File perDir = new File(imageDir.getAbsolutePath() + File.separator + imageDir.list()[((Integer) itemHolder.itemView.getTag())]);
                                        String path;
                                        for (int i = 0; i < perDir.list().length; i++) {
                                            path = perDir.getAbsolutePath() + File.separator + perDir.list()[i];
                                            selectedPaths.add(path);
                                        }
                                        itemClickListener.onItemClick(v, (Integer) itemHolder.itemView.getTag(), selectedPaths);
                                    }
                                }
                            }
                            return true;
                        }
                }
                return false;
            }
        });
        if (editMode) {
            holder.chooseBox.setVisibility(View.VISIBLE);
            holder.slideDelete.setSlide(false);
            holder.chooseBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Writes the index captured at bind time, not the current tag.
                    checkedFlags[position] = isChecked;
                    // Unchecking any single row also unchecks the select-all box.
                    if (!holder.chooseBox.isChecked()) {
                        allCheckBox.setChecked(false);
                    }
                }
            });
            // setChecked here fires the listener above, so each row's flag follows its stored state
            // on bind.
            if (allChecked) {
                holder.chooseBox.setChecked(true);
                allCheckBox.setChecked(true);
            } else {
                holder.chooseBox.setChecked(checkedFlags[position]);
                allCheckBox.setChecked(false);
            }
        } else {
            // Outside edit mode sliding is enabled, and the listener keeps slideState and
            // openSlideItems in step with each row's open or closed state.
            holder.slideDelete.setSlide(true);
            holder.chooseBox.setVisibility(View.GONE);
            holder.deleteLayout.setVisibility(View.VISIBLE);
            holder.slideDelete.setOnSlideDeleteListener(new SlideDelete2.OnSlideDeleteListener() {
                @Override
                public void onSlideOpened(final SlideDelete2 slideDelete) {
                    slideState = 0;
                    openSlideItems.add(slideDelete);
                }

                @Override
                public void onSlideClosed(SlideDelete2 slideDelete) {
                    slideState = 1;
                    openSlideItems.remove(slideDelete);
                }
            });

        }
    }

    /**
     * SlideDelete2 views whose delete action is currently shown; emptied by closeSlideItems.
     */
    private List<SlideDelete2> openSlideItems = new ArrayList<>();

    /**
     * Slides each recorded row closed, then empties the list at once rather than waiting for the
     * close callbacks.
     */
    public void closeSlideItems() {
        ListIterator<SlideDelete2> iterator = openSlideItems.listIterator();
        while (iterator.hasNext()) {
            SlideDelete2 item = iterator.next();
            item.slideTo(false);
        }
        openSlideItems.clear();
    }

    @Override

    public int getItemCount() {
        // Lists the directory on every call, so files added or removed outside this adapter change
        // the count while checkedFlags keeps its old length.
        return imageDir.list().length;
    }

    /**
     * Caches the row's views, which are looked up once per inflated layout.
     */
    static class ImgRecordHolder extends RecyclerView.ViewHolder {
        ImageView headImage;
        TextView titleText;
        TextView subTitleText;
        CheckBox chooseBox;
        SlideDelete2 slideDelete;
        FrameLayout deleteLayout;


        ImgRecordHolder(View view) {
            super(view);
            headImage = (ImageView) view.findViewById(R.id.iv_head);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            subTitleText = (TextView) view.findViewById(R.id.tv_sub_title);
            chooseBox = (CheckBox) view.findViewById(R.id.cb_choose);
            slideDelete = (SlideDelete2) view.findViewById(R.id.my_slide_delete);
            deleteLayout = (FrameLayout) view.findViewById(R.id.fl_delete);

        }
    }
}
