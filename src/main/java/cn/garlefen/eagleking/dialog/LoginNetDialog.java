/*
 * Login dialog that hands the account and password text to a LoginListener when the login button
 * is pressed.
 */
package cn.garlefen.eagleking.dialog;

import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;

public class LoginNetDialog extends BaseDialogFragment {
	@Bind(R.id.et_account)
	EditText et_account;
	@Bind(R.id.et_pwd)
	EditText et_pwd;
	private LoginListener listener;

	/**
	 * Without a listener, pressing login has no visible effect.
	 */
	public void setLoginListener(LoginListener listener) {
		this.listener = listener;
	}

	@Override
	int getLayoutId() {
		return R.layout.dialog_login_net;
	}

	@OnClick(R.id.bt_login)
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.bt_login:
				// Text is passed as typed, untrimmed and possibly empty; checking it is left to
				// the listener.
				String account = et_account.getText().toString();
				String pwd = et_pwd.getText().toString();
				if (listener != null) {
					listener.onLogin(account, pwd);
				}
				// The dialog stays open after login is clicked; the listener is set via setLoginListener.
				break;
		}
	}

	public interface LoginListener {
		void onLogin(String account, String pwd);
	}
}
