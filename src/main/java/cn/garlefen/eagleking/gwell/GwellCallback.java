/*
 * Implements the SDK's IP2P session callbacks by turning each one into an app-wide broadcast,
 * named by the package prefix plus an event name. Receivers therefore hear about accepted, ready,
 * rejected, playback-position and alarm events without holding this object. Nothing is kept beyond
 * the Context used to send.
 */
package cn.garlefen.eagleking.gwell;

import android.content.Context;
import android.content.Intent;

import cn.garlefen.eagleking.bean.GwellAlarmInfo;

import com.p2p.core.IP2P;

/**
 * Gwell SDK 的会话回调：转成应用内广播（监控、回放、报警）
 */
public class GwellCallback implements IP2P {
    private static final String PREFIX = "cn.garlefen.eagleking.";
    private Context context;

    public GwellCallback(Context context) {
        this.context = context;
    }

    @Override
    public void vAccept(int type, int scale) {
        Intent intent = new Intent(PREFIX + "p2p.accept");
        // Type and scale are packed into one int array under "type", so a receiver reads element 0
        // as the type and element 1 as the scale.
        intent.putExtra("type", new int[]{type, scale});
        context.sendBroadcast(intent);
    }

    @Override
    public void vReady() {
        context.sendBroadcast(new Intent(PREFIX + "p2p.ready"));
    }

    @Override
    public void vReject(int reasonCode) {
        Intent intent = new Intent(PREFIX + "p2p.reject");
        intent.putExtra("reason_code", reasonCode);
        context.sendBroadcast(intent);
    }

    @Override
    public void vPlayBackPos(int length, int currentPos) {
        Intent intent = new Intent(PREFIX + "p2p.playBackPos");
        intent.putExtra("length", length);
        intent.putExtra("currentPos", currentPos);
        context.sendBroadcast(intent);
    }

    @Override
    public void vAlarm(String srcId, int type, String alarmCapDir, String imageName, long alarmTime) {
        GwellAlarmInfo info = new GwellAlarmInfo();
        info.setSrcId(srcId);
        info.setType(type);
        info.setAlarmCapDir(alarmCapDir);
        info.setImagePath(imageName);
        // Each alarm is sent with a single image, so the count is fixed at one, and imageName goes
        // into the image path field unchanged.
        info.setImageCounts(1);
        info.setAlarmTime(alarmTime);
        // Unlike the p2p.* actions above, the alarm uses an action.* name.
        Intent intent = new Intent(PREFIX + "action.gwellDeviceAlarm");
        intent.putExtra("alarmInfo", info);
        context.sendBroadcast(intent);
    }
}
