/*
 * Dialog for naming a new device. Before showing it, the caller sets a starting name, an icon
 * resource and a listener, and onInflated copies the name and icon into the views. Pressing OK
 * stores the edited text back in deviceName, calls onConfirm and dismisses the dialog.
 */
package cn.garlefen.eagleking.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;

public class AddDeviceDialog extends BaseDialogFragment {
	@Bind(R.id.et_device_name)
	EditText et_device_name;
	@Bind(R.id.iv_icon)
	ImageView iv_icon;
	private String deviceName;
	private AddDeviceListener listener;
	private int iconRes;

	public int getIconRes() {
		return iconRes;
	}

	public void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}

	/**
	 * Overloads rather than overrides the base setListener, which takes a different listener type.
	 */
	public void setListener(AddDeviceListener listener) {
		this.listener = listener;
	}

	@Override
	int getLayoutId() {
		return R.layout.add_device_dialog;
	}

	@Override
	protected void onInflated(View view) {
		et_device_name.setText(getDeviceName());
		iv_icon.setImageResource(getIconRes());
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getDeviceName() {
		return deviceName;
	}

	@OnClick(R.id.btn_ok)
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_ok:
				// Stored before onConfirm so the listener can read the typed name through
				// getDeviceName.
				deviceName = et_device_name.getText().toString();
				if (listener!=null){
					listener.onConfirm();
				}
				break;
		}
		dismiss();
	}

	public interface AddDeviceListener {
		void onConfirm();
	}
}
