/*
 * Lists the member devices of the group passed in the "groupInfo" argument and opens a detail
 * screen for the tapped device. initViews registers GroupMemberReceiver, asks the gateway for the
 * group's members and binds deviceList to an adapter. The receiver stores the reported uids in
 * DeviceManager.groupDeviceUids, then refills deviceList from DeviceManager.getGroupDevices() only
 * when the broadcast's group id matches this fragment's group.
 */
package cn.garlefen.eagleking.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.activity.linkage.LinkageSensorDescActivity;

import com.eltezo.zllctl.DeviceInfo;
import com.eltezo.zllctl.GroupInfo;
import cn.garlefen.eagleking.adapter.base.CommonAdapter;
import cn.garlefen.eagleking.adapter.base.MultiItemTypeAdapter;
import cn.garlefen.eagleking.adapter.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.log.Logger;
import cn.garlefen.eagleking.util.ReceiverUtils;

/**
 * 分组成员设备列表
 */

public class LinkageSensorFragment extends BaseFragment implements MultiItemTypeAdapter.OnItemClickListener {
	@Bind(R.id.rv_content)
	RecyclerView rv_content;
	private GroupMemberReceiver receiver;
	private List<DeviceInfo> deviceList;
	private CommonAdapter<DeviceInfo> adapter;
	private GroupInfo groupInfo;

	@Override
	public int onAddClick() {
		return R.layout.fragment_linkage_sensor;
	}

	@Override
	public void initViews() {
		receiver = new GroupMemberReceiver();
		// When the argument is missing, groupInfo is null: no member request is sent and the
		// receiver ignores every broadcast.
		groupInfo = (GroupInfo) getArguments().getSerializable("groupInfo");
		deviceList = new ArrayList<>();
		IntentFilter filter = new IntentFilter("com.feibi.callback");
		ReceiverUtils.registerInApp(activity, receiver, filter);
		if (groupInfo != null)
			DeviceManager.gatewayApi.getGroupMember(groupInfo.getGroupId(), null);

		adapter = new CommonAdapter<DeviceInfo>(activity, R.layout.rv_all_device_item, deviceList) {
			@Override
			protected void convert(ViewHolder holder, DeviceInfo bean, int position) {
				holder.setText3(R.id.tv_device_name, bean.getDeviceName());
				// A status above zero counts as online, shown with dark text and the "right" icon;
				// zero or below gets the offline colour and the "rightlx" icon.
				if (bean.getDeviceStatus() > 0) {
					holder.setTextColor2(R.id.tv_device_name, getResources().getColor(R.color.black_333333));
				} else {
					holder.setTextColor2(R.id.tv_device_name, getResources().getColor(R.color.offline));
				}
				if (bean.getDeviceStatus() > 0) {
					holder.setImageResource2(R.id.iv_device_icon, R.drawable.right);
				} else {
					holder.setImageResource2(R.id.iv_device_icon, R.drawable.rightlx);
				}
			}
		};
		adapter.setOnItemClickListener(this);
		rv_content.setAdapter(adapter);


	}

	@Override
	public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
		// position indexes deviceList, the adapter's backing list. The activity is started from
		// the host activity with request code 0, so the result goes to the activity's
		// onActivityResult, not this fragment's.
		DeviceInfo deviceInfo = deviceList.get(position);
		Intent intent=new Intent(activity, LinkageSensorDescActivity.class);
		intent.putExtra("deviceInfo",deviceInfo);
		activity.startActivityForResult(intent,0);
	}

	@Override
	public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
		// Returning false leaves the long click unconsumed.
		return false;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registration in initViews, which runs when the view is built.
		activity.unregisterReceiver(receiver);
	}

	private class GroupMemberReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String type = intent.getStringExtra("Type");
			Logger.log("---onReceive");
			switch (type) {
				case "cn.garlefen.eagleking.groupMember":
					// The uids are stored globally for every group-member broadcast, even when its
					// group id does not match this fragment's group.
					DeviceManager.groupDeviceUids = intent.getIntArrayExtra("deviceUid");
					short groupId = intent.getShortExtra("groupid", (short) 0);
					// A missing "groupid" extra falls back to 0, which matches only a group whose
					// id is 0.
					if (groupInfo != null && groupId == groupInfo.getGroupId()) {
						deviceList.clear();
						deviceList.addAll(DeviceManager.getGroupDevices());
						adapter.notifyDataSetChanged();
					}
					break;
			}
		}
	}
}
