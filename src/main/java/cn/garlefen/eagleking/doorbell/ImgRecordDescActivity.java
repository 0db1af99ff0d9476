/*
 * Shows a stack of images from file paths as swipeable cards and lets the user delete them.
 * initData takes the paths from a serializable list extra or, failing that, from FileBean entries.
 * It sets CardConfig before creating the card layout manager. The same list goes to the adapter
 * and to TanTanCallback, so deletes and swipes act on one list. A tap with little horizontal
 * movement closes the screen.
 */
package cn.garlefen.eagleking.doorbell;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;

import butterknife.Bind;

import app.log.Logger;
import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.BaseActivity;
import cn.garlefen.eagleking.util.BitmapUtils;
import cn.garlefen.eagleking.bean.FileBean;
import cn.garlefen.eagleking.weight.imgrecycler.CardConfig;
import cn.garlefen.eagleking.weight.imgrecycler.OverLayCardLayoutManager;
import cn.garlefen.eagleking.weight.imgrecycler.TanTanCallback;

import cn.garlefen.eagleking.adapter.base.CommonAdapter;
import cn.garlefen.eagleking.adapter.base.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImgRecordDescActivity extends BaseActivity {
    @Bind(R.id.rv_content)
    RecyclerView rv_content;

    @Override
    public int getLayoutId() {
        return R.layout.activity_img_record_desc;
    }

    @Override
    protected void initData() {
        List<String> paths = (List<String>) getIntent().getSerializableExtra("list");
        // 媒体列表传来的是 fileBeenList
        if (paths == null) {
            paths = new ArrayList<>();
            List<FileBean> files = getIntent().getParcelableArrayListExtra("fileBeenList");
            for (FileBean file : files) {
                paths.add(file.getFilePath());
            }
        }
        final List<String> list = paths;
        //初始化配置
        CardConfig.initConfig(this);
        // These static CardConfig values are written after initConfig so they replace its values,
        // and before the layout manager is built.
        CardConfig.MAX_SHOW_COUNT = 5;
        CardConfig.SCALE_GAP = 0.1f;
        // With MAX_SHOW_COUNT at 5, this adds 96 - 4 * 12 = 48 to the gap that initConfig set.
        CardConfig.TRANS_Y_GAP += 96 - (CardConfig.MAX_SHOW_COUNT - 1) * 12;
        rv_content.setLayoutManager(new OverLayCardLayoutManager());
        CommonAdapter<String> adapter = new CommonAdapter<String>(this, R.layout.rv_img_record_desc_item, list) {
            @Override
            protected void convert(ViewHolder holder, final String item, final int position) {
                // Each bind decodes the image from disk through BitmapUtils.decodeSampledBitmap.
                holder.setImageBitmap(R.id.iv_content, BitmapUtils.decodeSampledBitmap(mContext, item));
                holder.setOnClickListener2(R.id.ibtn_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.debug("删除图片,pos:" + position + "--filepath:" + item);
                        File file = new File(item);
                        // Deletes the file, then drops the path at the position captured when this
                        // item was bound and redraws the whole list.
                        if (file.exists()) file.delete();
                        list.remove(position);
                        notifyDataSetChanged();
                    }
                });
            }
        };
        rv_content.setOnTouchListener(new View.OnTouchListener() {
            float downX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        float upX = event.getX();
                        // A tap means moving at most 5 px horizontally between down and up, with
                        // the lift at x of 5 or more. For example, down at 100 and up at 103
                        // finishes the screen, while down at 100 and up at 110 does not.
                        if (Math.abs(downX - upX) <= 5 && upX >= 5) finish();
                        break;
                }
                // Returning false lets the RecyclerView and the swipe helper still handle every
                // event.
                return false;
            }
        });
        rv_content.setAdapter(adapter);
        TanTanCallback callback = new TanTanCallback(rv_content, adapter, list);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(rv_content);
    }

    /**
     * Only logs touches that reach the activity itself, then leaves their handling to the
     * superclass.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Logger.debug("点击屏幕");
                break;
            case MotionEvent.ACTION_UP:
                Logger.debug("离开屏幕");
                break;
        }
        return super.onTouchEvent(event);
    }
}
