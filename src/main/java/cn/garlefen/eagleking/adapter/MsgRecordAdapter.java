/*
 * Lists stored messages as swipeable rows with a title and body, and removes the ones a user
 * checks from both the ActiveAndroid table and the list after a confirmation dialog. setMsgList
 * supplies the list and sizes checkedFlags to it. In edit mode, bindItem, the row touch handler
 * and the CheckBox listener keep those flags in step with the checkboxes. Outside edit mode rows
 * slide open to show a delete area, and the static slideState and openSlideItems record open rows
 * so that a tap or a scroll closes them.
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
import android.widget.TextView;

import app.log.Logger;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.bean.MsgRecord;
import cn.garlefen.eagleking.dialog.HintDialogFragmemt;
import cn.garlefen.eagleking.doorbell.PullMsgActivity;
import cn.garlefen.eagleking.weight.swiperecycler.SlideDelete2;

import com.activeandroid.query.Delete;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;

public class MsgRecordAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Null until setMsgList is called, yet getItemCount and bindItem read it, so the list must be
     * set before the RecyclerView asks for items.
     */
    private List<MsgRecord> msgList;
    private boolean editMode = false;
    private CheckBox allCheckBox;
    private boolean allChecked = false;
    /**
     * One flag per message, indexed like msgList; setMsgList reallocates it with all flags false.
     */
    private boolean[] checkedFlags;
    private OnItemClickListener itemClickListener;
    private DeleteCallback deleteCallback;
    /**
     * Static, so every MsgRecordAdapter shares it. It is 0 after a row reports that it slid open
     * and 1 after it closes.
     */
    private static int slideState = 1;
    private final int typeNone = 0, typeItem = 1;

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position, MsgRecord msg);
    }

    public interface DeleteCallback {
        void onDeleteComplete();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setDeleteCallback(DeleteCallback callback) {
        this.deleteCallback = callback;
    }


    /**
     * Also serves as the reset after a deletion: calling it again with the same list drops every
     * check.
     */
    public void setMsgList(List<MsgRecord> msgList) {
        this.msgList = msgList;
        checkedFlags = new boolean[this.msgList.size()];
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * The flag stays set after the call, so each edit-mode bind checks its row again while it is
     * true.
     */
    public void setAllChecked(boolean allChecked) {
        this.allChecked = allChecked;
        if (checkedFlags != null) {
            Arrays.fill(checkedFlags, allChecked);
        }
        notifyDataSetChanged();
    }

    private boolean hasSelection = false;

    /**
     * Asks for confirmation when something is checked, then removes the checked messages from the
     * database and the list before reporting completion.
     */
    public void deleteSelected() {
        hasSelection = false;
        for (int i = 0; i < checkedFlags.length; i++) {
            if (checkedFlags[i]) {
                Logger.log("选中了" + i);
                hasSelection = true;
            }
        }
        if (hasSelection) {
            // Nothing is removed until onConfirm runs; closing the dialog any other way leaves the
            // messages in place and skips onDeleteComplete.
            final HintDialogFragmemt dialogFragmemt = new HintDialogFragmemt();
            dialogFragmemt.setContent(context.getString(R.string.enture_cancel));
            dialogFragmemt.setListener(new HintDialogFragmemt.HintConfirmListener() {
                @Override
                public void onConfirm() {
                    // from the end, so that removing a row does not shift the indexes of the earlier ones
                    for (int i = checkedFlags.length - 1; i >= 0; i--) {
                        // Example: flags true, false, true over three messages remove index 2 and
                        // then index 0, leaving the middle message.
                        if (checkedFlags[i]) {
                            // Deletes the stored row whose id matches this message's getId, so the
                            // table and the list lose the same record.
                            new Delete().from(MsgRecord.class).where("id = ?", msgList.get(i).getId()).execute();
                            msgList.remove(i);
                        }
                    }
                    // Reallocates checkedFlags to the shorter list with all flags false, and
                    // refreshes the rows.
                    setMsgList(msgList);
                    if (deleteCallback != null) {
                        deleteCallback.onDeleteComplete();
                    }
                    dialogFragmemt.dismiss();
                }
            });
            // The context must be a PullMsgActivity, because its fragment manager shows the
            // dialog; any other context fails this cast.
            dialogFragmemt.show(((PullMsgActivity) context).getSupportFragmentManager(), "HintDialogFragmemt");
        } else {
            if (deleteCallback != null) {
                deleteCallback.onDeleteComplete();
            }
        }
    }


    /**
     * slideState is not reset here, so a value left by another instance carries over.
     */
    public MsgRecordAdapter(Context context, CheckBox allCheckBox, RecyclerView recyclerView) {
        this.context = context;
        this.allCheckBox = allCheckBox;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Vertical scrolling of more than 10 pixels in one callback closes every open row.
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
        bindItem((MsgRecordHolder) holder, position);
    }

    public MsgRecordHolder createItemHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.rv_msg_record_item, viewGroup, false);
        return new MsgRecordHolder(view);
    }

    private List<SlideDelete2> openSlideItems = new ArrayList<>();

    public void bindItem(final MsgRecordHolder holder, final int position) {
        holder.titleText.setText(msgList.get(position).title);
        holder.contentText.setText(msgList.get(position).message);
        // The tag carries the position to the listeners below, which read it when they fire.
        holder.itemView.setTag(position);
        // The delete area reports through onItemClick with the current message, so the listener
        // receives the record to act on.
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, (Integer) holder.itemView.getTag(), msgList.get((Integer) holder.itemView.getTag()));
                }
            }
        });

        // Cleared because a recycled holder may still hold a listener from an earlier non-edit
        // bind.
        holder.slideDelete.setOnSlideDeleteListener(null);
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
                        // A tap means down and up lie within 5 pixels horizontally. Only edit mode
                        // toggles a row; outside edit mode a tap on a closed row does nothing but
                        // still returns true.
                        if (Math.abs(downX - upX) <= 5f) {
                            // While a row is reported open, a tap closes this row instead of
                            // toggling it.
                            if (slideState == 0) {
                                holder.slideDelete.slideTo(false);
                                slideState = 1;
                            } else {
                                Logger.log("onclick:" + editMode);
                                if (editMode) {
                                    if (holder.chooseBox.isChecked()) {
                                        holder.chooseBox.setChecked(false);
                                        holder.chooseBox.setOnCheckedChangeListener(null);
                                        checkedFlags[(Integer) holder.itemView.getTag()] = false;
                                    } else {
                                        holder.chooseBox.setChecked(true);
                                        checkedFlags[(Integer) holder.itemView.getTag()] = true;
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
            // setChecked fires the listener above, so the flags follow the row's stored state on every bind.
            if (allChecked) {
                holder.chooseBox.setChecked(true);
                allCheckBox.setChecked(true);
            } else {
                holder.chooseBox.setChecked(checkedFlags[position]);
                allCheckBox.setChecked(false);
            }
        } else {
            holder.slideDelete.setSlide(true);
            holder.chooseBox.setVisibility(View.GONE);
            holder.deleteLayout.setVisibility(View.VISIBLE);
            // Keeps slideState and openSlideItems in step with each row's open or closed state, so
            // taps and scrolls can close rows.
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
     * Slides each recorded row closed, then empties the list without waiting for the close
     * callbacks.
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
        return msgList.size();
    }

    /**
     * Caches the row's views, which are looked up once per inflated layout.
     */
    static class MsgRecordHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView contentText;
        CheckBox chooseBox;
        SlideDelete2 slideDelete;
        FrameLayout deleteLayout;

        MsgRecordHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            contentText = (TextView) view.findViewById(R.id.tv_content);
            chooseBox = (CheckBox) view.findViewById(R.id.cb_choose);
            slideDelete = (SlideDelete2) view.findViewById(R.id.my_slide_delete);
            deleteLayout = (FrameLayout) view.findViewById(R.id.fl_delete);
        }
    }
}
