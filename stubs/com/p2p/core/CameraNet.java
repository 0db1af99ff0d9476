/*
 * Stand-in for the P2P network cameras (devices that can't be had here): the cameras live in this
 * process and P2PHandler talks to them. Each keeps its own state: password, online, armed,
 * settings, the Wi-Fi networks around it, an SD card with its recordings, the accounts its alarms
 * go to, and the pictures it took. Cameras come from the setting eagleking.cameras
 * ("id:password,..." , default "3456789:123456") or from add().
 */
package com.p2p.core;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CameraNet {
    /** A Wi-Fi network the camera can see; type 0 = open. */
    public static class Wifi {
        public final String name;
        public final int type;
        public final int strength;
        public final String password;

        public Wifi(String name, int type, int strength, String password) {
            this.name = name;
            this.type = type;
            this.strength = strength;
            this.password = password;
        }
    }

    /** A recording on the SD card. */
    public static class Record {
        public final long start;
        public final int seconds;
        public final char kind;

        Record(long start, int seconds, char kind) {
            this.start = start;
            this.seconds = seconds;
            this.kind = kind;
        }

        /** e.g. disc1/2018-03-05_09:07:12_A(30S) */
        public String name() {
            return "disc1/" + new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss", Locale.US).format(new Date(start))
                    + "_" + kind + "(" + seconds + "S)";
        }
    }

    public static class Camera {
        public final String id;
        public String password;
        public boolean online = true;
        public int defence;
        public int motion = 1;
        public int buzzer;
        public int motionSens = 3;
        public int netType;
        public int recordType = 1;
        public int manualRecord;
        public int remoteRecord;
        public int alarmRecordTime;
        public int imageReverse;
        public String planTime = "00:00-00:00";
        public final List<String> alarmIds = new ArrayList<>();
        public int maxAlarmIds = 5;
        public boolean sdCard = true;
        public int sdTotal = 7580;
        public final List<Record> records = new ArrayList<>();
        public final List<Wifi> wifis = new ArrayList<>();
        public int wifiIndex = -1;
        public int color = 0xff3a6ea5;
        /** pictures taken on alarms, by their path on the camera */
        public final Map<String, byte[]> pictures = new HashMap<>();

        Camera(String id, String password) {
            this.id = id;
            this.password = password;
            wifis.add(new Wifi("HomeWiFi", 1, 4, "12345678"));
            wifis.add(new Wifi("Guest", 0, 2, ""));
        }

        public synchronized void record(long start, int seconds, char kind) {
            int i = 0;
            while (i < records.size() && records.get(i).start > start) {
                i++;
            }
            records.add(i, new Record(start, seconds, kind));
        }

        public synchronized int sdFree() {
            int used = 0;
            for (Record r : records) {
                used += (r.seconds + 59) / 60;
            }
            return Math.max(0, sdTotal - used);
        }

        /** one frame of the camera's picture, as a JPEG */
        public byte[] frame() {
            Bitmap bitmap = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return out.toByteArray();
        }
    }

    private static Map<String, Camera> cameras;

    private static synchronized Map<String, Camera> all() {
        if (cameras == null) {
            cameras = new LinkedHashMap<>();
            for (String item : System.getProperty("eagleking.cameras", "3456789:123456").split(",")) {
                String[] parts = item.trim().split(":", 2);
                if (parts.length == 2) {
                    cameras.put(parts[0], new Camera(parts[0], parts[1]));
                }
            }
        }
        return cameras;
    }

    public static synchronized Camera get(String id) {
        return all().get(id);
    }

    public static synchronized Camera add(String id, String password) {
        Camera camera = new Camera(id, password);
        all().put(id, camera);
        return camera;
    }

    /** Forget all cameras (they are read again from the setting). */
    public static synchronized void reset() {
        cameras = null;
    }

    /**
     * The camera sees something (type 2 = motion): when armed it takes a picture, records a clip
     * when set to alarm recording, and sends the alarm to the accounts bound to it.
     */
    public static void alarm(String id, int type) {
        Camera camera = get(id);
        // 撤防时不报警；移动侦测关着时不报移动侦测
        if (camera == null || !camera.online || camera.defence != 1 || (type == 2 && camera.motion != 1)) {
            return;
        }
        long now = System.currentTimeMillis();
        String capDir = "/alarm/" + now + "/";
        String image = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(now));
        synchronized (camera) {
            camera.pictures.put(capDir + "01.jpg", camera.frame());
            if (camera.recordType == 1 && camera.sdCard) {
                camera.record(now, (camera.alarmRecordTime + 1) * 60, 'A');
            }
        }
        P2PHandler.getInstance().deliverAlarm(camera, type, capDir, image, now);
    }
}
