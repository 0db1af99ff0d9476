/*
 * Binds a DeviceInfo to a list row: the name, plus an icon picked from the device's kind, online
 * status and on/off state. CommonAdapter calls convert for each position with the matching
 * DeviceInfo. convert hands the icon choice to setDeviceIcon, whose checks on DeviceUtils,
 * deviceId and zoneType select one drawable per case.
 */
package cn.garlefen.eagleking.adapter;

import android.content.Context;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.util.DeviceUtils;

import com.eltezo.zllctl.DeviceInfo;
import cn.garlefen.eagleking.adapter.base.CommonAdapter;
import cn.garlefen.eagleking.adapter.base.ViewHolder;

import java.util.List;

public class MyDeviceAdapter extends CommonAdapter<DeviceInfo> {

    /**
     * Kept for resolving string resources in convert.
     */
    private Context context;

    public MyDeviceAdapter(Context context, int layoutId, List<DeviceInfo> datas) {
        super(context, layoutId, datas);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, DeviceInfo deviceInfo, int position) {
        // Set first, so online devices show the bare name.
        holder.setText3(R.id.tv_name, deviceInfo.getDeviceName());
        setDeviceIcon(holder, deviceInfo);
        // A status of zero or below replaces the name with the name plus the string_underline
        // resource; the same test picks the offline drawables in setDeviceIcon.
        if (deviceInfo.getDeviceStatus() <= 0) {
            holder.setText3(R.id.tv_name, deviceInfo.getDeviceName() + context.getString(R.string.string_underline));
        }
    }

    /**
     * The DeviceUtils checks run in order and the first match wins, so a device that matches more
     * than one kind gets the icon of the earliest branch. Each kind pairs one drawable for status
     * above zero with another for status zero or below. For switch and sensor devices the online
     * case further splits on getDeviceState being above zero.
     */
    private void setDeviceIcon(ViewHolder holder, DeviceInfo deviceInfo) {
        if (DeviceUtils.isSwitchDevice(deviceInfo)) {
            if (deviceInfo.getDeviceStatus() > 0) {
                if (deviceInfo.getDeviceState() > 0) {
                    holder.setImageResource2(R.id.iv_device_icon, R.drawable.l_k);
                } else {
                    holder.setImageResource2(R.id.iv_device_icon, R.drawable.l_g);
                }
            } else {
                holder.setImageResource2(R.id.iv_device_icon, R.drawable.l_dlx);
            }
        } else if (DeviceUtils.isSensorDevice(deviceInfo)) {
            if (deviceInfo.getDeviceStatus() > 0) {
                if (deviceInfo.getDeviceState() > 0) {
                    holder.setImageResource2(R.id.iv_device_icon, R.drawable.l_dpk);
                } else {
                    holder.setImageResource2(R.id.iv_device_icon, R.drawable.l_dp);
                }
            } else {
                holder.setImageResource2(R.id.iv_device_icon, R.drawable.l_dplx);
            }
        } else if (DeviceUtils.isZoneDevice(deviceInfo)) {
            // Zone devices are split first by deviceId and then, for 1026, by zoneType. Ids other
            // than 770 and 1026, and zone types not listed, set no image.
            short deviceId = deviceInfo.getDeviceId();
            short zoneType = deviceInfo.getZoneType();
            if (deviceId == 770) {
                if (deviceInfo.getDeviceStatus() > 0) {
                    holder.setImageResource2(R.id.iv_device_icon, R.drawable.l_wsdcgq);
                } else {
                    holder.setImageResource2(R.id.iv_device_icon, R.drawable.l_wsdcgqlx);
                }
            } else if (deviceId == 1026) {
                if (zoneType == 21) {
                    if (deviceInfo.getDeviceStatus() > 0) {
                        holder.setImageResource2(R.id.iv_device_icon, R.drawable.l_mc);
                    } else {
                        holder.setImageResource2(R.id.iv_device_icon, R.drawable.l_mclx);
                    }
                } else if (zoneType == -32767) {
                    if (deviceInfo.getDeviceStatus() > 0) {
                        holder.setImageResource2(R.id.iv_device_icon, R.drawable.l_yyhtcgq);
                    } else {
                        holder.setImageResource2(R.id.iv_device_icon, R.drawable.l_yyhtcgqlx);
                    }
                } else if (zoneType == 42) {
                    if (deviceInfo.getDeviceStatus() > 0) {
                        holder.setImageResource2(R.id.iv_device_icon, R.drawable.l_swcgq);
                    } else {
                        holder.setImageResource2(R.id.iv_device_icon, R.drawable.l_swcgqlx);
                    }
                } else if (zoneType == 43) {
                    if (deviceInfo.getDeviceStatus() > 0) {
                        holder.setImageResource2(R.id.iv_device_icon, R.drawable.l_krqtcgq);
                    } else {
                        holder.setImageResource2(R.id.iv_device_icon, R.drawable.l_krqtcgqlx);
                    }
                } else if (zoneType == 40) {
                    if (deviceInfo.getDeviceStatus() > 0) {
                        holder.setImageResource2(R.id.iv_device_icon, R.drawable.l_ywcgq);
                    } else {
                        holder.setImageResource2(R.id.iv_device_icon, R.drawable.l_ywcgqlx);
                    }
                } else if (zoneType == (short) 0x8000) {
                    if (deviceInfo.getDeviceStatus() > 0) {
                        holder.setImageResource2(R.id.iv_device_icon, R.drawable.l_ywcgq);
                    } else {
                        holder.setImageResource2(R.id.iv_device_icon, R.drawable.l_ywcgqlx);
                    }
                } else if (zoneType == 44) {
                    if (deviceInfo.getDeviceStatus() > 0) {
                        holder.setImageResource2(R.id.iv_device_icon, R.drawable.l_sos);
                    } else {
                        holder.setImageResource2(R.id.iv_device_icon, R.drawable.l_soslx);
                    }
                } else if (zoneType == 277) {
                    if (deviceInfo.getDeviceStatus() > 0) {
                        holder.setImageResource2(R.id.iv_device_icon, R.drawable.l_af);
                    } else {
                        holder.setImageResource2(R.id.iv_device_icon, R.drawable.l_aflx);
                    }
                } else if (zoneType == 13) {
                    if (deviceInfo.getDeviceStatus() > 0) {
                        holder.setImageResource2(R.id.iv_device_icon, R.drawable.l_rtgyq);
                    } else {
                        holder.setImageResource2(R.id.iv_device_icon, R.drawable.l_rtgyqlx);
                    }
                }
            }
        } else if (DeviceUtils.isSpecialDevice(deviceInfo)) {
            if (deviceInfo.getDeviceStatus() > 0) {
                holder.setImageResource2(R.id.iv_device_icon, R.drawable.l_rtgyq);
            } else {
                holder.setImageResource2(R.id.iv_device_icon, R.drawable.l_rtgyqlx);
            }
        }
    }


}
