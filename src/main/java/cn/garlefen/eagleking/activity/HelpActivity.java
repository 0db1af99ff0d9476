/*
 * Shows a list of help questions fetched over HTTP and opens the detail screen for the tapped one.
 * initData shows a waiting dialog and requests the list. On success it sets the layout manager,
 * builds an adapter over the returned list, and installs a click listener that passes the chosen
 * HelpBean as the "help" extra. Failure only closes the dialog, leaving the list empty.
 */
package cn.garlefen.eagleking.activity;

import android.app.ProgressDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.log.Logger;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.adapter.base.CommonAdapter;
import cn.garlefen.eagleking.adapter.base.MultiItemTypeAdapter;
import cn.garlefen.eagleking.adapter.base.ViewHolder;
import cn.garlefen.eagleking.bean.HelpBean;
import cn.garlefen.eagleking.http.callback.HttpCallback2;
import cn.garlefen.eagleking.http.client.HttpClient;
import cn.garlefen.eagleking.widget.MyLinearLayoutManager;

import java.util.List;

public class HelpActivity extends BaseActivity {
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.rv_content)
    RecyclerView rv_content;
    private CommonAdapter<HelpBean> helpAdapter;
    private ProgressDialog progressDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    protected void initData() {
        super.initData();
        rl_back.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.help_guide);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.waiting));
        progressDialog.show();
        HttpClient.getInstance(this).getHelpList(new HttpCallback2<List<HelpBean>>() {
            @Override
            public void onSuccess(final List<HelpBean> helps) {
                Logger.debug("--------helps" + helps);
                // The reply can arrive after the activity has started finishing; returning early
                // avoids touching a closing screen, and onDestroy still dismisses the dialog.
                if (isFinishing() || getSupportFragmentManager() == null)
                    return;
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The layout manager and adapter are set only once data arrives, so the
                // RecyclerView has no adapter while loading or after a failure.
                rv_content.setLayoutManager(new MyLinearLayoutManager(getApplicationContext()));
                helpAdapter = new CommonAdapter<HelpBean>(
                        getApplicationContext(), R.layout.rv_help_item, helps) {
                    @Override
                    protected void convert(ViewHolder viewHolder, HelpBean item, int position) {
                        bindItem(viewHolder, item, position);
                    }

                    protected void bindItem(ViewHolder holder, HelpBean item, int position) {
                        // The empty-string prefix turns a null question into the text "null".
                        holder.setText3(R.id.tv_help, "" + item.getQuestion());
                    }
                };
                rv_content.setAdapter(helpAdapter);
                helpAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                        // The click reads from the same helps list the adapter shows, so position
                        // maps straight to the tapped item; HelpDescActivity reads it back with
                        // getParcelableExtra under the same key.
                        openActivityWithExtra(HelpDescActivity.class, "help", helps.get(position));
                    }


                });
            }

            @Override
            public void onFailure(String error) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog that is still showing when the screen is left before the request
        // answers, so it does not outlive the activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @OnClick(R.id.rl_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }

    }
}
