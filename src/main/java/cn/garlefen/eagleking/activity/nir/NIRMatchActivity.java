/*
 * Drives infrared matching through broadcast replies: btn_match shows a waiting dialog and asks
 * AirCommandManager to start matching, and NIRMatchReceiver reacts to each hex-encoded
 * nirDataCallback broadcast by its status bytes. Segments in dataPackets are split into 56-byte
 * packets that are sent one per acknowledgement, with segmentIndex and receivedCount tracking the
 * current segment and how many of its packets went out. After a full segment the user either saves
 * or moves to the next segment. Saving, or a success reply, opens the name dialog, which registers
 * the device with the server and closes the screen.
 */
package cn.garlefen.eagleking.activity.nir;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.device.AirCommandManager;
import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.activity.BaseActivity;
import cn.garlefen.eagleking.bean.NIRDevice;
import cn.garlefen.eagleking.util.HexUtils;
import cn.garlefen.eagleking.util.ToastUtil;
import cn.garlefen.eagleking.dialog.DialogManager;
import cn.garlefen.eagleking.dialog.HintDialogFragmemt;
import cn.garlefen.eagleking.dialog.InputCallback;
import cn.garlefen.eagleking.http.client.HttpClient;
import cn.garlefen.eagleking.http.callback.HttpCallback2;

import com.eltezo.zllctl.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class NIRMatchActivity extends BaseActivity {
    /**
     * Packets of the current segment already sent, reset to 0 when moving to the next segment;
     * together with the segment's packet count it gives the next packet's number.
     */
    private int receivedCount = 0;
    /**
     * Index into dataPackets of the segment being sent; it only advances when the user chooses to
     * continue after a finished segment.
     */
    private int segmentIndex = 0;
    /**
     * Created empty in initData; while it has no entries hasPendingPacket is false and the 0xAA
     * branch is skipped, so no packets are sent.
     */
    private List<byte[]> dataPackets;
    private NIRMatchReceiver receiver;
    private DeviceInfo deviceInfo;
    private AirCommandManager controller;
    private int deviceType;
    private ProgressDialog progressDialog;
    @Override
    public int getLayoutId() {
        return R.layout.activity_nirmatch;
    }

    @Override
    protected void initData() {
        super.initData();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.waiting));
        // onClick and the name dialog dereference deviceInfo, so the launching intent must carry
        // this extra; a missing type extra leaves deviceType at -1, for which the name check
        // rejects no label.
        deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
        deviceType = getIntent().getIntExtra("type", -1);
        dataPackets = new ArrayList<>();
        receiver = new NIRMatchReceiver();
        controller = AirCommandManager.getInstance();
        IntentFilter filter = new IntentFilter("cn.garlefen.eagleking.nirDataCallback");
        // Registered here and unregistered in onDestroy; the two calls must stay paired, or
        // Android reports a leaked receiver or throws on unregister.
        registerReceiver(receiver, filter);
    }

    @OnClick(R.id.btn_match)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_match:
                // The dialog stays up until the next broadcast arrives, since the receiver
                // dismisses it on every reply.
                progressDialog.show();
                controller.startMatch(deviceInfo, deviceInfo.getIrVersion(), deviceType);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }


    /**
     * Sends one packet of a segment; the length argument is the packet size plus one, and
     * packetCount is the packet's countdown number, not a total.
     */
    private void sendPacket(int segmentIndex, int packetCount) {
        byte[] packet = getPacket(segmentIndex, packetCount);
        controller.sendMatchData(deviceInfo, packet.length + 1, packet, packetCount);
    }

    /**
     * Slices packet number packetNumber of segment i, numbered down from the segment's packet
     * count to 1, at offset (count - packetNumber) * 56. With a 100-byte segment (count 2), number
     * 2 takes bytes 0-55 and number 1 takes the remaining 44 bytes from offset 56. The count is
     * read from dataPackets.get(segmentIndex), so i must equal segmentIndex, as it does in
     * sendPacket's callers.
     */
    private byte[] getPacket(int i, int packetNumber) {
        byte[] packet;
        // Only the last packet may be shorter than 56 bytes, so its size is whatever remains after
        // the offset.
        if (packetNumber == 1) {
            packet = new byte[dataPackets.get(i).length - (getPacketCount(dataPackets.get(segmentIndex).length) - packetNumber) * 56];
            System.arraycopy(dataPackets.get(i), (getPacketCount(dataPackets.get(segmentIndex).length) - packetNumber) * 56, packet, 0, packet.length);
        } else {
            packet = new byte[56];
            System.arraycopy(dataPackets.get(i), (getPacketCount(dataPackets.get(segmentIndex).length) - packetNumber) * 56, packet, 0, packet.length);
        }
        return packet;
    }

    /**
     * Number of 56-byte packets for a segment of dataLen bytes; e.g. 112 gives 112 / 56 = 2 and
     * 100 gives (44 + 100) / 56 = 2.
     */
    private int getPacketCount(int dataLen) {
        return dataLen % 56 == 0 ? (dataLen) / 56 : (dataLen % 56 + dataLen) / 56;
    }

    /**
     * True while the current segment exists and still has unsent packets; checking segmentIndex
     * bounds first keeps dataPackets.get from throwing on an empty list or past the last segment.
     */
    private boolean hasPendingPacket() {
        return segmentIndex >= 0 && segmentIndex < dataPackets.size()
                && receivedCount >= 0
                && receivedCount < getPacketCount(dataPackets.get(segmentIndex).length);
    }

    /**
     * Asks for a device name, validates it and posts it to the server with the device's uid and IR
     * version; it is reached by saving after a segment, from a 0x81 reply with status 0, or from a
     * 0x88 reply.
     */
    private void showNameInputDialog() {
        DialogManager.getInstance().createDialog(this, 1, getString(R.string.input_device_name)).setCallback(new InputCallback() {
            @Override
            public void onInput(Object data) {
                // The input dialog is dismissed before validation, so a rejected name leaves no
                // dialog open.
                DialogManager.getInstance().dismiss();
                if (data.toString().length() < 1) {
                    ToastUtil.show(getApplicationContext(), R.string.input_no_null);
                    return;
                } else if ((data.equals(getString(R.string.air_condition)) || data.equals(getString(R.string.television)) || data.equals(getString(R.string.st_box)))
                        && (deviceType == 1 && (data.equals(getString(R.string.television)) || data.equals(getString(R.string.st_box))))
                        || ((deviceType == 2 && (data.equals(getString(R.string.air_condition)) || data.equals(getString(R.string.st_box))))
                        || (deviceType == 3 && (data.equals(getString(R.string.air_condition)) || data.equals(getString(R.string.television)))))) {
                    ToastUtil.show(getApplicationContext(), R.string.can_not_input_key);
                    return;
                }
                NIRDevice nirDevice = new NIRDevice();
                nirDevice.setType(deviceType);
                nirDevice.setName(data.toString());
                nirDevice.setIrVersion(deviceInfo.getIrVersion());
                HttpClient.getInstance(getApplicationContext()).addNIRDevice(DeviceManager.userInfo.getAccount(), data.toString(), deviceInfo.getUId() + "", nirDevice, new HttpCallback2<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        ToastUtil.show(getApplicationContext(), R.string.add_success);
                        // -1 is Activity.RESULT_OK, telling the caller a device was added.
                        setResult(-1);
                        finish();
                    }

                    @Override
                    public void onFailure(String error_code) {
                        // For code 002 the name-exists toast is shown, and the general failure
                        // toast with the code follows as well.
                        if ("002".equals(error_code)) {
                            ToastUtil.show(getApplicationContext(), R.string.name_exist_msg);
                        }
                        ToastUtil.show(getApplicationContext(), getString(R.string.add_failure) + error_code);
                    }
                });

            }
        }).show();
    }

    private void stopMatching() {
        // Called when the user saves after a segment, before the name dialog opens.
        controller.stopMatch(deviceInfo, deviceInfo.getIrVersion(), deviceType);
    }

    private void sendSegment(int index) {
        // Asks the device for the next segment, passing that segment's packet count as the last
        // argument.
        controller.sendCommand(deviceInfo, deviceInfo.getIrVersion(), deviceType, index);
    }

    private class NIRMatchReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast, whatever it contains, closes the waiting dialog shown by onClick.
            if(progressDialog != null)
                progressDialog.dismiss();
            switch (intent.getAction()) {
                case "cn.garlefen.eagleking.nirDataCallback":
                    String data = intent.getStringExtra("data");
                    if(data == null || data.isEmpty())
                        return;
                    // Bytes 10 and 1 act as status codes. The checks below are independent ifs, so
                    // one reply can trigger several of them in order, and a later check sees
                    // receivedCount already advanced by an earlier one.
                    byte[] NIRData = HexUtils.hexToBytes(data);
                    if (NIRData == null)
                        return;
                    // An 0x87 reply requests the next packet, numbered count - receivedCount: with
                    // a 2-packet segment the first reply sends number 2 (offset 0) and the second
                    // sends number 1 (the tail).
                    if(NIRData.length > 11 && NIRData[10] == (byte) 0x87 && hasPendingPacket()) {
                        sendPacket(segmentIndex, getPacketCount(dataPackets.get(segmentIndex).length) - receivedCount);
                        receivedCount++;
                    }
                    if (NIRData.length > 1 && NIRData[1] == (byte) 0xAA && segmentIndex < dataPackets.size()) {
                        // All packets of this segment are out, so the user chooses between saving
                        // this result (positive) and trying the next segment (negative).
                        if (getPacketCount(dataPackets.get(segmentIndex).length) == receivedCount) {
                            final HintDialogFragmemt hintDialog = new HintDialogFragmemt();
                            hintDialog.setContent(getString(R.string.match_data_next_msg));
                            hintDialog.setPositiveText(getString(R.string.save));
                            hintDialog.setNegativeText(getString(R.string.go_on));
                            hintDialog.setConfirmListener(new HintDialogFragmemt.ConfirmListener() {
                                @Override
                                public void onConfirm(boolean confirm) {
                                    if (confirm) {
                                        stopMatching();
                                        hintDialog.dismiss();
                                        showNameInputDialog();
                                    } else {
                                        // On the last segment there is nothing further to try, so
                                        // only a toast is shown and the counters stay unchanged.
                                        if (segmentIndex + 1 == dataPackets.size()) {
                                            ToastUtil.show(getApplicationContext(), R.string.no_match_data);
                                        } else {
                                            // Reset before advancing so hasPendingPacket and the
                                            // packet numbering start over for the new segment.
                                            receivedCount = 0;
                                            segmentIndex++;
                                            sendSegment(getPacketCount(dataPackets.get(segmentIndex).length));
                                        }
                                    }
                                }
                            });
                            hintDialog.show(getSupportFragmentManager(), "HintDialogFragmemt");
                        } else if (hasPendingPacket()) {
                            sendPacket(segmentIndex, getPacketCount(dataPackets.get(segmentIndex).length) - receivedCount);
                            receivedCount++;
                        }
                    }
                    // The outcome is read from the second-to-last byte: 0 opens the name dialog, 1
                    // or 2 shows a failure toast, and any other value does nothing.
                    if (NIRData.length > 11 && NIRData[10] == (byte) 0x81) {
                        //匹配结束
                        if (NIRData.length > 11 && NIRData[NIRData.length - 2] == (byte) 0x00) {
                            showNameInputDialog();
                        }
                        if (NIRData.length > 11 && (NIRData[NIRData.length - 2] == (byte) 0x01 || NIRData[NIRData.length - 2] == (byte) 0x02)) {
                            ToastUtil.show(getApplicationContext(), R.string.match_failure);
                        }
                    }
                    // A 0x88 reply also opens the name dialog, without any status-byte check.
                    if (NIRData.length > 11 && NIRData[10] == (byte) 0x88) {
                        showNameInputDialog();
                    }
                    break;
            }
        }
    }
}
