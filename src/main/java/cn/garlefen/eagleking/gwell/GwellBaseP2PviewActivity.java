/*
 * Base for screens that show a P2PView video: initP2PView looks up the view and attaches a gesture
 * listener, and the three empty playback hooks below are no-ops that subclasses override.
 */
package cn.garlefen.eagleking.gwell;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.BaseActivity;

import com.p2p.core.GestureDetector;
import com.p2p.core.P2PView;

/**
 * 带视频视图（R.id.p2pview）的界面：监控与回放共用
 */
public abstract class GwellBaseP2PviewActivity extends BaseActivity {
    /**
     * Stays null until initP2PView runs, which must come after the layout holding R.id.p2pview has
     * been set.
     */
    protected P2PView p2pView;

    /**
     * 找到视频视图并接上手势
     */
    protected void initP2PView(int type, int layoutType, GestureDetector.SimpleOnGestureListener listener) {
        p2pView = (P2PView) findViewById(R.id.p2pview);
        p2pView.setGestureListener(listener);
    }

    /**
     * Passes a default listener whose callbacks do nothing.
     */
    protected void setupP2PView(int type, int layoutType) {
        initP2PView(type, layoutType, new GestureDetector.SimpleOnGestureListener());
    }

    /**
     * 截图完成
     */
    protected void onScreenshotTaken(int index) {
    }

    protected void onPlayTime(long recordtime) {
    }

    protected void onPlayResult(boolean isSuccess, int resultCode) {
    }
}
