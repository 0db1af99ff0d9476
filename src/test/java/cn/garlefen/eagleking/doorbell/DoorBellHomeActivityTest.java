package cn.garlefen.eagleking.doorbell;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.Callable;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.bean.DoorBellBean;
import cn.garlefen.eagleking.manager.CallManager;

import com.soltetra.anychat.AnyChatServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DoorBellHomeActivityTest extends DoorbellCase {
    private String nextScreen(DoorBellHomeActivity home) {
        Intent next = shadowOf(home).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void logsInAndShowsTheBoundBellOnlineThenCallsItIntoTheVideoScreen() {
        AnyChatServer.Bell bell = bindBell(BELL_NO, "Gate");
        DoorBellHomeActivity home = openHome();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_home2).getVisibility());
        assertEquals("Gate", ((TextView) home.findViewById(R.id.tv_name)).getText().toString());
        DoorBellBean shown = CallManager.doorBells.get(0);
        assertEquals(bell.id, shown.getDevice_anychat_id());

        click(home.findViewById(R.id.tv_conncet_video));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return CallManager.sessionStatus == 3;
            }
        });
        assertEquals(VideoActivity.class.getName(), nextScreen(home));
        assertEquals(bell, AnyChatServer.callPeer());
        assertTrue(CallManager.sessionItem.roomId > 0);
        assertEquals(bell.id, CallManager.sessionItem.targetUserId);
    }

    @Test
    public void thePopupListsTheBellsWithTheirStateAndPicksOne() {
        bindBell(BELL_NO, "Gate");
        AnyChatServer.Bell back = bindBell("22345678901234", "Back");
        back.setOnline(false);
        DoorBellHomeActivity home = openHome();
        click(home.findViewById(R.id.ibtn_video));
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) shadowOf(home.getApplication())
                .getLatestPopupWindow().getContentView().findViewById(R.id.rv_content);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 800);
        TextView state = (TextView) list.getChildAt(1).findViewById(R.id.tv_state);
        assertEquals(home.getString(R.string.string_underline), state.getText().toString());
        click(list.getChildAt(1));
        assertEquals("Back", ((TextView) home.findViewById(R.id.tv_name)).getText().toString());
        click(home.findViewById(R.id.tv_conncet_video));
        assertEquals(home.getString(R.string.device_offline), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutBellsOffersAddAndTheButtonsOpenTheirScreens() {
        DoorBellHomeActivity home = openHome();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_home1).getVisibility());
        click(home.findViewById(R.id.ibtn_add_device1));
        assertEquals(AddDoorBellActivity.class.getName(), nextScreen(home));
        click(home.findViewById(R.id.ibtn_record));
        assertEquals(PullMsgActivity.class.getName(), nextScreen(home));
    }

    @Test
    public void busyRefusedAndOfflineBellsAreToldApart() {
        AnyChatServer.Bell bell = bindBell(BELL_NO, "Gate");
        DoorBellHomeActivity home = openHome();
        bell.callError = AnyChatServer.ERR_REFUSE;
        bell.callReason = "正在设置";
        click(home.findViewById(R.id.tv_conncet_video));
        waitFor(toastIs("正在设置"));
        assertNull(CallManager.sessionItem);

        bell.callReason = "";
        click(home.findViewById(R.id.tv_conncet_video));
        waitFor(toastIs(text(R.string.str_returncode_requestrefuse)));

        bell.callError = AnyChatServer.ERR_BUSY;
        click(home.findViewById(R.id.tv_conncet_video));
        waitFor(toastIs(text(R.string.device_busy)));

        bell.setOnline(false);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return CallManager.doorBells.get(0).getIsOnLine() == 0;
            }
        });
        click(home.findViewById(R.id.tv_conncet_video));
        waitFor(toastIs(text(R.string.device_offline)));
        assertNull(AnyChatServer.callPeer());
    }

    @Test
    public void aRingAsksForThePictureOpensTheCallScreenAndKeepsThePicture() {
        final AnyChatServer.Bell bell = bindBell(BELL_NO, "Gate");
        final DoorBellHomeActivity home = openHome();
        bell.ring();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !bell.pictures.isEmpty();
            }
        });
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(bell.id, call.getIntExtra("dwUserid", 0));
        final File day = new File(cn.garlefen.eagleking.util.StorageManager.getInstance().getAppFolder(),
                new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return new File(day, bell.pictures.get(0)).isFile();
            }
        });
    }

    @Test
    public void aLoginTheVideoServerRefusesClosesTheScreen() {
        cn.garlefen.eagleking.bean.DoorBellUser nobody = new cn.garlefen.eagleking.bean.DoorBellUser();
        nobody.setAccount("");
        nobody.setPassword("");
        CallManager.user = nobody;
        DoorBellHomeActivity second = org.robolectric.Robolectric.buildActivity(DoorBellHomeActivity.class).setup().get();
        waitFor(toastIs(text(R.string.login_error)));
        assertTrue(second.isFinishing());
    }

    @Test
    public void theParamsRowOpensTheSettingsOfTheShownBell() {
        bindBell(BELL_NO, "Gate");
        DoorBellHomeActivity home = openHome();
        click(home.findViewById(R.id.rl_params));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(DoorBellParamsActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getSerializableExtra("doorbell"));
        assertEquals(BELL_NO, ((DoorBellBean) next.getSerializableExtra("doorbell")).getDevice_name());
    }
}
