/*
 * Base for the app's fragments. onCreateView inflates the layout id from onAddClick, using the
 * inflater from wrapInflater when that is not null. It binds the ButterKnife fields and pads the
 * actionbar view when the host BaseActivity has a transparent status bar. onViewCreated then calls
 * initViews before initData, so both see bound views, and onDestroyView unbinds them. The activity
 * field is set in onAttach and is used by the helpers that start activities.
 */
package cn.garlefen.eagleking.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.BaseActivity;
import cn.garlefen.eagleking.util.ScreenUtils;

import java.io.Serializable;

public abstract class BaseFragment extends Fragment {
    public Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v;
        LayoutInflater wrapInflater = wrapInflater(inflater);
        if (wrapInflater != null) {
            // No parent is passed, so the view is not attached here; the fragment manager adds the
            // returned view to the container afterwards.
            v = wrapInflater.inflate(onAddClick(), null);
        } else {
            v = inflater.inflate(onAddClick(), null);
        }
        // Binding comes after inflation and before the status bar step, initViews and initData,
        // which all read the bound fields.
        ButterKnife.bind(this, v);
        // With a transparent status bar, an optional view with id actionbar is padded at the top
        // by the status bar height and grows by it; -1 means no height was found and both are skipped.
        if(activity instanceof BaseActivity && ((BaseActivity)activity).isStatusBarEnabled()){//状态栏透明，可以将actionbar设置paddingTop
            View actionbar = v.findViewById(R.id.actionbar);
            if(null != actionbar) {
                int statusHeight = ScreenUtils.getStatusBarHeight(activity);
                if(statusHeight != -1) {
                    actionbar.setPadding(0, statusHeight, 0, 0);
                    // Example: a 48-pixel bar under a 24-pixel status bar gets 24 pixels of top
                    // padding and becomes 72 tall, so its content stays below the status bar.
                    actionbar.getLayoutParams().height += statusHeight;
                }
            }
        }
        return v;
    }
    /**
     * Returns the layout resource id that onCreateView inflates; each subclass supplies its own.
     */
    public abstract int onAddClick();
    /**
     * Hook for a subclass to supply another inflater; the null returned here keeps the one passed
     * in.
     */
    protected  LayoutInflater wrapInflater(LayoutInflater inflater) {
        return null;
    }

    /**
     * Runs after onCreateView has returned, so the bound views exist when both hooks run.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initViews();
        initData();
    }

    public void initViews(){}
    public void initData(){}
    /**
     * 无参跳转
     * @param cls
     */
    public void openActivity(Class cls) {
        startActivity(new Intent(activity, cls));
    }
    /**
     * 传进来具体类型，直接putExtra--Integer  Integer[] String String[] Boolean Byte Byte[] Serializable Serializable[] Float[] Float
     *
     * @param cls
     * @param data int float byte []或者Object类型
     */
    public void openActivityWithExtra(Class cls, String key, Object data) {
        // Each check is a separate if rather than an else-if, so a value matching several types is
        // put several times under one key and the later put replaces the earlier. An Integer is
        // also Serializable, so it ends as a Serializable extra. A Float ends as a float, because
        // its own check comes last. Null data matches no check, and the activity is started
        // without the extra.
        Intent intent = new Intent(activity, cls);
        if (data instanceof Integer) {
            intent.putExtra(key, (int) data);
        }
        if (data instanceof Integer[]) {
            intent.putExtra(key, (Integer[]) data);
        }
        if (data instanceof String) {

            intent.putExtra(key, (String) data);
        }
        if (data instanceof String[]) {
            intent.putExtra(key, (String[]) data);
        }
        if (data instanceof Boolean) {
            intent.putExtra(key, (boolean) data);
        }
        if (data instanceof Byte) {
            intent.putExtra(key, (byte) data);
        }
        if (data instanceof Byte[]) {
            intent.putExtra(key, (Byte[]) data);
        }
        if (data instanceof Serializable) {
            intent.putExtra(key, (Serializable) data);
        }
        if (data instanceof Serializable[]) {
            intent.putExtra(key, (Serializable[]) data);
        }

        if (data instanceof Float) {
            intent.putExtra(key, (float) data);
        }
        if (data instanceof Float[]) {
            intent.putExtra(key, (Float[]) data);
        }
        startActivity(intent);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound fields back to null, so subclasses must not use them after this
        // point.
        ButterKnife.unbind(this);
    }
}
