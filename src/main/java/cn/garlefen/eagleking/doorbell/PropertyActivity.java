/*
 * Lets the user view and change a doorbell's property service setting. On start it loads the saved
 * setting for the doorbell passed in the intent; when the service is on it also fetches that
 * estate's buildings and preselects the saved one. The user flips the switch, enters an estate
 * number and queries its buildings, picks one from a dialog and types a room number. The save
 * action is shown only once a building is picked and a room number entered. Saving sends switch
 * state, estate number, building id and room number to the server, and finish always returns the
 * last switch state to the caller.
 */
package cn.garlefen.eagleking.doorbell;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.BaseActivity;
import cn.garlefen.eagleking.adapter.base.CommonAdapter;
import cn.garlefen.eagleking.adapter.base.ViewHolder;
import cn.garlefen.eagleking.bean.DoorBellBean;
import cn.garlefen.eagleking.bean.DoorBellProperty;
import cn.garlefen.eagleking.bean.DoorbellBuild;
import cn.garlefen.eagleking.dialog.DoorBellBuildsDialog;
import cn.garlefen.eagleking.http.client.HttpClient;
import cn.garlefen.eagleking.http.callback.HttpCallback2;
import cn.garlefen.eagleking.util.ToastUtil;
import cn.garlefen.eagleking.widget.MySwitchView;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity itself listens to the room-number field; only onTextChanged does any work.
 */
public class PropertyActivity extends BaseActivity implements TextWatcher {
    @Bind(R.id.et_property_no)
    EditText et_property_no;
    @Bind(R.id.et_room_no)
    EditText et_room_no;
    @Bind(R.id.ll_room_no)
    LinearLayout ll_room_no;
    @Bind(R.id.ll_property_no)
    LinearLayout ll_property_no;
    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_right_msg)
    TextView tv_save;
    @Bind(R.id.my_property_switch)
    MySwitchView my_property_switch;
    @Bind(R.id.tv_choose_floor)
    TextView tv_choose_floor;
    /**
     * Building sent with a save; saveProperty returns without a request while this is null, so
     * saving needs either the saved building matched on load or a pick from the dialog.
     */
    private DoorbellBuild selectedBuild;
    private int propertyState;//物业服务开关 0关闭；1开启
    /**
     * Id of the saved or last picked building, used on load to find selectedBuild in the fetched
     * list.
     */
    private long buildId;
    /**
     * List shown in the dialog and indexed by its click positions; each building fetch replaces it
     * and passes it to buildAdapter.
     */
    private List<DoorbellBuild> buildList;
    /**
     * Created once here and handed to each new dialog, so the dialog always lists what was last
     * loaded.
     */
    private CommonAdapter<DoorbellBuild> buildAdapter;

    private DoorBellBean doorBell;//当前选中的可视对讲

    @Override
    public int getLayoutId() {
        return R.layout.activity_property;
    }

    @Override
    protected void initData() {
        // The intent must carry the doorbell under "doorBell"; its device name keys the first
        // request, and saving uses its device name and anychat id.
        doorBell = (DoorBellBean) getIntent().getSerializableExtra(
                "doorBell");
        rl_back.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.property_service);
        tv_save.setText(getString(R.string.save));
        my_property_switch.setTouch(false);
        buildList = new ArrayList<>();
        // Each row shows only the building's name; the rows change when loadDatas swaps the list.
        buildAdapter = new CommonAdapter<DoorbellBuild>(this, R.layout.rv_valrera_devices_item, buildList) {
            @Override
            protected void convert(ViewHolder holder, DoorbellBuild o, int position) {
                bindDeviceName(holder, o, position);
            }

            protected void bindDeviceName(ViewHolder holder, DoorbellBuild alarm, int position) {
                holder.setText3(R.id.tv_device_name, alarm.getName());
            }
        };
        HttpClient.getInstance(this).getDoorBellProperty(doorBell.getDevice_name(), new HttpCallback2<DoorBellProperty>() {

            @Override
            public void onSuccess(final DoorBellProperty doorBellProperty) {
                // The reply can arrive after the screen closed; its views are then left alone.
                if (isFinishing() || getSupportFragmentManager().isDestroyed()) {
                    return;
                }
                if (doorBellProperty != null) {
                    // Kept so the building list fetched next can be matched against it.
                    buildId = doorBellProperty.getBuildId();
                    if (doorBellProperty.getIsProperty() == 1) {
                        propertyState = 1;
                        my_property_switch.setIsSwitch(true);
                        ll_property_no.setVisibility(View.VISIBLE);
                        ll_room_no.setVisibility(View.VISIBLE);

                        // Only with the service on are the buildings fetched at once, keyed by the
                        // saved estate number.
                        HttpClient.getInstance(getApplicationContext()).getDoorBellBuilds(doorBellProperty.getEstateNo(), new HttpCallback2<List<DoorbellBuild>>() {
                            @Override
                            public void onSuccess(List<DoorbellBuild> doorbellBuilds) {
                                if (isFinishing()) {
                                    return;
                                }
                                buildList = doorbellBuilds;
                                if (buildList != null && buildList.size() != 0) {
                                    // pick the build that was saved for this doorbell
                                    for (int i = 0; i < buildList.size(); i++) {
                                        // If no id matches, selectedBuild stays null and a save
                                        // sends nothing until a building is picked.
                                        if (buildId == buildList.get(i).getId()) {
                                            selectedBuild = buildList.get(i);
                                            break;
                                        }
                                    }
                                    // From here, edits to the room number show or hide the save
                                    // action.
                                    et_room_no.addTextChangedListener(PropertyActivity.this);
                                    buildAdapter.loadDatas(buildList);
                                }
                                // Save shows only when the label holds a building name instead of
                                // the choose-floor placeholder and a room number exists; for
                                // example a saved name "Block A" with room "302" shows it.
                                if (getString(R.string.choose_floor).equals(tv_choose_floor.getText().toString())
                                        || TextUtils.isEmpty(et_room_no.getText())) {
                                    tv_save.setVisibility(View.GONE);
                                } else {
                                    tv_save.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onFailure(String result) {
                                // "001": the estate number does not exist
                                if (result.equals("001")) {
                                    ToastUtil.show(getApplicationContext(), R.string.no_exits_property_no);
                                } else
                                    ToastUtil.show(getApplicationContext(), R.string.get_failure);
                            }
                        });
                    } else {//物业未开启服务
                        ll_property_no.setVisibility(View.GONE);
                        ll_room_no.setVisibility(View.GONE);
                        my_property_switch.setIsSwitch(false);
                    }
                    // These fields are filled whether the service is on or off, so switching it on
                    // later shows the earlier estate number.
                    et_property_no.setText(doorBellProperty.getEstateNo());
                    tv_choose_floor.setText(doorBellProperty.getBuildName());
                    et_room_no.setText(doorBellProperty.getRoomNo());
                } else {//未设置过物业服务
                    ll_property_no.setVisibility(View.GONE);
                    ll_room_no.setVisibility(View.GONE);
                    my_property_switch.setIsSwitch(false);
                }
            }

            @Override
            public void onFailure(String result) {

            }
        });
    }

    @Override
    public void finish() {
        // Result carries the last switch state: 0 off, 1 on. It is set before finishing, or the
        // caller never gets it.
        getIntent().putExtra("propertyState", propertyState);
        setResult(RESULT_OK, getIntent());
        super.finish();
    }

    @OnClick({R.id.rl_back, R.id.btn_ok, R.id.rl_property, R.id.rl_choose_floor,
            R.id.tv_right_msg})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.btn_ok:
                // The estate number is trimmed; blank input puts an error on the field and makes
                // no request.
                String s = et_property_no.getText().toString().trim();
                if (TextUtils.isEmpty(s)) {
                    et_property_no.setError(getString(R.string.input_no_null));
                    return;
                }
                loadBuilds(s);
                break;
            case R.id.rl_property:

                // Turning off saves the off state at once when a room number is shown and filled,
                // then hides all inputs and the save action; turning on only reveals the
                // estate-number row, and the room row appears after a successful building query.
                if (my_property_switch.getIsSwitch()) {
                    propertyState = 0;
                    my_property_switch.setIsSwitch(false);
                    if (ll_room_no.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(et_room_no.getText())) {
                        saveProperty();
                    }
                    ll_property_no.setVisibility(View.GONE);
                    ll_room_no.setVisibility(View.GONE);
                    tv_save.setVisibility(View.GONE);
                } else {
                    propertyState = 1;
                    my_property_switch.setIsSwitch(true);
                    ll_property_no.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rl_choose_floor:
                // A new dialog each time, sharing buildAdapter, so it lists the buildings last
                // fetched.
                final DoorBellBuildsDialog doorBellBuildsDialog = DoorBellBuildsDialog.newInstance(buildAdapter);
                doorBellBuildsDialog.setItemClickListener(new DoorBellBuildsDialog.ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        // pos indexes buildList, which matches the adapter because every fetch
                        // assigns buildList and loads it into the adapter together.
                        selectedBuild = buildList.get(pos);
                        buildId = buildList.get(pos).getId();
                        tv_choose_floor.setText(selectedBuild.getName());
                        // Save appears here only if a room number is already typed; otherwise
                        // onTextChanged shows it once one is.
                        if (!TextUtils.isEmpty(et_room_no.getText().toString().trim()))
                            tv_save.setVisibility(View.VISIBLE);
                    }
                });
                doorBellBuildsDialog.show(getSupportFragmentManager(), "DoorBellBuildsDialog");
                break;
            case R.id.tv_right_msg:
                // The saved state follows the switch as it stands now.
                propertyState = my_property_switch.getIsSwitch() ? 1 : 0;
                saveProperty();
                break;
        }
    }

    /**
     * An empty or null result leaves the screen unchanged. Otherwise the room row appears and the
     * building label resets to the choose-floor placeholder, which keeps save hidden until a
     * building is picked.
     */
    private void loadBuilds(String estateNo) {
        HttpClient.getInstance(this).getDoorBellBuilds(estateNo, new HttpCallback2<List<DoorbellBuild>>() {
            @Override
            public void onSuccess(List<DoorbellBuild> doorbellBuilds) {
                if (doorbellBuilds == null || doorbellBuilds.size() == 0) {
                    return;
                }
                buildList = doorbellBuilds;
                ll_room_no.setVisibility(View.VISIBLE);
                tv_choose_floor.setText(R.string.choose_floor);
                et_room_no.addTextChangedListener(PropertyActivity.this);
                buildAdapter.loadDatas(buildList);
            }

            @Override
            public void onFailure(String result) {
                // "001": the estate number does not exist
                if (result.equals("001")) {
                    ToastUtil.show(getApplicationContext(), R.string.no_exits_property_no);
                } else
                    ToastUtil.show(getApplicationContext(), R.string.get_failure);
            }
        });
    }

    /**
     * Sends the doorbell's anychat id and name, propertyState, the estate number, the selected
     * building id and the room number as typed, untrimmed. Callers set propertyState first. On
     * success with state 1 the screen closes and finish returns 1; with state 0 the switch stays
     * off and the room row is hidden.
     */
    public void saveProperty() {
        if (selectedBuild == null) {
            return;
        }
        HttpClient.getInstance(PropertyActivity.this).setDoorBellProperty(doorBell.getDevice_anychat_id(), doorBell.getDevice_name(),
                propertyState, et_property_no.getText().toString(), selectedBuild.getId(), et_room_no.getText()
                        .toString(), new HttpCallback2<Boolean>() {

                    @Override
                    public void onSuccess(Boolean strings) {
                        ToastUtil.show(getApplicationContext(), R.string.setting_su);
                        if (propertyState == 1) {
                            finish();
                        } else {
                            my_property_switch.setIsSwitch(false);
                            ll_room_no.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(String result) {
                        ToastUtil.show(getApplicationContext(), R.string.setting_failure);
                    }
                });

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // s is the room-number text after the edit; typing "12" after choosing a building shows
        // save, and clearing the field hides it.
        if (getString(R.string.choose_floor).equals(tv_choose_floor.getText().toString())
                || TextUtils.isEmpty(s)) {
            tv_save.setVisibility(View.GONE);
        } else {
            tv_save.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
