/*
 * Full-screen video player. onCreate decodes the media from the intent's JSON extra, builds a
 * black frame holding a VideoView with an overlay Controller on top, and sets the stream URI while
 * the overlay shows a spinner. Preparation starts playback and a once-a-second task on the shared
 * Handler that pushes position and duration to the overlay. Completion and errors stop that task
 * and switch the overlay's state. The overlay reports play/pause, seeking and replay back through
 * the Listener methods, which act on the VideoView. onDestroy clears all pending Handler work
 * before stopping playback.
 */
package com.cydevia.collegenetwork.gamedaylive.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.cydevia.collegenetwork.gamedaylive.lib.domain.AVMedia;
import com.cydevia.collegenetwork.util.TrackingHelper;
import com.google.gson.Gson;

/**
 * Plays a video full screen. MediaUtil starts it with the media as JSON under the "MEDIA" extra;
 * the stream is the media's best-quality URL. The controls are a ControllerOverlay.
 */
public class MovieActivity extends Activity implements ControllerOverlay.Listener {

    private static final int PROGRESS_INTERVAL_MS = 1000;
    /**
     * How long the bottom bar stays up after being shown while playing, before the hide task
     * removes it.
     */
    private static final int HIDE_DELAY_MS = 3000;

    /**
     * Main-thread Handler that runs the progress task; onDestroy clears all of its pending
     * callbacks at once.
     */
    private final Handler m_handler = new Handler();
    private VideoView m_videoView;
    private ControllerOverlay m_controller;
    private AVMedia m_media;

    /**
     * Self-rescheduling loop: each run reports the position and duration and posts itself again
     * one second later, until a removeCallbacks call breaks the chain.
     */
    private final Runnable m_progressTask = new Runnable() {
        @Override
        public void run() {
            // Trim start and end are passed as 0; Controller.setTimes does not read them.
            m_controller.setTimes(m_videoView.getCurrentPosition(), m_videoView.getDuration(), 0, 0);
            m_handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar and keeps the screen awake for the life of this window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The caller must supply the MEDIA extra. Gson returns null for a null string, and m_media
        // is dereferenced when the URI is set at the end of this method.
        m_media = new Gson().fromJson(getIntent().getStringExtra("MEDIA"), AVMedia.class);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        m_videoView = new VideoView(this);
        root.addView(m_videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        m_controller = new Controller(this);
        m_controller.setListener(this);
        // Added after the VideoView so the overlay draws above the video.
        root.addView(m_controller.getView());
        // A tap anywhere on the frame brings back the bottom bar, which hides itself again during
        // playback.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_controller.show();
            }
        });
        setContentView(root);

        // Playback starts only once the stream is prepared. The progress loop also starts here
        // rather than in onCreate, because it reads the player's position and duration.
        m_videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                m_videoView.start();
                m_controller.showPlaying();
                m_handler.post(m_progressTask);
            }
        });
        // The loop stops first. Replay is enabled before showEnded because showEnded reads
        // m_canReplay to choose the replay icon. The finished view is then reported to tracking.
        m_videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                m_handler.removeCallbacks(m_progressTask);
                m_controller.setCanReplay(true);
                m_controller.showEnded();
                TrackingHelper.trackMediaComplete(m_media);
            }
        });
        m_videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                m_handler.removeCallbacks(m_progressTask);
                m_controller.showErrorMessage("This video cannot be played.");
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        // The spinner stays up until onPrepared switches the overlay to the playing state.
        m_controller.showLoading();
        m_videoView.setVideoURI(Uri.parse(m_media.getBestQualityMediaUrl()));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a playing video is paused and shown as paused; nothing here restarts it on resume,
        // so the user must press play.
        if (m_videoView.isPlaying()) {
            m_videoView.pause();
            m_controller.showPaused();
        }
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message on this Handler, ending the
        // progress loop before the player is released.
        m_handler.removeCallbacksAndMessages(null);
        m_videoView.stopPlayback();
        super.onDestroy();
    }

    @Override
    public void onPlayPause() {
        // Toggles on the player's own state rather than a stored flag, so it agrees with a pause
        // made in onPause.
        if (m_videoView.isPlaying()) {
            m_videoView.pause();
            m_controller.showPaused();
        } else {
            m_videoView.start();
            m_controller.showPlaying();
        }
    }

    @Override
    public void onSeekStart() {
        // Position updates stop during a drag so they don't move the thumb under the user's
        // finger.
        m_handler.removeCallbacks(m_progressTask);
    }

    /**
     * Dragging does not seek live; the player jumps only when the drag ends.
     */
    @Override
    public void onSeekMove(int time) {
    }

    @Override
    public void onSeekEnd(int time, int start, int end) {
        // The scrubber's max is the duration, so its progress is a position in milliseconds. The
        // loop stopped in onSeekStart is restarted here.
        m_videoView.seekTo(time);
        m_handler.post(m_progressTask);
    }

    @Override
    public void onReplay() {
        // Controller calls this only after showEnded, so the player is stopped and onPlayPause
        // takes its start branch. The loop removed by the completion listener is posted again.
        m_videoView.seekTo(0);
        onPlayPause();
        m_handler.post(m_progressTask);
    }

    @Override
    public void onShown() {
    }

    @Override
    public void onHidden() {
    }

    /**
     * The overlay: a loading spinner, a message line and a bottom bar with play/pause, the
     * position, a scrubber and the duration. It hides itself a few seconds after showing while the
     * video plays; a tap on the screen shows it again.
     */
    static class Controller extends FrameLayout implements ControllerOverlay {

        private final ProgressBar m_loading;
        private final TextView m_message;
        private final LinearLayout m_bar;
        private final ImageButton m_playPause;
        private final TextView m_currentTime;
        private final TextView m_totalTime;
        private final SeekBar m_scrubber;
        private ControllerOverlay.Listener m_listener;
        /**
         * Whether playback runs, as last set by a state method; show() schedules auto-hide only
         * while this is true.
         */
        private boolean m_playing;
        /**
         * Set only by showEnded and cleared by every other state method; together with m_canReplay
         * it turns the play button into replay.
         */
        private boolean m_ended;
        /**
         * Set by the activity on completion; showEnded reads it to choose the icon.
         */
        private boolean m_canReplay;

        /**
         * Hides only the bottom bar; the spinner and message keep their own visibility.
         */
        private final Runnable m_hideTask = new Runnable() {
            @Override
            public void run() {
                m_bar.setVisibility(GONE);
                if (m_listener != null) m_listener.onHidden();
            }
        };

        Controller(Context context) {
            super(context);
            m_loading = new ProgressBar(context);
            addView(m_loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            m_message = new TextView(context);
            m_message.setTextColor(Color.WHITE);
            addView(m_message, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

            m_bar = new LinearLayout(context);
            m_bar.setGravity(Gravity.CENTER_VERTICAL);
            // Black at alpha 0xAA (170 of 255), so the video shows faintly behind the controls.
            m_bar.setBackgroundColor(0xAA000000);
            m_playPause = new ImageButton(context);
            m_playPause.setImageResource(android.R.drawable.ic_media_play);
            m_playPause.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener a tap does nothing. After the end with replay allowed it
                    // replays; otherwise it toggles play and pause.
                    if (m_listener == null) return;
                    if (m_ended && m_canReplay) m_listener.onReplay();
                    else m_listener.onPlayPause();
                }
            });
            m_currentTime = new TextView(context);
            m_totalTime = new TextView(context);
            m_currentTime.setTextColor(Color.WHITE);
            m_totalTime.setTextColor(Color.WHITE);
            m_scrubber = new SeekBar(context);
            m_scrubber.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStartTrackingTouch(SeekBar bar) {
                    // The bar must stay visible while dragging, so the pending auto-hide is
                    // cancelled; show() reschedules it when the drag ends.
                    removeCallbacks(m_hideTask);
                    if (m_listener != null) m_listener.onSeekStart();
                }

                @Override
                public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                    // Only user drags are forwarded, because the setProgress calls made by
                    // setTimes also fire this callback, with fromUser false.
                    if (fromUser && m_listener != null) m_listener.onSeekMove(progress);
                }

                @Override
                public void onStopTrackingTouch(SeekBar bar) {
                    // The final thumb position is the seek target; trim bounds are passed as 0.
                    if (m_listener != null) m_listener.onSeekEnd(bar.getProgress(), 0, 0);
                    // Restarts the auto-hide countdown now that the finger is off the scrubber.
                    show();
                }
            });
            m_bar.addView(m_playPause);
            m_bar.addView(m_currentTime);
            // Zero width with weight 1 gives the scrubber all the space left between the two time
            // labels.
            m_bar.addView(m_scrubber, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            m_bar.addView(m_totalTime);
            addView(m_bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }

        @Override
        public void setTimes(int currentTime, int totalTime, int trimStartTime, int trimEndTime) {
            // A duration of 0 or below clamps the range to 0 and labels the total LIVE.
            m_scrubber.setMax(Math.max(totalTime, 0));
            m_scrubber.setProgress(currentTime);
            m_currentTime.setText(stringForTime(currentTime));
            m_totalTime.setText(totalTime > 0 ? stringForTime(totalTime) : "LIVE");
        }

        /**
         * Truncates to whole seconds; 65,000 ms gives 01:05, and 3,725,000 ms gives 1:02:05 with
         * the hour unpadded.
         */
        private static String stringForTime(int timeMs) {
            int totalSeconds = timeMs / 1000;
            int hours = totalSeconds / 3600;
            return hours > 0 ? String.format("%d:%02d:%02d", hours, (totalSeconds / 60) % 60, totalSeconds % 60)
                    : String.format("%02d:%02d", (totalSeconds / 60) % 60, totalSeconds % 60);
        }

        @Override
        public void setListener(ControllerOverlay.Listener listener) {
            m_listener = listener;
        }

        @Override
        public void show() {
            m_bar.setVisibility(VISIBLE);
            if (m_listener != null) m_listener.onShown();
            // Any pending hide is cancelled before rescheduling, so repeated shows restart the
            // 3-second countdown instead of stacking hides; while not playing, the bar stays up.
            removeCallbacks(m_hideTask);
            if (m_playing) postDelayed(m_hideTask, HIDE_DELAY_MS);
        }

        /**
         * Shared by the state methods: records both flags, clears the spinner and message, sets
         * the button icon and shows the bar, which starts auto-hide when playing.
         */
        private void showState(boolean playing, boolean ended, int icon) {
            m_playing = playing;
            m_ended = ended;
            m_loading.setVisibility(GONE);
            m_message.setVisibility(GONE);
            m_playPause.setImageResource(icon);
            show();
        }

        @Override
        public void showPlaying() {
            showState(true, false, android.R.drawable.ic_media_pause);
        }

        @Override
        public void showPaused() {
            showState(false, false, android.R.drawable.ic_media_play);
        }

        @Override
        public void showEnded() {
            showState(false, true, m_canReplay ? android.R.drawable.ic_menu_rotate : android.R.drawable.ic_media_play);
        }

        @Override
        public void showErrorMessage(String message) {
            // The message is made visible after showState, because showState hides it.
            showState(false, false, android.R.drawable.ic_media_play);
            m_message.setText(message);
            m_message.setVisibility(VISIBLE);
        }

        @Override
        public void showLoading() {
            // Only the spinner shows; the bar stays hidden until a state method or a tap shows it.
            m_loading.setVisibility(VISIBLE);
            m_message.setVisibility(GONE);
            m_bar.setVisibility(GONE);
        }

        @Override
        public View getView() {
            return this;
        }

        @Override
        public void setCanReplay(boolean canReplay) {
            m_canReplay = canReplay;
        }
    }
}
