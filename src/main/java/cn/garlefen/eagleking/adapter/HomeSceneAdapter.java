/*
 * Shows scene tiles whose icons load from each scene's icon path, with the same shake-to-delete
 * mode as the area grid. In normal mode an icon tap asks the SceneListener to open the scene, a
 * name tap asks it to enter the scene, and a long press on either turns on delete mode for every
 * tile. In delete mode each tile shakes on its own Timer, and scenes other than four built-in
 * names show a delete button that hands the position and scene to onSceneDelete. Timers and tasks
 * are stored by position and cancelled when a tile binds in normal mode or setScenes replaces the
 * list.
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

import com.bumptech.glide.Glide;
import com.eltezo.zllctl.SenceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeSceneAdapter extends RecyclerView.Adapter<HomeSceneAdapter.SceneViewHolder> {
    private List<SenceInfo> scenes;
    private Context context;
    private boolean inDeleteMode = false;
    private SceneListener listener;
    private Handler handler;
    /**
     * Indexed by adapter position; a null slot means no shake timer for that tile.
     */
    private List<Timer> timers;
    private List<TimerTask> timerTasks;

    public interface SceneListener {
        void onSceneDelete(int pos, SenceInfo sceneInfo);

        void onSceneOpen(SenceInfo scene);

        void onSceneEnter(SenceInfo scene);
    }

    public void setListener(SceneListener listener) {
        this.listener = listener;
    }

    public HomeSceneAdapter(Context context) {
        this.context = context;
        handler = new Handler();
    }

    /**
     * Old timers are cancelled before the lists are replaced so none keep ticking; the null check
     * covers the first call. getItemCount reads scenes, so this must run before layout.
     */
    public void setScenes(List<SenceInfo> scenes) {
        this.scenes = scenes;
        if (timers != null) {
            cancelTimers();
        }
        timers = new ArrayList<>();
        timerTasks = new ArrayList<>();
        this.notifyDataSetChanged();
    }

    /**
     * Turning delete mode off rebinds every tile, and the normal-mode bind cancels all timers.
     */
    public void setDeleteMode(boolean inDeleteMode) {
        this.inDeleteMode = inDeleteMode;
        this.notifyDataSetChanged();
    }

    public boolean isDeleteMode() {
        return inDeleteMode;
    }

    @Override
    public SceneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SceneViewHolder(LayoutInflater.from(context).inflate(R.layout.rv_area_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final SceneViewHolder holder, final int position) {
        //将pos设置holder
        holder.itemView.setTag(position);
        //将Timer数据与ViewHolder的数据对应
        if (timers.size() <= position) {
            // Pads both timer lists with nulls through this position so startShaking can index it;
            // for example size 0 at position 2 adds three slots to each.
            for (int i = timers.size(); i <= position; i++) {
                timers.add(null);
                timerTasks.add(null);
            }
        }
        holder.nameText.setText(scenes.get(position).getSenceName());
        // s_zdy is shown while the scene's icon loads.
        Glide.with(context).load(scenes.get(position).getSenceIconPath()).placeholder(R.drawable.s_zdy)
                .into(holder.iconView);
        if (inDeleteMode) {
            holder.deleteView.setVisibility(View.VISIBLE);
            String name = scenes.get((int) holder.itemView.getTag()).getSenceName();
            // Scenes named by the huijia, lijia, qichuang or shuijiao strings keep the delete
            // button hidden.
            if (context.getString(R.string.huijia).equals(name) || context.getString(R.string.lijia).equals(name)
                    || context.getString(R.string.qichuang).equals(name) || context.getString(R.string.shuijiao).equals(name)) {
                holder.deleteView.setVisibility(View.GONE);
            }
            holder.iconView.setOnClickListener(null);
            holder.nameText.setOnClickListener(null);
            holder.deleteView.setOnClickListener(null);
            // Attached even for built-in scenes, whose button is gone and so receives no taps.
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Only reports the request; removing the scene and refreshing the list are
                        // left to the listener.
                        listener.onSceneDelete((int) holder.itemView.getTag(), scenes.get((int) holder.itemView.getTag()));
                    }
                    Logger.debug("删除场景", new Object[0]);
                }
            });
            // Creates a timer for this position only if none exists, so rebinds in delete mode do
            // not add timers.
            startShaking(holder.itemView);
        } else {
            // Cancels every position's timer, so one normal-mode bind stops all shaking.
            cancelTimers();
            holder.deleteView.setVisibility(View.GONE);
            holder.iconView.setOnClickListener(null);
            holder.nameText.setOnClickListener(null);
            holder.iconView.setOnLongClickListener(null);
            holder.nameText.setOnLongClickListener(null);
            holder.iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.debug("打开场景开关", new Object[0]);
                    if (listener != null) {
                        listener.onSceneOpen(scenes.get((int) holder.itemView.getTag()));
                    }
                }
            });
            holder.nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.debug("进入场景", new Object[0]);
                    if (listener != null) {
                        listener.onSceneEnter(scenes.get((int) holder.itemView.getTag()));
                    }
                }
            });
            // A long press switches every tile into delete mode and returns true to consume the
            // event.
            holder.iconView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Logger.debug("长按", new Object[0]);
                    inDeleteMode = true;
                    notifyDataSetChanged();
                    return true;
                }
            });
            holder.nameText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Logger.debug("长按", new Object[0]);
                    inDeleteMode = true;
                    notifyDataSetChanged();
                    return true;
                }
            });
        }
    }

    /**
     * Cancels and nulls each Timer and TimerTask, since a cancelled task cannot be scheduled
     * again; startShaking then builds new ones.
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
     * The TimerTask runs on the Timer's thread, so it posts each shake to the Handler; the first
     * shake runs at once, then one every 900 ms.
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
            timer.schedule(timerTasks.get(pos), 0, 900);
            timers.set(pos, timer);
        }
    }

    private void shakeView(View view) {

        // x moves 0 to 6 px and back, y 0 to -3 px, then to 3 px and back to 0; both run together
        // for 1000 ms and end where they started.
        ObjectAnimator xAnim = ObjectAnimator.ofFloat(view, "translationX"
                , 0, 1, 2, 3, 4, 5, 6, 5, 4, 3, 2, 1, 0);
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(view, "translationY"
                , 0, -1, -2, -3, -2, -1, 0, 1, 2, 3, 2, 1, 0);
        AnimatorSet setAnimator = new AnimatorSet();
        //设置动画一起执行，并设置时间
        setAnimator.play(xAnim).with(yAnim);
        setAnimator.setDuration(1000);
        setAnimator.start();
    }

    @Override
    public int getItemCount() {
        return scenes.size();
    }

    /**
     * Uses the same rv_area_layout tile as the area grid.
     */
    static class SceneViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView iconView;
        ImageView deleteView;

        public SceneViewHolder(View v) {
            super(v);
            iconView = v.findViewById(R.id.iv_icon);
            deleteView = v.findViewById(R.id.iv_delete);
            nameText = v.findViewById(R.id.tv_name);
        }
    }
}
