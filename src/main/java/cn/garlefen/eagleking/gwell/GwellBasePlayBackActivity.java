/*
 * Drives playback of recorded files. startPlayback sets up the P2P view with a private gesture
 * listener and switches it to full screen. The other playback methods send numeric control codes
 * through the static MediaPlayer.iRecFilePlayingControl call. In the listener, single taps go to
 * the subclass's onTapConfirmed and double taps restore full screen when the flag is false. Long
 * presses and flings go to the media player's native gesture handler.
 */
package cn.garlefen.eagleking.gwell;

import android.view.MotionEvent;

import com.p2p.core.GestureDetector;
import com.p2p.core.MediaPlayer;

import java.io.IOException;

public abstract class GwellBasePlayBackActivity extends GwellBaseP2PviewActivity {
    /**
     * Starts true and is only ever set true here. startPlayback and stopPlayback call fullScreen
     * directly without changing it.
     */
    boolean isFullScreen = true;

    @Override
    protected void onPlayTime(long recordtime) {
    }

    @Override
    protected void onPlayResult(boolean isSuccess, int resultCode) {
        app.log.Logger.debug("---------------isSuccess" + isSuccess + "---" + resultCode, new Object[0]);
    }

    public void startPlayback(final int channel, final int channelCount) {
        initP2PView(channel, channelCount, new GestureListener());
        p2pView.fullScreen();

    }

    /**
     * Empty hook that a subclass can override; it is called after every double tap.
     */
    public void onDoubleTapped() {
    }

    public void pausePlayback() {
        // The control code is the only thing that changes between these calls; the second argument
        // and the fixed byte payload stay the same.
        MediaPlayer.iRecFilePlayingControl(2, 0, "test".getBytes());
    }

    public void stopPlayback() {
        MediaPlayer.iRecFilePlayingControl(3, 0, "test".getBytes());
        p2pView.fullScreen();
    }

    public boolean openFile(String fileName) {
        // Returns true when the native call returns any nonzero value. The name is sent as bytes
        // in the platform default charset.
        return MediaPlayer.iRecFilePlayingControl(7, 0, fileName.getBytes()) != 0;
    }

    public boolean openRecordFile(String fileName) {
        // Sends exactly the same control call as openFile.
        return MediaPlayer.iRecFilePlayingControl(7, 0, fileName.getBytes()) != 0;
    }

    public void seekTo(int seekPos) {
        // The position goes in the second, integer argument. The other calls here pass 0 there.
        MediaPlayer.iRecFilePlayingControl(4, seekPos, "test".getBytes());
    }

    protected abstract void onTapConfirmed();

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            onTapConfirmed();
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Only enters full screen when the flag is false, so a double tap does nothing to the
            // view while the flag stays true.
            if (!isFullScreen) {
                isFullScreen = true;
                p2pView.fullScreen();
            }
            onDoubleTapped();
            return super.onDoubleTap(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            try {
                // Passes the touch coordinates to the native handler. An IOException is only
                // printed and the press is otherwise dropped.
                MediaPlayer.getInstance()._OnGesture(3, 1, e.getX(), e.getY());
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                // In the same two float slots, a fling passes the velocities rather than a
                // position.
                MediaPlayer.getInstance()._OnGesture(2, 1, velocityX, velocityY);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return super.onFling(e1, e2, velocityX, velocityY);

        }

    }

}
