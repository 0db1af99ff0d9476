/*
 * Copies the gateway's scene list, shows it with an icon per scene and a tick on the chosen row,
 * and returns the ticked scene when save is pressed. Tapping a row stores its position, reveals
 * save and redraws the list; save reads that position back.
 */
package cn.garlefen.eagleking.activity.linkage;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.activity.BaseActivity;

import com.eltezo.zllctl.SenceInfo;
import cn.garlefen.eagleking.adapter.base.CommonAdapter;
import cn.garlefen.eagleking.adapter.base.MultiItemTypeAdapter;
import cn.garlefen.eagleking.adapter.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick one scene from DeviceManager.gatewayScenes and returns it as the extra
 * "senceInfo" with RESULT_OK.
 */
public class LinkageSceneChooseActivity extends BaseActivity implements MultiItemTypeAdapter.OnItemClickListener {

	@Bind(R.id.rl_back)
	RelativeLayout rl_back;

	@Bind(R.id.tv_title)
	TextView tv_title;

	@Bind(R.id.rv_content)
	RecyclerView rv_content;
	@Bind(R.id.tv_right_msg)
	TextView tv_save;

	private List<SenceInfo> sceneList;
	private CommonAdapter<SenceInfo> sceneAdapter;
	/**
	 * -1 means no scene has been picked yet; onItemClick replaces it with the tapped position,
	 * which indexes sceneList.
	 */
	private int selectedPosition = -1;

	@Override
	public int getLayoutId() {
		return R.layout.activity_linkage_scene_choose;
	}

	@Override
	protected void initData() {
		rl_back.setVisibility(View.VISIBLE);
		tv_title.setText(getString(R.string.scene_choose));
		// The scenes are copied into a new list, so later changes to DeviceManager.gatewayScenes
		// do not change the adapter's list.
		sceneList = new ArrayList<>();
		sceneList.addAll(DeviceManager.gatewayScenes);
		rv_content.setLayoutManager(new LinearLayoutManager(this));
		sceneAdapter = new CommonAdapter<SenceInfo>(this, R.layout.rv_choose_scene_item, sceneList) {

			@Override
			protected void convert(ViewHolder holder, SenceInfo info, int i) {
				holder.setText3(R.id.tv_name, info.getSenceName() + "");
				// Four fixed scene names have their own icons; any other name, null included,
				// falls back to the s_zdy icon.
				if ("回家".equals(info.getSenceName())) {
					holder.setImageResource2(R.id.iv_scene_icon, R.drawable.s_hj);
				} else if ("离家".equals(info.getSenceName())) {
					holder.setImageResource2(R.id.iv_scene_icon, R.drawable.s_lj);
				} else if ("起床".equals(info.getSenceName())) {
					holder.setImageResource2(R.id.iv_scene_icon, R.drawable.s_qc);
				} else if ("睡觉".equals(info.getSenceName())) {
					holder.setImageResource2(R.id.iv_scene_icon, R.drawable.s_sj);
				} else {
					holder.setImageResource2(R.id.iv_scene_icon, R.drawable.s_zdy);
				}
				// The else branch matters because holders are recycled and could still show a tick
				// left from another row.
				if (selectedPosition == i) {
					holder.setVisible(R.id.iv_yes, true);
				} else {
					holder.setVisible(R.id.iv_yes, false);
				}
			}
		};
		sceneAdapter.setOnItemClickListener(this);
		rv_content.setAdapter(sceneAdapter);
	}

	@OnClick({ R.id.rl_back, R.id.tv_right_msg })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.tv_right_msg:
			// selectedPosition is set only by onItemClick, which is also the only code here that
			// shows save. The scene goes onto the launching intent, and that same intent is
			// returned as the result.
			SenceInfo senceInfo = sceneList.get(selectedPosition);
			getIntent().putExtra("senceInfo", senceInfo);
			setResult(RESULT_OK, getIntent());
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
		tv_save.setVisibility(View.VISIBLE);
		selectedPosition = position;
		// A full refresh redraws every row, so the old tick disappears as the new one appears.
		sceneAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int i) {
		return false;
	}

}
