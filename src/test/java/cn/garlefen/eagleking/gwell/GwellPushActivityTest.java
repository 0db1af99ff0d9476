package cn.garlefen.eagleking.gwell;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.bean.GwellAlarmInfo;
import cn.garlefen.eagleking.db.AppDatabase;
import cn.garlefen.eagleking.dialog.InitGwellDialogFragmemt;
import cn.garlefen.eagleking.manager.DeviceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class GwellPushActivityTest extends GwellCloud {
    @Test
    public void savedAlarmsAreListed() {
        DeviceManager.getInstance(app).saveDevices(Arrays.asList(device("123456")));
        GwellAlarmInfo info = new GwellAlarmInfo();
        info.setSrcId(CAMERA);
        info.setType(2);
        info.setImagePath("/none.jpg");
        info.setAlarmTime(1520211600000L);
        AppDatabase.getDaoSession().getGwellAlarmInfoDao().insert(info);
        final GwellPushActivity push = Robolectric.buildActivity(GwellPushActivity.class).setup().visible().get();
        assertEquals(2, ((ViewPager) push.findViewById(R.id.vp_content)).getAdapter().getCount());
        waitFor(new Condition() {
            @Override
            public boolean met() {
                RecyclerView list = (RecyclerView) push.findViewById(R.id.rv_content);
                return list != null && list.getChildCount() == 1;
            }
        });
        TextView name = (TextView) ((RecyclerView) push.findViewById(R.id.rv_content)).getChildAt(0).findViewById(R.id.tv_device_name);
        assertEquals(push.getString(R.string.device) + ":门口", name.getText().toString());
    }

    @Test
    public void initScreenAndDialogShow() {
        GwellInitActivity init = Robolectric.buildActivity(GwellInitActivity.class).setup().get();
        click(init.findViewById(R.id.btn_login));
        InitGwellDialogFragmemt dialog = new InitGwellDialogFragmemt();
        dialog.show(init.getSupportFragmentManager(), "init");
        assertNotNull(waitForDialog(R.id.tv_confirm));
    }
}
