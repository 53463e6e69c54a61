/*
 * Lets its owner push playback times and states into a video control overlay through setTimes and
 * the show methods. The overlay reports seeks, play/pause, replay and its own showing or hiding
 * back through the Listener.
 */
package com.cydevia.collegenetwork.gamedaylive.video;

import android.view.View;

public interface ControllerOverlay {

    interface Listener {
        void onSeekStart();
        void onSeekMove(int time);
        void onSeekEnd(int time, int start, int end);
        void onPlayPause();

        void onShown();
        void onHidden();
        void onReplay();
    }

    void setTimes(int currentTime, int totalTime, int trimStartTime, int trimEndTime);

    void setListener(ControllerOverlay.Listener listener);

    void show();
    void showPlaying();
    void showPaused();
    void showEnded();
    void showErrorMessage(String message);
    void showLoading();

    View getView();

    void setCanReplay(boolean canReplay);

}
