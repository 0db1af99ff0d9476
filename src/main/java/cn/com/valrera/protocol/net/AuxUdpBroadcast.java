/*
 * Runs host discovery and receives host notices on one worker thread that owns a single
 * broadcast-enabled socket. The thread sends a SEARCH frame whenever a search listener is set and
 * the period has passed, and otherwise waits briefly for any frame. Search replies are grouped in
 * the current cycle's map, and copies are handed to the main thread. stopWorking ends the thread
 * by closing its socket.
 */
package cn.com.valrera.protocol.net;

import android.os.Handler;
import android.os.Looper;

import cn.com.valrera.protocol.bean.AuxDeviceEntity;
import cn.com.valrera.protocol.interfaces.AuxRadioActionListener;
import cn.com.valrera.protocol.interfaces.AuxSreachDeviceListener;
import cn.com.valrera.protocol.interfaces.AuxUSB_SDChangedListener;
import cn.com.valrera.protocol.util.AuxLog;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索主机：每个周期向广播地址的 40189 端口发一帧搜索，本周期回复的主机（IP 取回复的来源地址）按型号分组，
 * 每来一台就把本周期的分组交给监听。主机的主动通知（U盘/SD卡变化、电台连接）也发到这个套接字。
 * 监听都在主线程回调。
 * 广播地址是设置项：系统属性 valrera.broadcast（默认 255.255.255.255），运行和测试时指向本机的回环地址。
 */
public class AuxUdpBroadcast {
    private static AuxUdpBroadcast instance;
    private DatagramSocket socket;
    /**
     * Milliseconds between search frames. A new value applies from the search after the next one,
     * since the pending deadline was fixed when the last frame went out.
     */
    private int searchPeriod = 3000;
    private AuxSreachDeviceListener searchListener;
    private AuxRadioActionListener.RadioConnectListener radioConnectListener;
    private AuxUSB_SDChangedListener usbSdChangedListener;

    public static synchronized AuxUdpBroadcast getInstace() {
        if (instance == null) {
            instance = new AuxUdpBroadcast();
        }
        return instance;
    }

    public synchronized AuxUdpBroadcast startWorking() {
        // Only the first call while stopped opens a socket and starts a thread; later calls while
        // running return at once.
        if (socket == null) {
            try {
                socket = new DatagramSocket();
                socket.setBroadcast(true);
            } catch (IOException e) {
                AuxLog.e("AuxUdpBroadcast", "socket: " + e);
                return this;
            }
            // The thread gets this socket object, not the field. After stopWorking and a new
            // startWorking, the old thread still watches its own closed socket and exits, while
            // the new thread owns the new socket.
            final DatagramSocket workSocket = socket;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    work(workSocket);
                }
            }, "AuxUdpBroadcast").start();
        }
        return this;
    }

    public synchronized void stopWorking() {
        if (socket != null) {
            // Closing makes the pending receive throw and isClosed return true, which ends the
            // work loop.
            socket.close();
            socket = null;
        }
        // Clearing the listener also stops further searches, and the check in handle then drops
        // any search results already posted.
        searchListener = null;
    }

    public AuxUdpBroadcast setSearchDevicePeriod(int period) {
        this.searchPeriod = period;
        return this;
    }

    public AuxUdpBroadcast searchDevice(AuxSreachDeviceListener listener) {
        this.searchListener = listener;
        return this;
    }

    public AuxUdpBroadcast setRadioConnectListener(AuxRadioActionListener.RadioConnectListener listener) {
        this.radioConnectListener = listener;
        return this;
    }

    public AuxUdpBroadcast setUSBSDChangedListener(AuxUSB_SDChangedListener listener) {
        this.usbSdChangedListener = listener;
        return this;
    }

    private void work(DatagramSocket workSocket) {
        byte[] buf = new byte[AuxNetConstant.MAX_BUFFER];
        Map<Integer, List<AuxDeviceEntity>> found = new LinkedHashMap<>();
        // Zero makes the first pass search at once. With the default 3000 ms period, a search at
        // t=0 is followed by one at t=3000.
        long nextSearch = 0;
        while (!workSocket.isClosed()) {
            try {
                if (searchListener != null && System.currentTimeMillis() >= nextSearch) {
                    nextSearch = System.currentTimeMillis() + searchPeriod;
                    // A fresh map per cycle means each callback lists only hosts that answered the
                    // latest search.
                    found = new LinkedHashMap<>();
                    byte[] frame = new AuxPacket(AuxPacket.SEARCH).toBytes();
                    InetAddress address = InetAddress.getByName(System.getProperty("valrera.broadcast", AuxNetConstant.BROADCAST_ADRESS));
                    workSocket.send(new DatagramPacket(frame, frame.length, address, AuxNetConstant.BROADCAST_PORT));
                }
                DatagramPacket dp = new DatagramPacket(buf, buf.length);
                // The 100 ms timeout keeps the loop returning to check the search deadline and
                // whether the socket was closed.
                workSocket.setSoTimeout(100);
                workSocket.receive(dp);
                AuxPacket packet = AuxPacket.parse(buf, dp.getLength());
                if (packet != null) {
                    handle(packet, dp.getAddress().getHostAddress(), found);
                }
            } catch (SocketTimeoutException e) {
                // 没有回复，继续等下一次搜索
            } catch (IOException | RuntimeException e) {
                // Once the socket is closed the exception is the normal way out, so it is not
                // logged.
                if (!workSocket.isClosed()) {
                    AuxLog.e("AuxUdpBroadcast", "work: " + e);
                }
            }
        }
    }

    private void handle(final AuxPacket packet, String ip, Map<Integer, List<AuxDeviceEntity>> found) {
        switch (packet.cmd) {
            case AuxPacket.SEARCH:
                // The reply payload is model then name; the IP is the datagram's source address.
                AuxDeviceEntity device = new AuxDeviceEntity(ip, packet.getInt(), packet.getString());
                List<AuxDeviceEntity> models = found.get(device.getDevModel());
                if (models == null) {
                    models = new ArrayList<>();
                    found.put(device.getDevModel(), models);
                }
                // A host answering twice in one cycle is kept once and triggers no second
                // callback.
                for (AuxDeviceEntity known : models) {
                    if (known.getDevIP().equals(ip)) {
                        return;
                    }
                }
                models.add(device);
                // The worker keeps adding to found, so the main thread gets its own copy of the
                // map and of each list.
                final Map<Integer, List<AuxDeviceEntity>> devices = new LinkedHashMap<>();
                for (Map.Entry<Integer, List<AuxDeviceEntity>> entry : found.entrySet()) {
                    devices.put(entry.getKey(), new ArrayList<>(entry.getValue()));
                }
                final AuxSreachDeviceListener listener = searchListener;
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Results are delivered only if the same listener is still set when the
                        // main thread runs this. A replaced listener, or one cleared by
                        // stopWorking, receives nothing stale.
                        if (listener != null && listener == searchListener) {
                            listener.onSreachDevice(devices);
                        }
                    }
                });
                break;
            case AuxPacket.NOTICE_USB:
            case AuxPacket.NOTICE_SD:
                final AuxUSB_SDChangedListener usbSd = usbSdChangedListener;
                final boolean usb = packet.cmd == AuxPacket.NOTICE_USB;
                // A USB notice carries a number, turned into text so one variable serves both
                // cases: 1 means inserted and any other value removed. An SD notice carries a path
                // string.
                final String value = usb ? String.valueOf(packet.getInt()) : packet.getString();
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (usbSd != null && usb) {
                            usbSd.onUSBChanged("1".equals(value));
                        } else if (usbSd != null) {
                            usbSd.onSDChanged(value);
                        }
                    }
                });
                break;
            case AuxPacket.NOTICE_RADIO:
                final AuxRadioActionListener.RadioConnectListener radio = radioConnectListener;
                final int state = packet.getInt();
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (radio != null) {
                            radio.onConnectState(state);
                        }
                    }
                });
                break;
        }
    }

    private void post(Runnable runnable) {
        // A new Handler per call is bound to the main looper, so every listener runs on the main
        // thread in posting order.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
