/*
 * Shows a grid of area groups plus an add tile, held as a null entry in groups, that asks for a
 * new area. In normal mode icon and name taps go to the GroupListener and a long press switches
 * every tile into delete mode. In delete mode tiles shake, and areas other than five built-in
 * names show a delete button that removes the group through DeviceManager.gatewayApi on a worker
 * thread and reports back through the Handler. Shaking uses one Timer and TimerTask per position,
 * stored by index in timers and timerTasks and all cancelled when a tile binds in normal mode or
 * setGroups replaces the data.
 */
package cn.garlefen.eagleking.adapter;

import app.log.Logger;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.util.ToastUtil;

import com.bumptech.glide.Glide;
import com.eltezo.zllctl.GroupInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeAreaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<GroupInfo> groups;
    private Context context;
    /**
     * Turned on by a long press and off by setDeleteMode or a successful delete; every bind reads
     * it.
     */
    private boolean inDeleteMode = false;
    private GroupListener listener;
    /**
     * Bound to the looper of the thread that builds the adapter; timer ticks and delete results
     * are posted to it.
     */
    private Handler handler;
    /**
     * Indexed by adapter position; a null slot means that tile has no shake timer.
     */
    private List<Timer> timers;
    private List<TimerTask> timerTasks;
    private List<View> itemViews;

    public interface GroupListener {
        void onAddAreaClick();

        void onGroupIconClick(GroupInfo groupInfo);

        void onGroupNameClick(View view, int pos, GroupInfo groupInfo);
    }

    public HomeAreaAdapter(Context context) {
        this.context = context;
        handler = new Handler();
    }

    public void setListener(GroupListener listener) {
        this.listener = listener;
    }

    /**
     * Rebinding every tile applies the mode; turning it off is what stops the shaking, since the
     * normal-mode bind cancels all timers.
     */
    public void setDeleteMode(boolean inDeleteMode) {
        this.inDeleteMode = inDeleteMode;
        this.notifyDataSetChanged();
    }

    public boolean isDeleteMode() {
        return inDeleteMode;
    }

    /**
     * Old timers are cancelled before their lists are dropped so none keep ticking; timers is null
     * before the first call, hence the check. getItemCount reads groups, so this must run before
     * layout.
     */
    public void setGroups(List<GroupInfo> groups) {
        this.groups = groups;
        if (timers != null) {
            cancelTimers();
        }
        timers = new ArrayList<>();
        timerTasks = new ArrayList<>();
        itemViews = new ArrayList<>();
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int i) {
        // A null entry marks the add tile: non-null groups are type 1, null ones type 2.
        return groups.get(i) != null ? 1 : 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 gets the area tile layout; any other type gets the add-area layout.
        return viewType == 1 ? new GroupViewHolder(LayoutInflater.from(context).inflate(R.layout.rv_area_layout, parent, false))
                : new AddViewHolder(LayoutInflater.from(context).inflate(R.layout.rv_add_area_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Add tiles carry a null group, so only this branch reads group data.
        if (viewHolder instanceof GroupViewHolder) {
            final GroupViewHolder holder = (GroupViewHolder) viewHolder;
            //将pos设置holder
            holder.itemView.setTag(position);
            //将Timer数据与ViewHolder的数据对应
            if (timers.size() <= position) {
                // Pads both lists with nulls up to and including this position so startShaking can
                // index them. Example: size 1 at position 3 adds slots 1, 2 and 3 to each list.
                for (int i = timers.size(); i <= position; i++) {
                    timers.add(null);
                    timerTasks.add(null);
                }
            }
            //将ViewHolder数据与item的数据一一对应

            if (itemViews.size() <= position) {
                for (int i = itemViews.size(); i <= position; i++) {
                    itemViews.add(viewHolder.itemView);
                }
            }

            String areaName = groups.get(position).getGroupName();
            // Names equal to the keting, woshi, chufang, yangtai or yushi strings get their own
            // icon; any other name, null included, falls through to q_zdy.
            if (context.getString(R.string.keting).equals(areaName)) {
                Glide.with(context).load(R.drawable.s_kt).into((holder.iconView));

            } else if (context.getString(R.string.woshi).equals(areaName)) {
                Glide.with(context).load(R.drawable.s_ws).into((holder.iconView));
            } else if (context.getString(R.string.chufang).equals(areaName)) {
                Glide.with(context).load(R.drawable.s_cf).into((holder.iconView));
            } else if (context.getString(R.string.yangtai).equals(areaName)) {
                Glide.with(context).load(R.drawable.s_yt).into((holder.iconView));
            } else if (context.getString(R.string.yushi).equals(areaName)) {
                Glide.with(context).load(R.drawable.s_ys).into((holder.iconView));
            } else {
                Glide.with(context).load(R.drawable.q_zdy).into((holder.iconView));
            }
            holder.nameText.setText(areaName);
            if (inDeleteMode) {
                holder.deleteView.setVisibility(View.VISIBLE);
                holder.iconView.setOnClickListener(null);
                holder.nameText.setOnClickListener(null);
                holder.itemView.setOnClickListener(null);
                String name = groups.get((int) holder.itemView.getTag()).getGroupName();
                // Areas with one of the five built-in names keep the delete button hidden and get
                // no delete handler here.
                if (context.getString(R.string.keting).equals(name) || context.getString(R.string.woshi).equals(name) || context.getString(R.string.chufang).equals(name)
                        || context.getString(R.string.yangtai).equals(name) || context.getString(R.string.yushi).equals(name)) {
                    holder.deleteView.setVisibility(View.GONE);
                } else {
                    holder.deleteView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // deleteGroup runs off the UI thread; its result is posted to the
                            // Handler so the toast and refresh run on the Handler's thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    final int result = DeviceManager.gatewayApi.deleteGroup(groups.get((int) holder.itemView.getTag()).getGroupName());
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A negative result is treated as failure, zero or
                                            // more as success.
                                            if (result >= 0) {
                                                ToastUtil.show(context, context.getString(R.string.delete_success));
                                                inDeleteMode = false;
                                                // Empties the shared group cache and then calls
                                                // getGroups so it is filled again.
                                                DeviceManager.groups.clear();
                                                DeviceManager.gatewayApi.getGroups();
                                            } else {
                                                ToastUtil.show(context, context.getString(R.string.delete_error));
                                            }
                                        }
                                    });
                                }
                            }).start();

                            Logger.debug("删除区域", new Object[0]);
                        }
                    });
                }


                // Starts a timer for this position only if none exists, so repeated binds in
                // delete mode do not stack timers.
                startShaking(holder.itemView);
            } else {
                // Cancels the timers of every position, not just this one, so any normal-mode bind
                // ends all shaking.
                cancelTimers();
                holder.deleteView.setVisibility(View.GONE);
                holder.iconView.setOnClickListener(null);
                holder.nameText.setOnClickListener(null);
                holder.iconView.setOnLongClickListener(null);
                holder.nameText.setOnLongClickListener(null);
                holder.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onGroupIconClick(groups.get((int) holder.itemView.getTag()));
                        }
                    }
                });
                holder.nameText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onGroupNameClick(view, (int) holder.itemView.getTag(), groups.get((int) holder.itemView.getTag()));
                        }
                    }
                });
                // A long press on icon or name puts every tile into delete mode and returns true
                // to consume the event, so no click follows.
                holder.iconView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        inDeleteMode = true;
                        notifyDataSetChanged();
                        return true;
                    }
                });
                holder.nameText.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        inDeleteMode = true;
                        notifyDataSetChanged();
                        return true;
                    }
                });

            }
        } else {
            ((AddViewHolder) viewHolder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The add tile only forwards the tap to onAddAreaClick.
                    if (listener != null) {
                        listener.onAddAreaClick();
                    }
                }
            });
        }
    }

    /**
     * Cancels and forgets both the Timer and its TimerTask; java.util.Timer will not schedule a
     * cancelled task, so nulling the slots makes startShaking build fresh ones. Both lists are
     * padded together, so they have the same length.
     */
    private void cancelTimers() {
        for (int i = 0; i < timers.size(); i++) {
            if (timers.get(i) != null) {
                timers.get(i).cancel();
                timers.set(i, null);
            }
            if (timerTasks.get(i) != null) {
                timerTasks.get(i).cancel();
                timerTasks.set(i, null);
            }
        }
    }


    /**
     * pos comes from the tag set at bind time and must be inside the padded lists. The task posts
     * to the Handler because a TimerTask runs on the Timer's own thread and views are animated on
     * the UI thread.
     */
    private void startShaking(final View view) {
        final int pos = (int) view.getTag();
        if (timerTasks.get(pos) == null) {
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            //执行震动
                            shakeView(view);
                        }
                    });
                }
            };
            timerTasks.set(pos, task);
        }
        if (timers.get(pos) == null) {
            Timer timer = new Timer();
            // First shake at once, then every 900 ms; each shake lasts 1000 ms, so one shake
            // starts 100 ms before the last one ends.
            timer.schedule(timerTasks.get(pos), 0, 900);
            timers.set(pos, timer);
        }
    }

    private void shakeView(View view) {
        final int pos = (int) view.getTag();

        // Keyframes in pixels: x goes 0 to 6 and back, y 0 to -3, then to 3 and back to 0, so each
        // shake ends at the resting position.
        ObjectAnimator xAnim = ObjectAnimator.ofFloat(view, "translationX"
                , 0, 1, 2, 3, 4, 5, 6, 5, 4, 3, 2, 1, 0);
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(view, "translationY"
                , 0, -1, -2, -3, -2, -1, 0, 1, 2, 3, 2, 1, 0);
        AnimatorSet setAnimator = new AnimatorSet();
        //设置动画一起执行，并设置时间
        setAnimator.play(xAnim).with(yAnim);
        // The duration applies to both animators in the set.
        setAnimator.setDuration(1000);
        setAnimator.start();
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    /**
     * Holds the label, icon and delete badge found in rv_area_layout.
     */
    private static class GroupViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView iconView;
        ImageView deleteView;

        GroupViewHolder(View v) {
            super(v);
            nameText = v.findViewById(R.id.tv_name);
            iconView = v.findViewById(R.id.iv_icon);
            deleteView = v.findViewById(R.id.iv_delete);
        }
    }

    /**
     * Caches no views; its click handler is attached at bind time.
     */
    private static class AddViewHolder extends RecyclerView.ViewHolder {
        AddViewHolder(View v) {
            super(v);
        }
    }
}
