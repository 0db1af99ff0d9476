/*
 * Shows the keys of one custom infrared remote as a list loaded from the server by devId, and lets
 * the user learn, send, rename, delete, add, reorder and save keys. The devices list is one
 * instance shared by the adapter and the drag helper, so every change made here is followed by
 * notifyDataSetChanged. Tapping a key either starts learning or sends its stored function. When
 * learning ends, onStudyFinished stores the returned id and the learned funId on the key whose
 * name was chosen. The top-right text enters edit mode on its first tap and on its second tap
 * posts the whole list, then closes with RESULT_OK.
 */
package cn.garlefen.eagleking.activity.nir;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.adapter.IRKeyAdapter;
import cn.garlefen.eagleking.bean.NIRDevice;
import cn.garlefen.eagleking.dialog.DialogManager;
import cn.garlefen.eagleking.dialog.InputCallback;
import cn.garlefen.eagleking.http.client.HttpClient;
import cn.garlefen.eagleking.http.callback.HttpCallback2;
import cn.garlefen.eagleking.util.ToastUtil;
import cn.garlefen.eagleking.widget.swiperecycler.MyItemTouchCallBack;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义控制器
 */
public class NIRCustomControlActivity extends NIRStudyBaseActivity implements IRKeyAdapter.OnKeyActionListener<NIRDevice> {
    @Bind(R.id.tv_right_msg)
    TextView tv_right_msg;//编辑保存
    @Bind(R.id.rv_content)
    RecyclerView rv_content;
    @Bind(R.id.rl_edit_container)
    RelativeLayout rl_edit_container;
    /**
     * Set to true by the first tap on tv_right_msg and not reset in this class, so every later tap
     * goes to the save path.
     */
    private boolean editing = false;
    /**
     * The same list object is given to the adapter and to MyItemTouchCallBack, so additions,
     * removals and drag moves made through any of them are seen by all three.
     */
    private List<NIRDevice> devices;
    private IRKeyAdapter<NIRDevice> adapter;
    /**
     * Used only by the add-key dialog and reset before each check.
     */
    boolean nameDuplicate = false;

    @Override
    public void onDelete(View view, NIRDevice o) {
        deleteDevice(view, o);
    }

    @Override
    public void onKeyClick(NIRDevice o) {
        selectDevice(o);
    }


    @Override
    public void onEdit(View view, NIRDevice o) {
        renameDevice(view, o);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_nibcustom_control;
    }

    @Override
    protected void initData() {
        super.initData();
        tv_right_msg.setVisibility(View.VISIBLE);
        tv_right_msg.setText(getString(R.string.edit));
        rv_content.setLayoutManager(new LinearLayoutManager(this));
        // The list is created before setItems, so the adapter holds this exact instance, which the
        // callbacks below then fill.
        devices = new ArrayList<>();
        adapter = new IRKeyAdapter<>(this);
        rv_content.setAdapter(adapter);
        adapter.setItems(devices);
        adapter.setListener(this);
        // If the server returns null or an empty list, the method returns early and no
        // ItemTouchHelper is attached, so dragging works only when at least one key was loaded.
        HttpClient.getInstance(this).getIRKeys(devId, new HttpCallback2<List<NIRDevice>>() {
            @Override
            public void onSuccess(List<NIRDevice> devices) {
                if (devices == null || devices.size() == 0)
                    return;
                // Qualified with the outer class because the callback parameter has the same name
                // as the field.
                NIRCustomControlActivity.this.devices.addAll(devices);
                NIRCustomControlActivity.this.adapter.notifyDataSetChanged();
                ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new MyItemTouchCallBack<NIRDevice>(NIRCustomControlActivity.this.devices, NIRCustomControlActivity.this.adapter));
                itemTouchHelper.attachToRecyclerView(NIRCustomControlActivity.this.rv_content);
            }

            @Override
            public void onFailure(String errorType) {
                ToastUtil.show(getApplicationContext(), R.string.get_failure);
                // A failed load closes the screen instead of showing an empty list.
                finish();
            }
        });
    }

    /**
     * 选择设备
     */
    public void selectDevice(NIRDevice o) {
        // Kept in the inherited deviceName so that onStudyFinished can find this key again by name
        // after learning.
        deviceName = o.getName();
        // A funId of 0 starts learning for this key. Any other value is sent as a stored function.
        if (o.getFunId() == 0) {
            startStudy();
        } else {
            sendFunction(o);
        }
    }

    /**
     * 修改设备名称
     */
    public void renameDevice(final View view, final NIRDevice device) {
        DialogManager.getInstance().createDialog(NIRCustomControlActivity.this, device.getName(), 1).setCallback(new InputCallback() {
            @Override
            public void onInput(final Object o) {
                HttpClient.getInstance(getApplicationContext()).renameDevice(device.getId(), o.toString(), new HttpCallback2<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        // The reply can arrive after the screen has started closing, so the UI is
                        // left untouched in that case.
                        if (isFinishing() || getSupportFragmentManager() == null) {
                            return;
                        }
                        DialogManager.getInstance().dismiss();
                        ((Button) view).setText(o.toString());
                        // The local name changes only after the server accepts the rename, so the
                        // list and the server stay in step.
                        device.setName(o.toString());
                    }

                    @Override
                    public void onFailure(String errorType) {
                        DialogManager.getInstance().dismiss();
                        ToastUtil.show(getApplicationContext(), R.string.edit_error);
                    }
                });
            }
        }).show();
    }

    /**
     * 删除设备
     */
    public void deleteDevice(View view, final NIRDevice device) {
        HttpClient.getInstance(getApplicationContext()).deleteDevice(device.getId(), new HttpCallback2<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                // The key leaves the list only after the server confirms the delete.
                devices.remove(device);
                adapter.notifyDataSetChanged();
                ToastUtil.show(getApplicationContext(), R.string.delete_success);
            }

            @Override
            public void onFailure(String errorType) {

            }
        });

    }

    @OnClick({R.id.rl_back, R.id.tv_right_msg, R.id.ibtn_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.ibtn_add:
                // Despite the method name, this opens the dialog that adds a new key.
                showDeleteDialog();
                break;
            case R.id.tv_right_msg:
                // While editing, a tap saves the list. Otherwise it switches to edit mode: it sets
                // the save label, shows rl_edit_container, and turns on both the checkable and
                // edit modes of the adapter.
                if (editing) {
                    showRenameDialog();
                } else {
                    tv_right_msg.setText(getString(R.string.save));
                    rl_edit_container.setVisibility(View.VISIBLE);
                    adapter.setCheckable(true);
                    editing = true;
                    adapter.setEditMode(true);
                }
                break;
        }
    }

    /**
     * 保存按键列表并退出
     */
    private void showRenameDialog() {
        if (devices.size() == 0)
            finish();
        // Only the fields named name, id and funId are written. For example, a key with name
        // "Power", id 7, funId 3 and type 5 is sent with just those three values, and type is left
        // out.
        Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                return !(f.getName().equals("name") || f.getName().equals("id") || f.getName().equals("funId"));
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }).create();
        // The JSON follows the current list order, so drag reordering is saved too.
        HttpClient.getInstance(this).saveIRKeys(devId, gson.toJson(devices), new HttpCallback2<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                // The caller receives RESULT_OK only after the server accepts the save.
                adapter.setCheckable(false);
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(String errorType) {

            }
        });
    }

    /**
     * 添加按键
     */
    private void showDeleteDialog() {
        DialogManager.getInstance().createDialog(NIRCustomControlActivity.this, 1, getString(R.string.input_name)).setCallback(new InputCallback() {
            @Override
            public void onInput(Object o) {
                DialogManager.getInstance().dismiss();
                // The flag is reset on each call so that an earlier duplicate does not block this
                // input.
                nameDuplicate = false;
                for (int i = 0; i < devices.size(); i++) {
                    // Exact match of the input against each existing name. The first match shows a
                    // toast and stops the scan.
                    if (o.equals(devices.get(i).getName())) {
                        nameDuplicate = true;
                        ToastUtil.show(NIRCustomControlActivity.this.getApplicationContext(), R.string.name_exist_msg);
                        break;
                    }
                }
                if (!nameDuplicate) {
                    // The new key has type 5 and no id or learned function yet. It exists only in
                    // the list until learning or the save step sends it to the server.
                    NIRDevice device = new NIRDevice();
                    device.setName(o.toString());
                    device.setType(5);
                    devices.add(device);
                    adapter.notifyDataSetChanged();
                }
            }
        }).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    void onStudyFinished() {
        // Posts devId, the chosen key name and the learned studyId. The returned Long becomes the
        // key's id.
        HttpClient.getInstance(getApplicationContext()).study(devId, deviceName, studyId, new HttpCallback2<Long>() {
            @Override
            public void onSuccess(Long aLong) {
                dismissStudyDialog();
                for (int i = 0; i < devices.size(); i++) {
                    // The first key whose name equals deviceName gets the learned funId and the
                    // new id.
                    if (devices.get(i).getName().equals(deviceName)) {
                        devices.get(i).setFunId(studyId);
                        devices.get(i).setId(aLong);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }

            @Override
            public void onFailure(String errorType) {
                dismissStudyDialog();
                ToastUtil.show(getApplicationContext(), R.string.add_failure);
            }
        });
    }

}
