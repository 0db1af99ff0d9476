/*
 * Lists devices reported by the Valrera protocol library and shows each device's name. Tapping a
 * row sets a room-state request period and the tapped device on the AuxUdpUnicast instance, then
 * asks that device's IP for its room list. Room changes are passed to listChannelHandle.
 */
package cn.garlefen.eagleking.adapter;

import android.content.Context;
import android.view.View;

import cn.com.valrera.protocol.bean.AuxDeviceEntity;
import cn.com.valrera.protocol.bean.AuxRoomEntity;
import cn.com.valrera.protocol.interfaces.AuxRoomStateChangedListener;
import cn.com.valrera.protocol.net.AuxUdpUnicast;
import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.adapter.base.CommonAdapter;
import cn.garlefen.eagleking.adapter.base.ViewHolder;

import java.util.List;

/**
 * 吾爱作乐设备列表
 */
public class ValreraDevicesAdapter extends CommonAdapter<AuxDeviceEntity> {
    //房间列表
    private List<AuxRoomEntity> mRoomEntities;

    public ValreraDevicesAdapter(Context context, int layoutId, List<AuxDeviceEntity> datas) {
        super(context, layoutId, datas);
    }


    @Override
    protected void convert(ViewHolder holder, AuxDeviceEntity device, int position) {
        // Concatenating with an empty string makes a null name show as the text null.
        holder.setText3(R.id.tv_device_name, device.getDevName() + "");
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The setters are chained on the instance from getInstance, and each tap sends a
                // new request with a newly created listener.
                AuxUdpUnicast.getInstance().setRequestRoomStatePeriod(1500)
                        .setControlDeviceEntity(device)
                        .requestDeviceRoomList(device.getDevIP(), new AuxRoomStateChangedListener() {

                            @Override
                            public void OnRoomOffLine(AuxRoomEntity auxRoomEntity) {
                            }

                            @Override
                            public void onRoomChange(AuxRoomEntity auxRoomEntity) {
                                listChannelHandle(auxRoomEntity);
                            }

                        });
            }
        });
    }

    private void listChannelHandle(AuxRoomEntity entity){

    }

}
