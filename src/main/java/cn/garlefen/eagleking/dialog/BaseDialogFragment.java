/*
 * Base for the app's dialog fragments. onCreateView hides the title bar, inflates the layout named
 * by getLayoutId, binds annotated views and clicks with ButterKnife, and then calls onInflated, so
 * subclasses can fill their views there. onDestroyView unbinds them again.
 */
package cn.garlefen.eagleking.dialog;

import android.content.Context;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;

public abstract class BaseDialogFragment extends DialogFragment {
	protected Context context;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Requested before inflating, since window features must be set before content is added.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题
		View view = inflater.inflate(getLayoutId(), container, true);
		ButterKnife.bind(this, view);
		onInflated(view);
		return view;
	}

	/**
	 * View的初始化加载时调用
	 *
	 * @param view
	 */
	protected void onInflated(View view) {

	}

	/** 需要旧/新密码的对话框重写它 */
	protected void setListener(PasswordInputListener listener) {
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}

	/**
	 * Package-private, so only subclasses in this package can implement it.
	 */
	abstract int getLayoutId();
}
