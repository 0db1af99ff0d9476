/*
 * Lists linkage tasks with name, scene, a type icon and trigger text, and sensor-type tasks also
 * show a device state. Turning a row's switch on re-adds the task through AirCommandManager, as a
 * timer task or a device task depending on linkage type. Turning it off deletes the task by name.
 * When either command reports a non-negative result, the task's isSwitch field is updated and
 * editTask sends the whole task to the server. The edit button hands the task and the switch
 * view's state to the listener, and timeAction formats a timer action as HH:mm followed by weekday
 * names taken from a bitmask.
 */
package cn.garlefen.eagleking.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.adapter.base.CommonAdapter;
import cn.garlefen.eagleking.adapter.base.ViewHolder;
import cn.garlefen.eagleking.device.AirCommandManager;
import cn.garlefen.eagleking.http.callback.HttpCallback2;
import cn.garlefen.eagleking.http.client.HttpClient;
import cn.garlefen.eagleking.util.ToastUtil;
import cn.garlefen.eagleking.widget.MySwitchView;

import com.eltezo.zllctl.TaskDeviceDetails;
import com.eltezo.zllctl.TaskTimerAction;

import java.util.List;

import app.log.Logger;

/**
 * 描述：联动适配器
 */
public class LinkageAdapter extends CommonAdapter<TaskDeviceDetails> {
    private OnEditClickListener mListener;
    private Context mContext;
    private AirCommandManager mFBeeControl;
    /**
     * One bit per weekday, Monday in bit 0 through Sunday in bit 6, tested by timeAction.
     */
    private byte[] MODE = new byte[]{(byte) 0x01, (byte) 0x02, (byte) 0x04, (byte) 0x08, (byte) 0x10, (byte) 0x20, (byte) 0x40};


    public void setOnEditClickListener(OnEditClickListener listener) {
        this.mListener = listener;
    }

    public LinkageAdapter(Context context, int layoutId, List<TaskDeviceDetails> datas) {
        super(context, layoutId, datas);
        mContext = context;
        mFBeeControl = AirCommandManager.getInstance();
    }

    @Override
    protected void convert(ViewHolder holder, final TaskDeviceDetails details, int position) {
        // Concatenating with "" makes a null task name show as the text "null".
        holder.setText3(R.id.tv_name, details.getTaskName() + "");
        Logger.log("--------->" + details);
        holder.setText3(R.id.tv_scene_name, details.getSceneName());
        // Any linkage type other than "timer" is treated as a device linkage and also shows
        // tv_state.
        if ("timer".equals(details.getLinkageType())) {
            holder.setImageResource2(R.id.iv_icon_type, R.drawable.choose_icon_dsld);
            holder.setText3(R.id.tv_type_name, details.getTimeOrDevice());
        } else {
            holder.setText3(R.id.tv_type_name, details.getTimeOrDevice());
            holder.setImageResource2(R.id.iv_icon_type, R.drawable.choose_icon_cgqld);
            holder.setVisible(R.id.tv_state, true);
            holder.setText3(R.id.tv_state, details.getDeviceStatus());
        }
        final MySwitchView view = (MySwitchView) holder.findView(R.id.my_switch);
        // The listener is detached before the stored state is applied, so the callbacks bound to
        // an earlier row are not attached during that step.
        view.setOnSwitchStateListener(null);
        // Only isSwitch == 1 counts as on.
        view.setIsSwitch(details.getIsSwitch() == 1 ? true : false);
        ((MySwitchView) holder.findView(R.id.my_switch)).setOnSwitchStateListener(new MySwitchView.OnSwitchStateListener() {
            @Override
            public void onSwitchOn() {
                if ("timer".equals(details.getLinkageType())) {
                    mFBeeControl.addTimerTask(details.getTaskName(), details.getTaskTimerAction(), (short) details.getSceneId(), 1, new HttpCallback2<Integer>() {
                        @Override
                        public void onSuccess(Integer integer) {
                            // A negative result leaves details unchanged and skips the server
                            // update.
                            if (integer >= 0) {
                                details.setIsSwitch(1);
                                editTask(details);
                            }
                        }
                    });
                } else
                    mFBeeControl.addDeviceTask(details.getTaskName(), details.getTaskDeviceAction(), (short) details.getSceneId(), (byte) 1, 1, new HttpCallback2<Integer>() {
                        @Override
                        public void onSuccess(Integer integer) {
                            if (integer >= 0) {
                                details.setIsSwitch(1);
                                editTask(details);
                            }
                        }
                    });
            }

            @Override
            public void onSwitchOff() {
                // Switching off deletes by task name alone, for timer and device tasks alike.
                mFBeeControl.deleteTask(details.getTaskName(), new HttpCallback2<Integer>() {
                    @Override
                    public void onSuccess(Integer integer) {
                        if (integer >= 0) {
                            details.setIsSwitch(0);
                            editTask(details);
                        }
                    }
                });
            }
        });
        ((ImageButton) holder.findView(R.id.ibtn_edit_linkage)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The state passed on comes from the switch view, not from the task's stored
                    // isSwitch field.
                    int state = view.getIsSwitch() ? 1 : 0;
                    mListener.onEditClick(details, state);
                }
            }
        });
    }

    private void editTask(final TaskDeviceDetails task) {
        // The task is sent whole, keyed by its name; success shows a toast and a failure is
        // ignored.
        HttpClient.getInstance(mContext).updateLinkage(task.getTaskName(), task, new HttpCallback2<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                ToastUtil.show(mContext, mContext.getString(R.string.success));
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    /**
     * 对时间和天数进行转换
     */
    public String timeAction(TaskTimerAction action) {
        String hour = String.valueOf(action.getH());
        String min = String.valueOf(action.getM());
        // Single digits are zero-padded, so H=7 and M=5 give "07:05".
        if (hour.length() == 1) {
            hour = "0" + hour;
        }
        if (min.length() == 1) {
            min = "0" + min;
        }
        String time = hour + ":" + min;
        int count = 0;
        // Each bit set in the work mode appends a weekday; for example, mode 0x05 gives "07:05  周一
        // 周三".
        byte mode = action.getWorkMode();
        if ((byte) (MODE[0] & mode) == 0x01) {
            time += "  周一";
            count++;
        }
        if ((byte) (MODE[1] & mode) == 0x02) {
            time += "  周二";
            count++;
        }
        if ((byte) (MODE[2] & mode) == 0x04) {
            time += "  周三";
            count++;
        }
        if ((byte) (MODE[3] & mode) == 0x08) {
            time += "  周四";
            count++;

        }
        if ((byte) (MODE[4] & mode) == 0x10) {
            time += "  周五";
            count++;
        }
        if ((byte) (MODE[5] & mode) == 0x20) {
            time += "  周六";
            count++;
        }
        if ((byte) (MODE[6] & mode) == 0x40) {
            time += "  周日";
            count++;
        }
        // When all seven bits are set, the whole string, time included, is replaced by "每天".
        if (count == 7) {
            time = "每天";
        }
        return time;
    }

    public interface OnEditClickListener {
        void onEditClick(TaskDeviceDetails details, int isSwitch);
    }
}
