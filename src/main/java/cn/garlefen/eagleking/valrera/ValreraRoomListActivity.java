/*
 * Lists the rooms of a single device that arrives as a Parcelable intent extra, polls that
 * device's room states every 3 s through the shared unicast worker, and opens the control screen
 * for a tapped room. Room callbacks update the list and redraw the adapter directly, with no
 * handler in between. Rooms are matched the same way as on the home screen, so one entry stays per
 * room.
 */
package cn.garlefen.eagleking.valrera;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import cn.com.valrera.protocol.bean.AuxDeviceEntity;
import cn.com.valrera.protocol.bean.AuxRoomEntity;
import cn.com.valrera.protocol.interfaces.AuxRoomStateChangedListener;
import cn.com.valrera.protocol.net.AuxUdpUnicast;
import cn.com.valrera.protocol.util.AuxRoomUtils;
import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.BaseActivity;
import cn.garlefen.eagleking.adapter.base.CommonAdapter;
import cn.garlefen.eagleking.adapter.base.MultiItemTypeAdapter;
import cn.garlefen.eagleking.adapter.base.ViewHolder;
import cn.garlefen.eagleking.widget.MyLinearLayoutManager;

import app.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class ValreraRoomListActivity extends BaseActivity implements AuxRoomStateChangedListener, MultiItemTypeAdapter.OnItemClickListener {
    @Bind(R.id.rv_content)
    RecyclerView rv_content;
    /**
     * Read from the "auxDeviceEntity" extra; initData uses it at once, so the extra must be
     * present.
     */
    private AuxDeviceEntity device;
    private List<AuxRoomEntity> roomList;
    private CommonAdapter<AuxRoomEntity> roomAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_valrera_room_list;
    }

    @Override
    protected void initData() {
        device = getIntent().getParcelableExtra("auxDeviceEntity");
        Logger.debug("------------>" + device);
        rv_content.setLayoutManager(new MyLinearLayoutManager(this));
        // The list starts empty and fills from the device's room list, asked as the home screen
        // asks it.
        roomList = new ArrayList<>();
        roomAdapter = new CommonAdapter<AuxRoomEntity>(this, android.R.layout.simple_expandable_list_item_1, roomList) {
            @Override
            protected void convert(ViewHolder holder, AuxRoomEntity entity, int position) {
                // Each row shows the room name followed by "---"; a null name shows as "null".
                holder.setText3(android.R.id.text1, entity.getRoomName() + "---");
            }
        };
        rv_content.setAdapter(roomAdapter);
        roomAdapter.setOnItemClickListener(this);
        // startWorking is called before polling is set up, using the same singleton the home
        // screen starts and stops.
        AuxUdpUnicast.getInstance().startWorking().setRequestRoomStatePeriod(3000).setControlDeviceEntity(device).requestDeviceRoomList(device.getDevIP(), this);
    }

    /** The unicast worker is a singleton, so it is stopped here, as the home screen stops it. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AuxUdpUnicast.getInstance().stopWorking();
    }

    @Override
    public void onRoomChange(AuxRoomEntity auxRoomEntity) {
        // A known room is replaced in place, a new one appended; device models 2 and 7 identify
        // rooms by IP, others by room ID, as on the home screen.
        int devModel = device.getDevModel();
        int index = devModel == 2 || devModel == 7 ? AuxRoomUtils.getChannnelIndexByIP(roomList, auxRoomEntity.getRoomIP())
                : AuxRoomUtils.getChannnelIndexByID(roomList, auxRoomEntity.getRoomID());
        if (index >= 0) {
            roomList.set(index, auxRoomEntity);
        } else {
            roomList.add(auxRoomEntity);
        }
        // The adapter is redrawn after every report, even when an existing entry was replaced with
        // equal data.
        roomAdapter.notifyDataSetChanged();
    }

    @Override
    public void OnRoomOffLine(AuxRoomEntity auxRoomEntity) {
        // Removal uses the entity's equals; if nothing matches, the list is unchanged and only
        // redrawn.
        roomList.remove(auxRoomEntity);
        roomAdapter.notifyDataSetChanged();
    }


    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Unlike the home screen there is no bounds check, so the position must be a valid index
        // into roomList.
        openActivityWithExtra(ValreraControlActivity.class, "auxRoomEntity", roomList.get(position));
    }
}
