/*
 * Covers the help screens fed by the test server and the time pickers on TestActivity. The first
 * test adds a help entry through routes and waits for the list to show it. It then opens that
 * entry and checks the detail screen built from the passed HelpBean. The second test opens the
 * detail screen by number alone and waits for the fetched question. The last test checks that both
 * pickers hide the year column and show hours and minutes, with the hour set to the current one.
 */
package cn.garlefen.eagleking.account;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.HelpActivity;
import cn.garlefen.eagleking.activity.HelpDescActivity;
import cn.garlefen.eagleking.activity.TestActivity;
import cn.garlefen.eagleking.bean.HelpBean;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 帮助（HelpActivity/HelpDescActivity，条目来自服务器）和 TestActivity 的两个时间选择器 */
@RunWith(RobolectricTestRunner.class)
public class HelpAndToolsTest extends AccountCloud {
    @Test
    public void helpListFromTheServerOpensTheChosenEntry() {
        // The test waits for three rows and reads the third, so the new entry must follow two
        // entries the routes already hold.
        routes.addHelp("怎样切换网关？", 3, "在个人中心点切换网关。");
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().visible().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_content);
        waitFor(new Condition() {
            @Override
            public boolean met() {
                // getChildCount counts rows laid out, which needs the visible() above so the
                // RecyclerView has a size.
                return list.getChildCount() == 3;
            }
        });
        assertEquals("怎样切换网关？", ((TextView) list.getChildAt(2).findViewById(R.id.tv_help)).getText().toString());
        // Clicking the third row starts HelpDescActivity with a HelpBean under "help"; its number
        // 3 is the one given to addHelp.
        click(list.getChildAt(2));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        HelpBean help = intent.getParcelableExtra("help");
        assertEquals(3, help.getNumber());

        HelpDescActivity desc = Robolectric.buildActivity(HelpDescActivity.class, intent).setup().visible().get();
        // Runs posted layout work before the question and answer rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("怎样切换网关？", ((TextView) desc.findViewById(R.id.tv_question)).getText().toString());
        // The single-sentence answer shows as exactly one item in the content list.
        assertEquals(1, ((RecyclerView) desc.findViewById(R.id.rv_content)).getAdapter().getItemCount());
    }

    @Test
    public void helpEntryAskedByNumberIsFetched() {
        // Only a "number" extra is passed, so the screen has to fetch the entry from the server;
        // number 2 is expected to match helps.get(1), the second entry.
        final HelpDescActivity desc = Robolectric.buildActivity(HelpDescActivity.class, new Intent().putExtra("number", 2)).setup().get();
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return ((TextView) desc.findViewById(R.id.tv_question)).getText().length() > 0;
            }
        });
        assertEquals(routes.helps.get(1).question, ((TextView) desc.findViewById(R.id.tv_question)).getText().toString());
    }

    @Test
    public void twoTimePickersShowHoursAndMinutesUpToNow() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        Calendar now = Calendar.getInstance();
        // Each container holds the inflated picker as its first child, and both must look the
        // same.
        for (int container : new int[]{R.id.fl_start_time, R.id.fl_end_time}) {
            View picker = ((FrameLayout) activity.findViewById(container)).getChildAt(0);
            assertEquals(View.GONE, picker.findViewById(R.id.year).getVisibility());
            NumberPicker hour = (NumberPicker) picker.findViewById(R.id.hour);
            assertEquals(View.VISIBLE, hour.getVisibility());
            assertEquals(now.get(Calendar.HOUR_OF_DAY), hour.getValue());
            assertEquals(View.VISIBLE, picker.findViewById(R.id.min).getVisibility());
        }
    }
}
