/*
 * Talks to hosts over one unicast socket shared by three workers. A single-thread executor sends
 * frames in call order. A receive thread decodes replies and routes them by command. A poll thread
 * asks the controlled host for its rooms and expires rooms that stop appearing. Request methods
 * store their listener before queuing the frame, so each reply goes to the listener set last
 * before it arrived. rooms and roomSeen are shared by the receive and poll threads under the rooms
 * monitor. startWorking must run before any command is sent.
 */
package cn.com.valrera.protocol.net;

import android.os.Handler;
import android.os.Looper;

import cn.com.valrera.protocol.bean.AuxDeviceEntity;
import cn.com.valrera.protocol.bean.AuxPlayListEntity;
import cn.com.valrera.protocol.bean.AuxRoomEntity;
import cn.com.valrera.protocol.bean.AuxSongEntity;
import cn.com.valrera.protocol.bean.AuxSourceEntity;
import cn.com.valrera.protocol.interfaces.AuxControlActionListener;
import cn.com.valrera.protocol.interfaces.AuxRequestPlayListListener;
import cn.com.valrera.protocol.interfaces.AuxRequestSourceListener;
import cn.com.valrera.protocol.interfaces.AuxRoomStateChangedListener;
import cn.com.valrera.protocol.util.AuxByteToStringUtils;
import cn.com.valrera.protocol.util.AuxLog;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 与主机单播（主机端口 40188）：一个本地套接字发命令（发送线程）、收回复（接收线程），回复按命令字交给
 * 最近一次请求的监听，监听都在主线程回调。
 * 控制的主机每个周期查询一次房间状态：新的或音源、音量、开关有变化的房间回调 onRoomChange，
 * 超过 TIME_OUT 没有出现在回复里的房间回调 OnRoomOffLine。
 */
public class AuxUdpUnicast {
    private static AuxUdpUnicast instance;
    private DatagramSocket socket;
    private ExecutorService sender;
    private int roomStatePeriod = 3000;
    private AuxDeviceEntity controlDevice;
    private AuxRoomStateChangedListener roomListener;
    /**
     * Last reported state per room, keyed by the host IP, a slash and the room ID (room 3 ends in
     * "/3"). It is changed only while holding its own monitor, together with roomSeen.
     */
    private final Map<String, AuxRoomEntity> rooms = new LinkedHashMap<>();
    /**
     * Time each room key last appeared in a room-list reply. The poll thread removes entries older
     * than TIME_OUT from both maps.
     */
    private final Map<String, Long> roomSeen = new LinkedHashMap<>();
    private AuxRequestSourceListener sourceListener;
    private AuxRequestPlayListListener playListListener;
    /**
     * Directories collected so far for the current play-list reply; the field is replaced, not
     * cleared, when a frame with index 0 arrives.
     */
    private ArrayList<AuxPlayListEntity> playLists = new ArrayList<>();
    private AuxControlActionListener.ControlProgramNameListener programNameListener;
    private AuxControlActionListener.ControlPlayStateListener playStateListener;
    private AuxControlActionListener.ControlPlayModeListener playModeListener;
    /** 最近控制的房间，点歌时发给它们 */
    private AuxRoomEntity[] lastRooms;

    public static synchronized AuxUdpUnicast getInstance() {
        if (instance == null) {
            instance = new AuxUdpUnicast();
        }
        return instance;
    }

    /**
     * Only the first call while stopped creates the socket, the sender executor and both threads.
     * Both threads get this socket object, so they end when it is closed even if a later start
     * creates a new one.
     */
    public synchronized AuxUdpUnicast startWorking() {
        if (socket == null) {
            try {
                socket = new DatagramSocket();
            } catch (IOException e) {
                AuxLog.e("AuxUdpUnicast", "socket: " + e);
                return this;
            }
            sender = Executors.newSingleThreadExecutor();
            final DatagramSocket workSocket = socket;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    receive(workSocket);
                }
            }, "AuxUdpUnicast").start();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    poll(workSocket);
                }
            }, "AuxRoomState").start();
        }
        return this;
    }

    public synchronized void stopWorking() {
        if (socket != null) {
            // Closing ends the receive and poll loops. After shutdown, frames already queued still
            // run against the closed socket.
            socket.close();
            socket = null;
            sender.shutdown();
        }
        // With the listener and both maps cleared, a later start reports every room as new.
        roomListener = null;
        synchronized (rooms) {
            rooms.clear();
            roomSeen.clear();
        }
    }

    /**
     * Milliseconds the poll thread sleeps between rounds. It is read before each sleep, so a
     * change applies from the next round.
     */
    public AuxUdpUnicast setRequestRoomStatePeriod(int period) {
        this.roomStatePeriod = period;
        return this;
    }

    public AuxUdpUnicast setControlDeviceEntity(AuxDeviceEntity device) {
        this.controlDevice = device;
        return this;
    }

    public AuxDeviceEntity getControlDeviceEntity() {
        return controlDevice;
    }

    /** 重新取房间列表：之前记下的房间清空，回复里的每个房间都回调一次 */
    public void requestDeviceRoomList(String ip, AuxRoomStateChangedListener listener) {
        // Clearing under the lock stops the poll thread from expiring rooms in mid-reset. The
        // reply is recorded only if ip equals the control device's IP, so setControlDeviceEntity
        // must come first.
        synchronized (rooms) {
            roomListener = listener;
            rooms.clear();
            roomSeen.clear();
        }
        send(ip, new AuxPacket(AuxPacket.ROOM_LIST));
    }

    public void setRoomOnOffState(AuxRoomEntity room, boolean on) {
        if (room != null) {
            // The host answers with a room list, so the new on/off state reaches the listener
            // through onRoomChange.
            send(room.getRoomIP(), new AuxPacket(AuxPacket.ROOM_ON_OFF).put(room.getRoomID()).put(on ? 1 : 0));
        }
    }

    public AuxUdpUnicast requestDeviceSourceList(String ip, AuxRequestSourceListener listener) {
        sourceListener = listener;
        send(ip, new AuxPacket(AuxPacket.SOURCE_LIST));
        return this;
    }

    public AuxUdpUnicast requestDevicePlayList(String ip, AuxRequestPlayListListener listener) {
        playListListener = listener;
        send(ip, new AuxPacket(AuxPacket.PLAY_LIST));
        return this;
    }

    public AuxUdpUnicast requestProgramName(AuxRoomEntity[] rooms, AuxControlActionListener.ControlProgramNameListener listener) {
        programNameListener = listener;
        sendToRooms(rooms, AuxPacket.PROGRAM_NAME);
        return this;
    }

    public AuxUdpUnicast requestPlayState(AuxRoomEntity[] rooms, AuxControlActionListener.ControlPlayStateListener listener) {
        // State 0 asks the host for the current state without changing it.
        return setPlayState(rooms, 0, listener);
    }

    public AuxUdpUnicast setPlayState(AuxRoomEntity[] rooms, int state, AuxControlActionListener.ControlPlayStateListener listener) {
        playStateListener = listener;
        sendToRooms(rooms, AuxPacket.PLAY_STATE, state);
        return this;
    }

    public AuxUdpUnicast requestPlayMode(AuxRoomEntity[] rooms, AuxControlActionListener.ControlPlayModeListener listener) {
        return setPlayMode(rooms, 0, listener);
    }

    public AuxUdpUnicast setPlayMode(AuxRoomEntity[] rooms, int mode, AuxControlActionListener.ControlPlayModeListener listener) {
        playModeListener = listener;
        sendToRooms(rooms, AuxPacket.PLAY_MODE, mode);
        return this;
    }

    public void setVolume(AuxRoomEntity[] rooms, int volume) {
        // This call takes no listener. The host answers with a room list, so the new volume shows
        // up through the room-state listener.
        sendToRooms(rooms, AuxPacket.VOLUME, volume);
    }

    public void prevProgram(AuxRoomEntity[] rooms, AuxControlActionListener.ControlProgramNameListener listener) {
        programNameListener = listener;
        sendToRooms(rooms, AuxPacket.PREV);
    }

    public void nextProgram(AuxRoomEntity[] rooms, AuxControlActionListener.ControlProgramNameListener listener) {
        programNameListener = listener;
        sendToRooms(rooms, AuxPacket.NEXT);
    }

    public void playSong(AuxSongEntity song) {
        // Goes to the rooms of the latest sendToRooms call, whatever command that was; if no rooms
        // have been addressed yet, nothing is sent. Example: after setVolume(rooms, 20),
        // playSong(song) sends each room its ID, then the song's contentID and songTag.
        sendToRooms(lastRooms, AuxPacket.PLAY_SONG, song.getContentID(), song.getSongTag());
    }

    public void setAudioSource(AuxRoomEntity[] rooms, AuxSourceEntity source) {
        sendToRooms(rooms, AuxPacket.SET_SOURCE, source.getSourceID());
    }

    /**
     * Each room gets its own frame with its ID first, then args in order. Example: setPlayState on
     * room 3 with state 1 builds AA 07 00 02 03 01 with checksum 07+00+02+03+01 = 0D.
     */
    private void sendToRooms(AuxRoomEntity[] rooms, int cmd, int... args) {
        if (rooms == null) {
            return;
        }
        // Remembered even for commands without a reply listener, so playSong follows the most
        // recent target.
        lastRooms = rooms;
        for (AuxRoomEntity room : rooms) {
            AuxPacket packet = new AuxPacket(cmd).put(room.getRoomID());
            for (int arg : args) {
                packet.put(arg);
            }
            send(room.getRoomIP(), packet);
        }
    }

    /**
     * Synchronized with startWorking and stopWorking, so socket and sender are read as a matching
     * pair. The frame is encoded here on the caller's thread; only the network write runs on the
     * executor, which keeps frames in call order.
     */
    private synchronized void send(final String ip, AuxPacket packet) {
        final DatagramSocket workSocket = socket;
        // A null IP is dropped with the same log line as a stopped instance.
        if (workSocket == null || ip == null) {
            AuxLog.e("AuxUdpUnicast", "not working, dropped command " + packet.cmd);
            return;
        }
        final byte[] frame = packet.toBytes();
        sender.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AuxLog.e("send " + ip + ": " + AuxByteToStringUtils.bytesToHexString(frame, frame.length));
                    workSocket.send(new DatagramPacket(frame, frame.length, InetAddress.getByName(ip), AuxNetConstant.UICAST_PORT));
                } catch (IOException e) {
                    AuxLog.e("AuxUdpUnicast", "send: " + e);
                }
            }
        });
    }

    /**
     * Sleeps first, so the first room-list request goes out one period after start. It is sent
     * only when both a control device and a room listener are set.
     */
    private void poll(DatagramSocket workSocket) {
        while (!workSocket.isClosed()) {
            try {
                Thread.sleep(roomStatePeriod);
            } catch (InterruptedException e) {
                return;
            }
            AuxDeviceEntity device = controlDevice;
            if (device != null && roomListener != null && !workSocket.isClosed()) {
                send(device.getDevIP(), new AuxPacket(AuxPacket.ROOM_LIST));
            }
            // Expiry runs every round even when no request was sent, so with no control device
            // every remembered room eventually goes offline.
            long now = System.currentTimeMillis();
            synchronized (rooms) {
                Iterator<Map.Entry<String, Long>> it = roomSeen.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, Long> seen = it.next();
                    // Example: a room last seen at t is removed from both maps by the first round
                    // after t + TIME_OUT, which then posts OnRoomOffLine. If the room reappears
                    // later, it is reported as new.
                    if (now - seen.getValue() > AuxNetConstant.TIME_OUT) {
                        // Removing through the iterator is what allows deleting while walking
                        // roomSeen.
                        it.remove();
                        final AuxRoomEntity room = rooms.remove(seen.getKey());
                        final AuxRoomStateChangedListener listener = roomListener;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.OnRoomOffLine(room);
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Waits without a timeout, so only closing the socket ends it. A malformed payload makes a get
     * method throw; the exception is logged, so one bad datagram does not stop the thread.
     */
    private void receive(DatagramSocket workSocket) {
        byte[] buf = new byte[AuxNetConstant.MAX_BUFFER];
        while (!workSocket.isClosed()) {
            try {
                DatagramPacket dp = new DatagramPacket(buf, buf.length);
                workSocket.receive(dp);
                AuxPacket packet = AuxPacket.parse(buf, dp.getLength());
                if (packet != null) {
                    handle(packet, dp.getAddress().getHostAddress());
                }
            } catch (IOException | RuntimeException e) {
                if (!workSocket.isClosed()) {
                    AuxLog.e("AuxUdpUnicast", "receive: " + e);
                }
            }
        }
    }

    /**
     * Each payload is read on the receive thread. The values, and the listener current at that
     * moment, are captured before posting to the main thread. Commands not listed here are
     * ignored.
     */
    private void handle(AuxPacket packet, final String ip) {
        switch (packet.cmd) {
            case AuxPacket.ROOM_LIST:
                onRoomList(packet, ip);
                break;
            case AuxPacket.SOURCE_LIST:
                final List<AuxSourceEntity> sources = new ArrayList<>();
                // A count byte, then that many (ID, name) pairs. A count of 0 gives an empty list,
                // which is still delivered.
                for (int i = packet.getInt(); i > 0; i--) {
                    sources.add(new AuxSourceEntity(packet.getInt(), packet.getString()));
                }
                final AuxRequestSourceListener sourceTarget = sourceListener;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (sourceTarget != null) {
                            sourceTarget.onSourceList(ip, sources);
                        }
                    }
                });
                break;
            case AuxPacket.PLAY_LIST:
                onPlayList(packet, ip);
                break;
            case AuxPacket.PROGRAM_NAME:
            // Prev, next and play-song replies share the program-name layout and listener.
            case AuxPacket.PREV:
            case AuxPacket.NEXT:
            case AuxPacket.PLAY_SONG:
                final int roomID = packet.getInt();
                final AuxSourceEntity source = new AuxSourceEntity(packet.getInt(), packet.getString());
                final String name = packet.getString();
                final AuxControlActionListener.ControlProgramNameListener nameTarget = programNameListener;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (nameTarget != null) {
                            nameTarget.onProgramName(source, name, roomID, ip);
                        }
                    }
                });
                break;
            case AuxPacket.PLAY_STATE:
            case AuxPacket.PLAY_MODE:
                // Play-state and play-mode replies have the same layout; the flag picks which
                // listener gets the value.
                final boolean state = packet.cmd == AuxPacket.PLAY_STATE;
                final int stateRoomID = packet.getInt();
                final AuxSourceEntity stateSource = new AuxSourceEntity(packet.getInt(), packet.getString());
                final int value = packet.getInt();
                final AuxControlActionListener.ControlPlayStateListener stateTarget = playStateListener;
                final AuxControlActionListener.ControlPlayModeListener modeTarget = playModeListener;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (state && stateTarget != null) {
                            stateTarget.onPlayState(stateSource, value, stateRoomID, ip);
                        } else if (!state && modeTarget != null) {
                            modeTarget.onPlayModel(stateSource, value, stateRoomID, ip);
                        }
                    }
                });
                break;
        }
    }

    private void onRoomList(AuxPacket packet, String ip) {
        AuxDeviceEntity device = controlDevice;
        // Room lists from any host other than the control device are ignored, including replies to
        // requestDeviceRoomList sent to a different IP.
        if (device == null || !ip.equals(device.getDevIP())) {
            return;
        }
        long now = System.currentTimeMillis();
        for (int i = packet.getInt(); i > 0; i--) {
            final AuxRoomEntity room = new AuxRoomEntity(ip, packet.getInt(), packet.getString(), packet.getInt(), packet.getInt(), packet.getInt());
            // Uses the same key format that poll uses to expire rooms.
            String key = ip + "/" + room.getRoomID();
            synchronized (rooms) {
                AuxRoomEntity old = rooms.put(key, room);
                roomSeen.put(key, now);
                final AuxRoomStateChangedListener listener = roomListener;
                // Reported when the room is new to the map, or when its source, volume, on/off
                // state or name has changed. An unchanged room only refreshes its timestamp.
                if (listener != null && (old == null || !old.sameState(room))) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onRoomChange(room);
                        }
                    });
                }
            }
        }
    }

    /** 每个目录一帧，收齐（序号 0 开始，到总数）后交给监听 */
    private void onPlayList(AuxPacket packet, final String ip) {
        // Frame layout: index, total, directory number, path, song count, then that many names.
        int index = packet.getInt();
        int total = packet.getInt();
        int contentsID = packet.getInt();
        String path = packet.getString();
        ArrayList<AuxSongEntity> songs = new ArrayList<>();
        for (int i = 0, count = packet.getInt(); i < count; i++) {
            // songTag is the zero-based position, the number PLAY_SONG later sends back.
            songs.add(new AuxSongEntity(contentsID, i, packet.getString()));
        }
        // Index 0 starts a new collection; every other frame appends to the current one.
        if (index == 0) {
            playLists = new ArrayList<>();
        }
        playLists.add(new AuxPlayListEntity(contentsID, path, songs));
        // Completion is counted by frames received, not by which indexes arrived. With total 3,
        // frames 0, 1 and 2 bring the size to 3 and the list is delivered.
        if (playLists.size() == total) {
            final ArrayList<AuxPlayListEntity> lists = playLists;
            final AuxRequestPlayListListener target = playListListener;
            post(new Runnable() {
                @Override
                public void run() {
                    if (target != null) {
                        target.onMusicList(ip, lists);
                    }
                }
            });
        }
    }

    private static void post(Runnable runnable) {
        // A new Handler per call is bound to the main looper, so callbacks run on the main thread
        // in posting order.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
