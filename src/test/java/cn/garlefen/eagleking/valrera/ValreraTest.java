/*
 * Robolectric tests of the Valrera speaker screens, run against a ValreraDevice started before
 * each test on a random loopback address that is also stored as the valrera.broadcast property.
 * The home activity is expected to find the device and list its two rooms. From there the tests
 * drive room switches, the control screen's playback buttons and volume bar, the playlist and
 * devices dialogs, the room list screen and device choice, and check either the device's room
 * state or the UI. Replies arrive asynchronously, so waitFor keeps advancing the main looper until
 * a condition holds, and row lays out a list so its children exist. The last test checks AuxPacket
 * framing on its own.
 */
package cn.garlefen.eagleking.valrera;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.Random;
import java.util.function.BooleanSupplier;

import cn.com.valrera.protocol.bean.AuxDeviceEntity;
import cn.com.valrera.protocol.bean.AuxPlayListEntity;
import cn.com.valrera.protocol.net.AuxPacket;
import cn.com.valrera.protocol.net.AuxUdpUnicast;
import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.adapter.ValreraDevicesAdapter;
import cn.garlefen.eagleking.widget.MySwitchView;
import valrera.ValreraDevice;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** 音柱：首页搜索主机、房间开关，控制页、设备/播放列表对话框，对着本机的主机替身 */
@RunWith(RobolectricTestRunner.class)
public class ValreraTest {
    private ValreraDevice device;
    private ActivityController<ValreraHomeActivity> home;

    @Before
    public void startDevice() throws Exception {
        Random random = new Random();
        String address = "127." + (1 + random.nextInt(250)) + "." + random.nextInt(250) + "." + (1 + random.nextInt(250));
        device = ValreraDevice.start(address);
        System.setProperty("valrera.broadcast", address);
    }

    @After
    public void stop() {
        // home is set only by openHomeAndWaitForRooms, so it stays null in tests that never open
        // the home screen.
        if (home != null) {
            home.destroy();
        }
        device.stop();
    }

    public static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        // Each round advances the main looper by 20 ms of clock time and then checks the
        // condition. The real 20 ms sleep between rounds gives the device's own threads time to
        // reply, and after 5 seconds the test fails with the given name.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
        }
        fail("timed out waiting for " + what);
    }

    /** 第 i 行（先排版） */
    static View row(RecyclerView list, int i) {
        // Measuring at an exact 720 by 1280 and laying out creates the rows that fit on screen.
        // getChildAt(i) then returns the i-th visible row, and returns null for rows beyond it.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.getChildAt(i);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private RecyclerView openHomeAndWaitForRooms() throws InterruptedException {
        home = Robolectric.buildActivity(ValreraHomeActivity.class).setup();
        final RecyclerView rooms = home.get().findViewById(R.id.rv_content);
        // The home screen counts as ready once the device's two rooms appear in the room adapter.
        waitFor("the rooms", () -> rooms.getAdapter().getItemCount() == 2);
        return rooms;
    }

    @Test
    public void homeFindsTheDeviceAndSwitchesItsRooms() throws Exception {
        RecyclerView rooms = openHomeAndWaitForRooms();
        assertEquals(device.name, ((TextView) home.get().findViewById(R.id.tv_device_name)).getText().toString());
        assertEquals("客厅", text(row(rooms, 0), R.id.tv_room_name));
        assertEquals("卧室", text(row(rooms, 1), R.id.tv_room_name));
        // List row 0 maps to device.room(1) and row 1 to device.room(2), and the first room starts
        // switched on.
        assertTrue(((MySwitchView) row(rooms, 0).findViewById(R.id.my_room_switch)).getIsSwitch());

        // Clicking the switch itself should turn the living room off on the device, not open it.
        row(rooms, 0).findViewById(R.id.my_room_switch).performClick();
        waitFor("the living room off", () -> device.room(1).on == 0);
        // 关着的房间：点一下就打开，开关随主机回报变过来
        row(rooms, 1).performClick();
        waitFor("the bedroom on", () -> device.room(2).on == 1
                && ((MySwitchView) row(rooms, 1).findViewById(R.id.my_room_switch)).getIsSwitch());
        // Tapping the room that was off only switches it on, so no activity is started.
        assertNull(shadowOf(home.get()).getNextStartedActivity());
    }

    @Test
    public void controlScreenPlaysTheLocalMusicAndItsFolders() throws Exception {
        // The living room begins on source 2. The control screen is expected to move it to source
        // 1 and show the first song.
        device.room(1).source = 2;
        RecyclerView rooms = openHomeAndWaitForRooms();
        row(rooms, 0).performClick();
        // Tapping a room that is on starts the control screen, and that intent is reused to build
        // it.
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        final ValreraControlActivity control = Robolectric.buildActivity(ValreraControlActivity.class, intent).setup().get();
        final TextView name = control.findViewById(R.id.tv_music_name);
        assertEquals("客厅", ((TextView) control.findViewById(R.id.tv_title)).getText().toString());
        waitFor("the local music", () -> device.room(1).source == 1 && name.getText().toString().equals("晴天.mp3"));

        control.findViewById(R.id.rl_next).performClick();
        waitFor("the next song", () -> name.getText().toString().equals("七里香.mp3"));
        control.findViewById(R.id.rl_prev).performClick();
        waitFor("the previous song", () -> name.getText().toString().equals("晴天.mp3"));
        // The play button toggles: the first tap should give playState 1 and the second playState
        // 2.
        control.findViewById(R.id.rl_play).performClick();
        waitFor("playing", () -> device.room(1).playState == 1);
        control.findViewById(R.id.rl_play).performClick();
        waitFor("paused", () -> device.room(1).playState == 2);
        control.findViewById(R.id.rl_mode).performClick();
        waitFor("mode 2", () -> device.room(1).playMode == 2);
        ((AppCompatSeekBar) control.findViewById(R.id.sb_volume)).setProgress(60);
        waitFor("volume 60", () -> device.room(1).volume == 60);

        // 别的主机报来的播放列表不进这个房间的对话框
        control.onMusicList("127.254.254.254", new java.util.ArrayList<>(Arrays.asList(new AuxPlayListEntity(9, "/别处", new java.util.ArrayList<>()))));

        // 目录 → 歌曲 → 返回 → 目录 → 点歌
        control.findViewById(R.id.rl_files).performClick();
        // The dialog fragment is added through the main looper, so the looper is idled before it
        // is looked up by its tag.
        shadowOf(getMainLooper()).idle();
        DialogFragment plays = (DialogFragment) control.getSupportFragmentManager().findFragmentByTag("ValreraPlaysDialog");
        final RecyclerView list = plays.getDialog().findViewById(R.id.rv_content);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("/mnt/yaffs2/轻音乐", text(row(list, 1), R.id.tv_name));
        // Tapping a folder swaps the same adapter to that folder's three songs and sets the title
        // to the last path segment, 轻音乐.
        row(list, 1).performClick();
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("轻音乐", ((TextView) plays.getDialog().findViewById(R.id.tv_title)).getText().toString());
        plays.getDialog().findViewById(R.id.rl_back).performClick();
        assertEquals(2, list.getAdapter().getItemCount());
        // The first click opens folder 1 again and the second picks song row 1. The song name
        // updates at once, and the device should then report folder 1, song 1, playing.
        row(list, 1).performClick();
        row(list, 1).performClick();
        assertEquals("卡农.mp3", name.getText().toString());
        waitFor("the chosen song", () -> device.room(1).folder == 1 && device.room(1).song == 1 && device.room(1).playState == 1);
    }

    @Test
    public void devicesDialogPicksTheDeviceToControl() throws Exception {
        final RecyclerView rooms = openHomeAndWaitForRooms();
        // The right-hand button on the home screen opens the devices dialog.
        home.get().findViewById(R.id.ibtn_right).performClick();
        shadowOf(getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) home.get().getSupportFragmentManager().findFragmentByTag("ValreraDevicesDialog");
        RecyclerView devices = dialog.getDialog().findViewById(R.id.rv_content);
        assertEquals(device.name, text(row(devices, 0), R.id.tv_device_name));
        row(devices, 0).performClick();
        shadowOf(getMainLooper()).idle();
        // Choosing a device should close the dialog, after which the rooms are expected to be
        // listed again.
        assertTrue(!dialog.isAdded());
        waitFor("the rooms again", () -> rooms.getAdapter().getItemCount() == 2);
    }

    @Test
    public void aDevicePickedInTheDialogStaysControlledAtTheNextSearch() throws Exception {
        openHomeAndWaitForRooms();
        // With the device stopped, search results are fed straight into onSreachDevice as a map
        // from model to devices, in the order they were put in.
        device.stop();
        shadowOf(getMainLooper()).idle();
        AuxDeviceEntity first = new AuxDeviceEntity(System.getProperty("valrera.broadcast"), device.model, device.name);
        // model + 1 keeps the other device under its own key, so the map holds two entries.
        AuxDeviceEntity other = new AuxDeviceEntity("127.254.254.254", device.model + 1, "另一台");
        java.util.Map<Integer, java.util.List<AuxDeviceEntity>> found = new java.util.LinkedHashMap<>();
        found.put(first.getDevModel(), Arrays.asList(first));
        found.put(other.getDevModel(), Arrays.asList(other));
        home.get().onSreachDevice(found);
        shadowOf(getMainLooper()).idle();
        home.get().findViewById(R.id.ibtn_right).performClick();
        shadowOf(getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) home.get().getSupportFragmentManager().findFragmentByTag("ValreraDevicesDialog");
        // Row 1 is the other device, and picking it makes that device the one under control.
        row((RecyclerView) dialog.getDialog().findViewById(R.id.rv_content), 1).performClick();

        // Running the same search again must keep the picked device under control instead of going
        // back to the first entry, and the home screen must show its name.
        home.get().onSreachDevice(found);
        shadowOf(getMainLooper()).idle();
        assertEquals("127.254.254.254", AuxUdpUnicast.getInstance().getControlDeviceEntity().getDevIP());
        assertEquals("另一台", ((TextView) home.get().findViewById(R.id.tv_device_name)).getText().toString());
    }

    @Test
    public void roomListScreenListsTheRoomsOfItsDevice() throws Exception {
        // The room list screen gets its device from the "auxDeviceEntity" extra and asks that
        // address for rooms.
        Intent intent = new Intent().putExtra("auxDeviceEntity", new AuxDeviceEntity(System.getProperty("valrera.broadcast"), device.model, device.name));
        ActivityController<ValreraRoomListActivity> list = Robolectric.buildActivity(ValreraRoomListActivity.class, intent).setup();
        final RecyclerView rooms = list.get().findViewById(R.id.rv_content);
        waitFor("the rooms", () -> rooms.getAdapter().getItemCount() == 2);
        assertEquals("客厅---", text(row(rooms, 0), android.R.id.text1));
        // This controller is not held in home, so it is destroyed here.
        list.destroy();
    }

    @Test
    public void devicesAdapterRowTakesControlOfItsDevice() throws Exception {
        openHomeAndWaitForRooms();
        AuxDeviceEntity other = new AuxDeviceEntity(System.getProperty("valrera.broadcast"), 2, "另一台");
        RecyclerView list = new RecyclerView(home.get());
        list.setLayoutManager(new LinearLayoutManager(home.get()));
        list.setAdapter(new ValreraDevicesAdapter(home.get(), R.layout.rv_valrera_devices_item, Arrays.asList(other)));
        assertEquals("另一台", text(row(list, 0), R.id.tv_device_name));
        row(list, 0).performClick();
        // Tapping the row should make this exact entity the controlled device.
        assertEquals(other, AuxUdpUnicast.getInstance().getControlDeviceEntity());
    }

    @Test
    public void aTapOnARoomThatHasJustGoneDoesNothing() throws Exception {
        final RecyclerView rooms = openHomeAndWaitForRooms();
        View bedroom = row(rooms, 1);
        // The second room is removed while holding the device object's lock, and the home list
        // should drop to one row.
        synchronized (device) {
            device.rooms.remove(1);
        }
        waitFor("one room", () -> rooms.getAdapter().getItemCount() == 1);
        // 列表还没重新排版时点到已经没有的那一行
        bedroom.performClick();
        // The stale tap starts no activity and leaves the remaining row unchanged.
        assertEquals("客厅", text(row(rooms, 0), R.id.tv_room_name));
        assertNull(shadowOf(home.get()).getNextStartedActivity());
    }

    @Test
    public void roomThatStopsAnsweringLeavesTheList() throws Exception {
        final RecyclerView rooms = openHomeAndWaitForRooms();
        device.stop();
        // Once the device stops answering, every room must leave the list within 15 seconds. Each
        // round advances the looper 50 ms, and the assertion fails the test when time runs out.
        for (long end = System.currentTimeMillis() + 15000; rooms.getAdapter().getItemCount() > 0; Thread.sleep(50)) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            assertTrue("rooms still listed", System.currentTimeMillis() < end);
        }
    }

    @Test
    public void framesCarryTheirPayloadAndBadFramesAreDropped() {
        // A PROGRAM_NAME frame carrying the int 3 and a string is built and parsed back, and its
        // command and values should come back in the same order.
        byte[] frame = new AuxPacket(AuxPacket.PROGRAM_NAME).put(3).put("晴天.mp3").toBytes();
        AuxPacket packet = AuxPacket.parse(frame, frame.length);
        assertEquals(AuxPacket.PROGRAM_NAME, packet.cmd);
        assertEquals(3, packet.getInt());
        assertEquals("晴天.mp3", packet.getString());

        // A frame one byte short does not parse.
        assertNull(AuxPacket.parse(frame, frame.length - 1));
        byte[] bad = frame.clone();
        // Changing a single bit in byte 5 also makes parsing return null.
        bad[5] ^= 1;
        assertNull(AuxPacket.parse(bad, bad.length));
        bad = frame.clone();
        // Replacing the first byte with 0x55 likewise makes the frame unreadable.
        bad[0] = 0x55;
        assertNull(AuxPacket.parse(bad, bad.length));
    }
}
