/*
 * Lists DeviceInfo entries by name in a RecyclerView and, in select mode, lets rows be checked,
 * with one Boolean per row in checkStates holding the choice across rebinds and scrolling.
 * setDevices resets the list, setSelectMode shows or hides the check boxes, setSelectAll
 * overwrites the stored flags, and notifySelected gathers the checked rows and hands them to a
 * SelectionListener. Outside select mode a row tap goes to the ItemClickListener with the row's
 * position and device. The external select-all CheckBox is set from selectAll on every select-mode
 * bind and is unchecked whenever a row is unchecked.
 */
package cn.garlefen.eagleking.adapter;

import app.log.Logger;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.garlefen.eagleking.R;

import com.eltezo.zllctl.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class AreaDeviceAdapter extends RecyclerView.Adapter<AreaDeviceAdapter.DeviceViewHolder> {
    private List<DeviceInfo> devices;
    private Context context;
    /**
     * Set by notifySelected to whether any flag was true, so it only has meaning after that call.
     */
    private boolean anySelected = false;
    /**
     * Default for flags that padding adds in onBindViewHolder, so rows first bound after
     * select-all start checked; also copied onto selectAllBox on each select-mode bind.
     */
    private boolean selectAll = false;
    private boolean selectMode = false;
    /**
     * Parallel to devices by index, but grown lazily during binding rather than in setDevices, so
     * it can be shorter than devices until rows have been bound.
     */
    private List<Boolean> checkStates;
    /**
     * Belongs to the caller's layout; the adapter only sets its checked state.
     */
    private CheckBox selectAllBox;
    private List<DeviceInfo> selectedDevices;
    private ItemClickListener itemClickListener;

    public AreaDeviceAdapter(Context context, CheckBox selectAllBox) {
        this.context = context;
        this.checkStates = new ArrayList<>();
        this.selectAllBox = selectAllBox;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int pos, DeviceInfo deviceInfo);
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface SelectionListener {
        void onSelected(List<DeviceInfo> selectedDevices);
    }

    /**
     * Replaces the device list and starts a fresh selection list; checkStates is cleared too,
     * so no flags from a previous list remain.
     */
    public void setDevices(List<DeviceInfo> devices) {
        this.devices = devices;
        selectedDevices = new ArrayList<>();
        checkStates.clear();
        this.notifyDataSetChanged();
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        this.notifyDataSetChanged();
    }

    /**
     * Only flags that already exist are overwritten; rows not bound yet take the new value from
     * selectAll when padding adds their flag. Example: 10 devices with 6 flags, setSelectAll(true)
     * sets those 6 and the next binds add the other 4 as true.
     */
    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
        for (int i = 0; i < checkStates.size(); i++) {
            checkStates.set(i, selectAll);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Rebuilds selectedDevices from the flags, index i mapping to devices.get(i). If any row is
     * checked, the listener gets the list and then flags and selectAll are reset, so the next
     * binds repad every row as unchecked; with nothing checked the listener is not called and the
     * flags stay as they were.
     */
    public void notifySelected(SelectionListener listener) {
        anySelected = false;
        // The listener receives this same list object, which is emptied on the next call;
        // selectedDevices is null until setDevices has run.
        selectedDevices.clear();
        for (int i = 0; i < checkStates.size(); i++) {
            if (checkStates.get(i)) {
                Logger.debug("选中了" + i, new Object[0]);
                selectedDevices.add(devices.get(i));
                anySelected = true;
            }
        }
        if (anySelected) {
            if (listener != null) {
                listener.onSelected(selectedDevices);
            }
            checkStates.clear();
            selectAll = false;
        }
        this.notifyDataSetChanged();
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DeviceViewHolder(LayoutInflater.from(context).inflate(R.layout.rv_grouped_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final DeviceViewHolder holder, final int position) {
        Logger.debug("--------->size" + devices.size(), new Object[0]);
        holder.nameText.setText(devices.get(position).getDeviceName());
        holder.itemView.setTag(position);
        // Pads checkStates with the selectAll value until it matches devices, so
        // checkStates.set(position, ...) below has an entry to write to. Example: 5 devices and
        // 2 flags adds 3 entries.
        if (checkStates.size() <= devices.size()) {
            while (checkStates.size() < devices.size()) {
                checkStates.add(selectAll);
            }
        }
        if (selectMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(null);
            // A row tap only toggles the box, which runs the change listener below, so row taps
            // and box taps update checkStates through the same path.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.checkBox.isChecked()) {
                        holder.checkBox.setChecked(false);
                    } else {
                        holder.checkBox.setChecked(true);
                    }
                }
            });
            // Attached before the stored flag is restored below, so that restore also runs this
            // listener, rewriting the same flag and possibly unchecking selectAllBox.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Logger.debug("----pos:" + position + ",ischeck:" + isChecked, new Object[0]);
                    checkStates.set(position, isChecked);
                    if (!holder.checkBox.isChecked()) {
                        // An unchecked row clears the external select-all box; checking every row
                        // by hand does not check it.
                        selectAllBox.setChecked(false);
                    }
                }
            });
            // Each bind shows the stored flag of its own row; setSelectAll writes every flag, so
            // toggling individual rows lasts across rebinds.
            holder.checkBox.setChecked(checkStates.get(position));
            // Runs after the row's restore, so selectAllBox ends up matching selectAll even if
            // restoring an unchecked row just cleared it.
            selectAllBox.setChecked(selectAll);
        } else {
            holder.checkBox.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // Position comes from the tag written at bind time, not from the captured
                        // parameter.
                        itemClickListener.onItemClick(v, (int) holder.itemView.getTag(), devices.get((int) holder.itemView.getTag()));
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // devices starts null, so setDevices must run before the list is laid out.
        return devices.size();
    }

    /**
     * Caches the name label and check box of rv_grouped_item so binds skip view lookups.
     */
    static class DeviceViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        CheckBox checkBox;

        DeviceViewHolder(View v) {
            super(v);
            nameText = v.findViewById(R.id.tv_device_name);
            checkBox = v.findViewById(R.id.cb_choose);
        }
    }
}
