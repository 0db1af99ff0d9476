/*
 * Shows each account dialog on a freshly built AboutActivity, taps its buttons and checks what the
 * dialog hands back. Listeners append to the shared results list, and the assertions compare its
 * toString, so entries appear in the order the taps happened. show() and click() idle the main
 * looper so the fragment transaction and any posted click work finish before the test asserts. The
 * DialogManager dialogs are plain dialogs shown directly rather than fragments.
 */
package cn.garlefen.eagleking.dialog;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.user.AboutActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 账号部分的对话框：按下按钮后交回的结果 */
@RunWith(RobolectricTestRunner.class)
public class AccountDialogsTest extends cn.garlefen.eagleking.account.AccountCloud {
    /**
     * Any activity with a support FragmentManager can host these dialogs; it is rebuilt before
     * each test.
     */
    private AppCompatActivity host;
    /**
     * JUnit makes a new instance per test, so the list starts empty in every test.
     */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void openHost() {
        host = Robolectric.buildActivity(AboutActivity.class).setup().get();
    }

    private View show(DialogFragment dialog) {
        // show() commits the transaction asynchronously; idling runs it, so getView() is no longer
        // null when returned.
        dialog.show(host.getSupportFragmentManager(), "dialog");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog.getView();
    }

    private void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void hintReportsConfirmAndCancel() {
        HintDialogFragmemt hint = new HintDialogFragmemt();
        hint.setContent("删除吗？");
        hint.setPositiveText("删除");
        hint.setConfirmListener(new HintDialogFragmemt.ConfirmListener() {
            @Override
            public void onConfirm(boolean confirm) {
                results.add(confirm);
            }
        });
        View view = show(hint);
        assertEquals("删除吗？", ((TextView) view.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("删除", ((TextView) view.findViewById(R.id.tv_confirm)).getText().toString());
        click(view, R.id.tv_confirm);
        click(view, R.id.tv_cancel);
        // Each button reports exactly once: confirm adds true and cancel adds false. After the
        // taps, the fragment is no longer attached.
        assertEquals("[true, false]", results.toString());
        assertFalse(hint.isAdded());
    }

    @Test
    public void chooseTextAndAddDeviceHandBackTheirText() {
        ChooseTextDialog choose = new ChooseTextDialog();
        choose.setText1("大于");
        choose.setText2("小于");
        choose.setListener(new ChooseTextDialog.TextChooseListener() {
            @Override
            public void onTextChosen(int position, String text) {
                // Concatenating an int with a String gives "2小于" for tv_2, which shows the second
                // option reports position 2.
                results.add(position + text);
            }
        });
        click(show(choose), R.id.tv_2);

        final AddDeviceDialog add = new AddDeviceDialog();
        add.setDeviceName("灯");
        add.setIconRes(R.mipmap.ic_launcher);
        add.setListener(new AddDeviceDialog.AddDeviceListener() {
            @Override
            public void onConfirm() {
                // The name is read when confirm fires, so the listener sees the edited "客厅灯"
                // rather than the initial "灯".
                results.add(add.getDeviceName());
            }
        });
        View view = show(add);
        assertEquals("灯", ((EditText) view.findViewById(R.id.et_device_name)).getText().toString());
        ((EditText) view.findViewById(R.id.et_device_name)).setText("客厅灯");
        click(view, R.id.btn_ok);
        assertEquals("[2小于, 客厅灯]", results.toString());
    }

    @Test
    public void passwordChangeNeedsBothFields() {
        ChangerPwdDialog change = new ChangerPwdDialog();
        change.setListener(new PasswordInputListener() {
            @Override
            public void onPasswordInput(String oldPwd, String newPwd) {
                results.add(oldPwd + ">" + newPwd);
            }
        });
        View view = show(change);
        ((EditText) view.findViewById(R.id.et_old_pwd)).setText("old");
        // With the new password empty, confirm only sets input_no_null on that field. The listener
        // is not called, so results stays empty until the second tap.
        click(view, R.id.tv_confirm);
        assertEquals(host.getString(R.string.input_no_null), ((EditText) view.findViewById(R.id.et_new_pwd)).getError().toString());
        ((EditText) view.findViewById(R.id.et_new_pwd)).setText("new");
        click(view, R.id.tv_confirm);
        assertEquals("[old>new]", results.toString());
    }

    @Test
    public void dialogManagerInputsAndPasswords() {
        DialogManager.InputDialog input = DialogManager.getInstance().createDialog(host, InputType.TYPE_CLASS_TEXT, "名称");
        input.setCallback(new InputCallback() {
            @Override
            public void onInput(Object text) {
                results.add(text);
            }
        }).show();
        ((EditText) input.findViewById(R.id.et_content)).setText(" 卧室 ");
        input.findViewById(R.id.tv_confirm).performClick();

        DialogManager.InputDialog password = DialogManager.getInstance().createDialog(host, DialogManager.TYPE_CHANGE_PASSWORD);
        // By the time the second dialog is created through the shared DialogManager, the first one
        // is no longer showing.
        assertFalse(input.isShowing());
        password.setListener(new PasswordInputListener() {
            @Override
            public void onPasswordInput(String oldPwd, String newPwd) {
                results.add(oldPwd + ">" + newPwd);
            }
        }).show();
        ((EditText) password.findViewById(R.id.et_old_pwd)).setText("old");
        ((EditText) password.findViewById(R.id.et_new_pwd)).setText("new");
        password.findViewById(R.id.tv_confirm).performClick();
        assertEquals("[卧室, old>new]", results.toString());
        // DialogManager.dismiss() closes the dialog it currently holds.
        DialogManager.getInstance().dismiss();
        assertFalse(password.isShowing());
    }

    @Test
    public void dialogsWithoutCallersShowAndClose() {
        CommonProgressDialog progress = new CommonProgressDialog();
        // A one-element array, because a lambda can only capture effectively final locals.
        final boolean[] cancelled = new boolean[1];
        progress.setListener(() -> cancelled[0] = true);
        // Cancel both removes the progress fragment and calls its listener.
        click(show(progress), R.id.btn_cancel);
        assertFalse(progress.isAdded());
        assertTrue(cancelled[0]);
        ExitDialogFragment exit = new ExitDialogFragment();
        click(show(exit), R.id.tv_confirm);
        assertFalse(exit.isAdded());
        LoginNetDialog loginNet = new LoginNetDialog();
        click(show(loginNet), R.id.bt_login);
        // Tapping bt_login does not close this dialog; it stays added.
        assertTrue(loginNet.isAdded());
    }
}
