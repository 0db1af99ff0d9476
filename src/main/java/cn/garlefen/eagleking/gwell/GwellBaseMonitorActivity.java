/*
 * Base for live camera screens built on GwellBaseP2PviewActivity: it sets the stream's video mode
 * on P2PHandler, attaches the video view with a fling listener, and toggles talk-back. halfScreen
 * starts true, so flings are ignored until a subclass calls setHalfScreen(false); once full, they
 * are forwarded to MediaPlayer as gestures. Subclasses supply the preview, playback and time
 * callbacks.
 */
package cn.garlefen.eagleking.gwell;

import android.view.MotionEvent;

import com.p2p.core.GestureDetector;
import com.p2p.core.MediaPlayer;
import com.p2p.core.P2PHandler;

import java.io.IOException;

/**
 * 实时监控界面的基类：清晰度、全屏/半屏、对讲
 */
public abstract class GwellBaseMonitorActivity extends GwellBaseP2PviewActivity {
    protected boolean fullScreen;
    private boolean halfScreen = true;

    /**
     * 半屏时画面不能拖动缩放
     */
    protected void setHalfScreen(boolean halfScreen) {
        this.halfScreen = halfScreen;
    }

    /**
     * 设定清晰度并接上视频视图
     */
    protected void initVideoMode(int videoMode, int layoutType) {
        // The mode is set on P2PHandler before the view is built with the same value.
        P2PHandler.getInstance().setVideoMode(videoMode);
        initP2PView(videoMode, layoutType, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!halfScreen) {
                    try {
                        MediaPlayer.getInstance()._OnGesture(2, 1, velocityX, velocityY);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });
    }

    /**
     * speaking 为切换前的状态：正在对讲则停止，否则开始
     */
    protected void toggleSpeak(boolean speaking) {
        P2PHandler.getInstance().setSpeaking(!speaking);
    }

    protected abstract void onPreviewReady();

    protected abstract void onPreviewStop();

    protected abstract void onPlaybackState(boolean isPlaying, int state);

    protected abstract void onTimeTick(long millis);
}
