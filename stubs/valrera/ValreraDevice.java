/*
 * Stand-in for the Valrera multi-room audio system (a device, not to be had here). It answers the
 * app's protocol (the framing of cn.com.valrera.protocol.net.AuxPacket, which both sides use) over
 * UDP at one address of this machine: searches on port 40189, commands on port 40188, each reply
 * going back to the sender. State in memory: two rooms, four sources ("本地音乐" first), two music
 * folders with their songs; per room on/off, source, volume, play state, play mode and song.
 * Tests start it at a loopback address and point the app's broadcast setting (system property
 * valrera.broadcast) at it. Run alone: java -cp ... valrera.ValreraDevice 127.0.0.2
 */
package valrera;

import cn.com.valrera.protocol.net.AuxPacket;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

public class ValreraDevice {
    public static final String[] SOURCES = {"本地音乐", "网络电台", "蓝牙", "AUX"};
    public static final String[][] FOLDERS = {
            {"/mnt/udisk/流行", "晴天.mp3", "七里香.mp3"},
            {"/mnt/yaffs2/轻音乐", "夜曲.mp3", "卡农.mp3", "雨的印记.mp3"}};

    /** One room; source is 1-based into SOURCES, folder/song index FOLDERS. */
    public static class Room {
        public final int id;
        public final String name;
        public int on = 1, source = 1, volume = 30, playState = 2, playMode = 1, folder, song;

        Room(int id, String name) {
            this.id = id;
            this.name = name;
        }

        String program() {
            return source == 1 ? FOLDERS[folder][song + 1] : SOURCES[source - 1];
        }
    }

    public final String name;
    public final int model;
    public final List<Room> rooms = new ArrayList<>();
    private final DatagramSocket searchSocket;
    private final DatagramSocket commandSocket;

    private ValreraDevice(String address, String name, int model) throws IOException {
        this.name = name;
        this.model = model;
        rooms.add(new Room(1, "客厅"));
        rooms.add(new Room(2, "卧室"));
        rooms.get(1).on = 0;
        InetAddress host = InetAddress.getByName(address);
        searchSocket = new DatagramSocket(new InetSocketAddress(host, 40189));
        commandSocket = new DatagramSocket(new InetSocketAddress(host, 40188));
        serve(searchSocket);
        serve(commandSocket);
    }

    public static ValreraDevice start(String address) throws IOException {
        return new ValreraDevice(address, "背景音乐主机", 5);
    }

    public void stop() {
        searchSocket.close();
        commandSocket.close();
    }

    public synchronized Room room(int id) {
        for (Room room : rooms) {
            if (room.id == id) {
                return room;
            }
        }
        return null;
    }

    private void serve(final DatagramSocket socket) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buf = new byte[1024];
                while (!socket.isClosed()) {
                    try {
                        DatagramPacket dp = new DatagramPacket(buf, buf.length);
                        socket.receive(dp);
                        AuxPacket packet = AuxPacket.parse(buf, dp.getLength());
                        if (packet != null) {
                            for (AuxPacket reply : answer(packet)) {
                                byte[] frame = reply.toBytes();
                                socket.send(new DatagramPacket(frame, frame.length, dp.getSocketAddress()));
                            }
                        }
                    } catch (IOException | RuntimeException e) {
                        if (!socket.isClosed()) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, "ValreraDevice");
        thread.setDaemon(true);
        thread.start();
    }

    synchronized List<AuxPacket> answer(AuxPacket packet) {
        List<AuxPacket> replies = new ArrayList<>();
        int cmd = packet.cmd;
        if (cmd == AuxPacket.SEARCH) {
            replies.add(new AuxPacket(cmd).put(model).put(name));
        } else if (cmd == AuxPacket.ROOM_LIST) {
            replies.add(roomList());
        } else if (cmd == AuxPacket.SOURCE_LIST) {
            AuxPacket reply = new AuxPacket(cmd).put(SOURCES.length);
            for (int i = 0; i < SOURCES.length; i++) {
                reply.put(i + 1).put(SOURCES[i]);
            }
            replies.add(reply);
        } else if (cmd == AuxPacket.PLAY_LIST) {
            for (int i = 0; i < FOLDERS.length; i++) {
                AuxPacket reply = new AuxPacket(cmd).put(i).put(FOLDERS.length).put(i).put(FOLDERS[i][0]).put(FOLDERS[i].length - 1);
                for (int s = 1; s < FOLDERS[i].length; s++) {
                    reply.put(FOLDERS[i][s]);
                }
                replies.add(reply);
            }
        } else {
            Room room = room(packet.getInt());
            if (room == null) {
                return replies;
            }
            switch (cmd) {
                case AuxPacket.ROOM_ON_OFF:
                    room.on = packet.getInt();
                    replies.add(roomList());
                    break;
                case AuxPacket.VOLUME:
                    room.volume = packet.getInt();
                    replies.add(roomList());
                    break;
                case AuxPacket.SET_SOURCE:
                    room.source = packet.getInt();
                    replies.add(roomList());
                    break;
                case AuxPacket.PLAY_STATE:
                case AuxPacket.PLAY_MODE:
                    int value = packet.getInt();
                    if (value != 0 && cmd == AuxPacket.PLAY_STATE) {
                        room.playState = value;
                    } else if (value != 0) {
                        room.playMode = value;
                    }
                    replies.add(new AuxPacket(cmd).put(room.id).put(room.source).put(SOURCES[room.source - 1])
                            .put(cmd == AuxPacket.PLAY_STATE ? room.playState : room.playMode));
                    break;
                case AuxPacket.PREV:
                case AuxPacket.NEXT:
                case AuxPacket.PLAY_SONG:
                    int songs = FOLDERS[room.folder].length - 1;
                    if (cmd == AuxPacket.PLAY_SONG) {
                        room.folder = packet.getInt();
                        room.song = packet.getInt();
                        room.source = 1;
                        room.playState = 1;
                    } else {
                        room.song = (room.song + (cmd == AuxPacket.NEXT ? 1 : songs - 1)) % songs;
                    }
                    // fall through: answer with the program now playing
                case AuxPacket.PROGRAM_NAME:
                    replies.add(new AuxPacket(cmd).put(room.id).put(room.source).put(SOURCES[room.source - 1]).put(room.program()));
                    break;
            }
        }
        return replies;
    }

    private AuxPacket roomList() {
        AuxPacket reply = new AuxPacket(AuxPacket.ROOM_LIST).put(rooms.size());
        for (Room room : rooms) {
            reply.put(room.id).put(room.name).put(room.source).put(room.volume).put(room.on);
        }
        return reply;
    }

    public static void main(String[] args) throws Exception {
        String address = args.length > 0 ? args[0] : "127.0.0.2";
        start(address);
        System.out.println("Valrera audio device stand-in on " + address + " (ports 40189, 40188)");
        Thread.currentThread().join();
    }
}
