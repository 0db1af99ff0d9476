/*
 * Lists scene devices in a RecyclerView in two modes. Outside edit mode, tapping a row reports its
 * position and device to the ItemClickListener. In edit mode, each row shows a checkbox whose
 * state is stored by position in checkStates, and an external select-all box is kept in step.
 * confirmSelection collects the checked devices and passes them to the SelectionCallback. Each
 * bind also copies the current name from DeviceManager.devices into the row's device.
 */
package cn.garlefen.eagleking.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.manager.DeviceManager;
import app.log.Logger;

import com.eltezo.zllctl.SenceDetail.SenceDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * 罗列场景设备的适配器
 */
public class SceneDeviceAdapter extends RecyclerView.Adapter {
    private List<SenceDevice> devices;
    /**
     * This same list instance is handed to the callback and cleared at the start of the next
     * confirmSelection.
     */
    private List<SenceDevice> selectedDevices;
    private Context context;
    private ItemClickListener itemClickListener;
    private boolean hasSelection = false;
    /**
     * This is the value new flags receive when checkStates is padded, and the state pushed into
     * the select-all box on every edit-mode bind.
     */
    private boolean selectAll = false;
    /**
     * One flag per row, indexed like devices; grown lazily or cut to the list during binding and
     * emptied after a confirmed selection.
     */
    private List<Boolean> checkStates;
    private boolean editable = false;
    /**
     * The external select-all checkbox; any row being unchecked clears it.
     */
    private CheckBox selectAllBox;

    public SceneDeviceAdapter(Context context, CheckBox selectAll) {
        this.context = context;
        checkStates = new ArrayList<>();
        selectAllBox = selectAll;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Replaces the list and the selection list but leaves checkStates alone; the flags are padded
     * or cut to the new size at the next bind.
     */
    public void setDevices(List<SenceDevice> devices) {
        this.devices = devices;
        selectedDevices = new ArrayList<>();
        notifyDataSetChanged();
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }


    /**
     * Overwrites only the flags that already exist. Rows not yet bound get this value later, when
     * padding adds their flags.
     */
    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
        for (int i = 0; i < checkStates.size(); i++) {
            checkStates.set(i, selectAll);
        }
        notifyDataSetChanged();
    }

    /**
     * Walks the flags in order. For example, flags [true, false, true] collect devices 0 and 2. If
     * nothing is checked, the flags and selectAll are kept and no callback runs. If something is
     * checked, the flags are cleared and selectAll resets even when the callback is null.
     */
    public void confirmSelection(SelectionCallback callback) {
        hasSelection = false;
        selectedDevices.clear();
        for (int i = 0; i < checkStates.size(); i++) {
            if (checkStates.get(i)) {
                Logger.log("选中了" + i);
                selectedDevices.add(devices.get(i));
                hasSelection = true;
            }
        }
        if (hasSelection) {
            if (callback!=null){
                callback.onSelected(selectedDevices);
            }
            // After clearing, the next bind pads the flags with selectAll, now false, so every row
            // shows unchecked.
            checkStates.clear();
            selectAll = false;
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((DeviceItemHolder) holder, position);
    }

    public DeviceItemHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.rv_grouped_item, parent, false);
        return new DeviceItemHolder(view);
    }

    public void bindItemHolder(final DeviceItemHolder holder, final int position) {
        // Scans DeviceManager.devices linearly on every bind. The first entry whose id equals this
        // device's id supplies the name; with no match, the stored name stays.
        for (int j = 0; j < DeviceManager.devices.size(); j++) {
            if (DeviceManager.devices.get(j).getUId() == devices.get(position).getuId()) {
                devices.get(position).setName(DeviceManager.devices.get(j).getDeviceName());
                break;
            }
        }
        holder.nameView.setText(devices.get(position).getName());
        // The tag records the bound position; the view-mode click listener reads it back.
        holder.itemView.setTag(position);
        // Pads or cuts flags to the device count. Example: 5 devices and 2 flags adds 3 entries
        // holding the selectAll value.
        if (checkStates.size() < devices.size()) {
            while (checkStates.size() < devices.size()) {
                checkStates.add(selectAll);
            }
        } else if (checkStates.size() > devices.size()) {
            checkStates.subList(devices.size(), checkStates.size()).clear();
        }
        if (editable) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(null);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the row toggles the checkbox, which fires onCheckedChanged and so
                    // updates the stored flag.
                    if (holder.checkBox.isChecked()) {
                        holder.checkBox.setChecked(false);
                    } else {
                        holder.checkBox.setChecked(true);
                    }
                }
            });
            // The listener is replaced before the setChecked call below. A recycled row therefore
            // writes only to its current position, and that write stores the value the row already
            // has.
            holder.checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Logger.log("----pos:"+position+",ischeck:"+isChecked);
                    checkStates.set(position, isChecked);
                    // Unchecking any row clears the select-all box, but checking every row one by
                    // one does not tick it.
                    if (!holder.checkBox.isChecked()){
                        selectAllBox.setChecked(false);
                    }
                }
            });
            // Each bind shows the stored flag of its own row; setSelectAll writes every flag, so
            // individual checks last across rebinds.
            holder.checkBox.setChecked(checkStates.get(position));
            selectAllBox.setChecked(selectAll);
        } else {
            // In view mode the checkbox is hidden, but the stored flags stay for the next edit
            // session.
            holder.checkBox.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        // The position comes from the tag set during bind, and the device is
                        // looked up in the current list.
                        itemClickListener.onItemClick(view,(int) holder.itemView.getTag(),devices.get((int) holder.itemView.getTag()));
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // Reads devices directly, so setDevices must be called before the RecyclerView asks for
        // items.
        return devices.size();
    }

    /**
     * Caches the name text and the checkbox from rv_grouped_item, so binding does not search the
     * view again.
     */
    static class DeviceItemHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        CheckBox checkBox;

        DeviceItemHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_device_name);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_choose);
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position, SenceDevice device);
    }

    public interface SelectionCallback {
        void onSelected(List<SenceDevice> devices);
    }
}
