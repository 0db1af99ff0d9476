/*
 * Searches the local network for gateways, lists them, and returns the one the user taps to the
 * activity that started this one. initData builds an adapter over an empty gateways list, shows a
 * loading dialog, and asks the AirCommandManager singleton to search. The search callback
 * dismisses the dialog. It then either reports the failure code or fills the shared gateways list
 * from the manager's ip and snid arrays. A tap copies that entry's ip and snid onto this
 * activity's own intent and finishes with RESULT_OK.
 */
package cn.garlefen.eagleking.activity;

import android.app.ProgressDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.log.Logger;

import butterknife.Bind;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.adapter.base.CommonAdapter;
import cn.garlefen.eagleking.adapter.base.MultiItemTypeAdapter;
import cn.garlefen.eagleking.adapter.base.ViewHolder;
import cn.garlefen.eagleking.device.AirCommandManager;
import cn.garlefen.eagleking.http.callback.HttpCallback2;
import cn.garlefen.eagleking.util.ToastUtil;
import cn.garlefen.eagleking.widget.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class GatewayLoginMethodActivity extends BaseActivity implements MultiItemTypeAdapter.OnItemClickListener {
    @Bind(R.id.rv_content)
    RecyclerView rv_content;
    /**
     * Backing list shared with the adapter, which holds this same instance, so gateways added here
     * show up once the adapter is notified.
     */
    private List<GatewayInfo2> gateways;
    private CommonAdapter<GatewayInfo2> adapter;
    private ProgressDialog progressDialog;
    private AirCommandManager gatewayManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_gateway_login_method;
    }

    @Override
    protected void initData() {
        rv_content.setLayoutManager(new MyLinearLayoutManager(this));
        gateways = new ArrayList<>();
        adapter = new CommonAdapter<GatewayInfo2>(GatewayLoginMethodActivity.this, R.layout.rv_local_login_item, gateways) {

            @Override
            protected void convert(ViewHolder viewHolder, GatewayInfo2 item, int position) {
                bindItem(viewHolder, item, position);
            }

            protected void bindItem(ViewHolder holder, GatewayInfo2 item, int position) {
                // Each row shows only the ip; the empty-string prefix turns a null ip into the
                // text "null" instead of passing null.
                holder.setText3(R.id.tv_text, "" + item.ip);
            }
        };
        rv_content.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.show();
        gatewayManager = AirCommandManager.getInstance();
        gatewayManager.searchGateways(this, new HttpCallback2<Integer>() {

            // the result is the number of gateways found, or a code below 1 on failure
            @Override
            public void onSuccess(Integer locateTime) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // -3 shows a timeout toast, 0 only logs that no gateway is nearby, and any other
                // value below 1 shows a generic connection failure.
                if (locateTime < 1) {
                    if (locateTime == -3) {
                        ToastUtil.show(getApplicationContext(), R.string.str_returncode_timeout);
                    } else if (locateTime == 0) {
                        Logger.debug("------附近没有网关");
                    } else {
                        ToastUtil.show(getApplicationContext(), R.string.connect_fail);
                    }
                } else {
                    // Both arrays are fetched with the same count and read with the same index, so
                    // the ip and snid at index i describe one gateway; the loop length follows the
                    // ip array.
                    String[] ips = gatewayManager.getIps(locateTime);
                    String[] image_codes = gatewayManager.getSnids(locateTime);
                    for (int i = 0; i < ips.length; i++) {
                        GatewayInfo2 gatewayInfo = new GatewayInfo2();
                        gatewayInfo.ip = ips[i];
                        gatewayInfo.snid = image_codes[i];
                        gateways.add(gatewayInfo);
                        Logger.debug("------snid:" + gatewayInfo.snid);
                        // One position is inserted per gateway, counting from 0, which matches the
                        // list because initData created it empty.
                        adapter.notifyItemInserted(i);
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
        GatewayInfo2 gatewayInfo2 = gateways.get(position);
        // The result rides on the intent that started this activity, so the caller receives the ip
        // and snid extras together with RESULT_OK.
        getIntent().putExtra("ip", gatewayInfo2.ip);

        getIntent().putExtra("snid", gatewayInfo2.snid);
        setResult(RESULT_OK, getIntent());
        finish();
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a still-showing loading dialog from outliving the activity when it
        // closes before the search answers.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    /**
     * Holder for one search result; because it is an inner, non-static class, each instance keeps
     * a reference to the activity.
     */
    class GatewayInfo2 {
        String ip;
        String snid;
    }
}
