/*
 * Binds each camera in a list to a row showing its name, online state, arming state and a snapshot
 * background, using the CommonAdapter base for view lookup. One ItemClickListener per row turns
 * taps on the arming, playback, settings and snapshot areas into calls on the
 * DeviceActionListener, passing the bound device. A long press on the snapshot goes to the same
 * listener. The list passed in is kept, and both getDevicePos methods search it by user id.
 */
package cn.garlefen.eagleking.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.adapter.base.CommonAdapter;
import cn.garlefen.eagleking.adapter.base.ViewHolder;
import cn.garlefen.eagleking.bean.GwellDeviceBean;
import cn.garlefen.eagleking.manager.DeviceManager;

import java.util.List;

public class GwellDeviceAdapter extends CommonAdapter<GwellDeviceBean> {
    /**
     * The same list handed to the base class; position lookups scan it.
     */
    private List<GwellDeviceBean> mGwellDevices;
    private DeviceActionListener mListener;

    private Context mContext;

    public GwellDeviceAdapter(Context context, int layoutId, List<GwellDeviceBean> datas) {
        super(context, layoutId, datas);
        mContext = context;
        this.mGwellDevices = datas;
    }

    public void setOnGwellDeviceClickListener(DeviceActionListener iGwellDeviceClickListener) {
        mListener = iGwellDeviceClickListener;
    }

    @Override
    protected void convert(ViewHolder holder, final GwellDeviceBean device, int position) {
        holder.setText3(R.id.tv_device_name, device.getDeviceName());
        // An arm value of 1 counts as armed. While an arming change is in progress, the icon is
        // hidden, the progress bar shows, and the text and icon below use the disarmed look.
        holder.setVisible(R.id.iv_arming, device.getArm() == 1 && !device.isArming());
        holder.setVisible(R.id.pb_setting, device.isArming());
        holder.setText3(R.id.tv_state, device.isOnline() ? mContext.getString(R.string.string_online) : mContext.getString(R.string.offline));
        holder.setText3(R.id.tv_arm, (device.getArm() == 1 && !device.isArming()) ? mContext.getString(R.string.arming) : mContext.getString(R.string.disarm));
        holder.setImageResource2(R.id.iv_arm, (device.getArm() == 1 && !device.isArming()) ? R.drawable.camera_icon_bufang_n : R.drawable.camera_icon_bufang_p);
        // Drawable.createFromPath returns null when the file is absent or cannot be decoded, which
        // selects the placeholder below.
        String imgPath = DeviceManager.getInstance(mContext).getImagePath(device.getUserId());
        Drawable drawable = Drawable.createFromPath(imgPath);
        if (drawable != null) {
            holder.setBackgroundDrawable2(R.id.fl_connect, drawable);
        } else {
            holder.setBackgroundDrawable2(R.id.fl_connect, mContext.getResources().getDrawable(R.drawable.camera_list_phot));
        }
        // The position is captured at bind time and passed on to onArmingClick.
        ItemClickListener clickListener = new ItemClickListener(device, position);
        holder.setOnClickListener2(R.id.ll_arming, clickListener);
        holder.setOnClickListener2(R.id.ll_playback, clickListener);
        holder.setOnClickListener2(R.id.ll_set, clickListener);
        holder.setOnClickListener2(R.id.fl_connect, clickListener);
        // mListener is called here without a null check, so a listener must be set before a long
        // press reaches this row.
        holder.setOnLongClickListener2(R.id.fl_connect, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press, so the click handler does not
                // also run when the finger lifts.
                mListener.onLongClick2(device);
                return true;
            }
        });
    }

    /**
     * Returns the first index whose user id equals the device's. When none matches it returns 0,
     * the same result as a match at the first row. Stored user ids must be non-null.
     */
    public int getDevicePos(GwellDeviceBean device) {
        int pos = 0;
        for (int i = 0; i < mGwellDevices.size(); i++) {
            if (mGwellDevices.get(i).getUserId() .equals(device.getUserId())) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * Returns -1 for a null or empty list, or when nothing matches. The loop does not stop at a
     * hit, so with duplicate ids the last index wins: ids [a, b, a] searched for a give 2.
     */
    public int getDevicePos(String id) {
        int pos = -1;
        if (mGwellDevices == null || mGwellDevices.size() == 0) {
            return pos;
        }
        for (int i = 0; i < mGwellDevices.size(); i++) {
            if (mGwellDevices.get(i).getUserId() .equals(id)) {
                pos = i;
            }
        }
        return pos;
    }

    private class ItemClickListener implements View.OnClickListener {
        private GwellDeviceBean device;
        private int position;

        public ItemClickListener(GwellDeviceBean device, int position) {
            this.device = device;
            this.position = position;
        }

        /**
         * Each case forwards only if a listener is set; any other view id is ignored.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_arming:
                    if (mListener != null) {
                        mListener.onArmingClick(device, position);
                    }
                    break;
                case R.id.ll_set:
                    if (mListener != null) {
                        mListener.onSettingClick(device);
                    }
                    break;
                case R.id.ll_playback:
                    if (mListener != null) {
                        mListener.onPlaybackClick(device);
                    }
                    break;
                case R.id.fl_connect:
                    if (mListener != null) {
                        mListener.onConnectClick(device);
                    }
                    break;
            }
        }
    }

    public interface DeviceActionListener {
        void onArmingClick(GwellDeviceBean device, int position);

        void onSettingClick(GwellDeviceBean device);

        void onPlaybackClick(GwellDeviceBean device);

        void onConnectClick(GwellDeviceBean device);

        void onLongClick2(GwellDeviceBean device);

    }
}
