/*
 * Plays a video from a URL given at creation in a player that goes into lean-back full screen once
 * the user has stopped interacting for a while. newInstance stores the URL in the arguments.
 * onCreate injects dependencies, reads the URL back and listens for system bar changes on the
 * activity's decor view. onViewCreated attaches a MediaController to the VideoView and starts
 * playback. onStart and onStop act as a pair: they take and release transient audio focus, lock
 * landscape and then portrait on non-tablets, and hide and then show the action bar. A
 * handler-posted runnable enters full screen after 3000 ms; taps, resume and a returning
 * navigation bar restart that countdown, and onPause cancels it.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import com.cydevia.collegenetwork.gamedaylive.GameDayLiveApplication;
import com.cydevia.collegenetwork.gamedaylive.MainActivity;
import com.cydevia.collegenetwork.gamedaylive.R;
import com.cydevia.collegenetwork.gamedaylive.lib.service.Log;
import com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager;

import javax.inject.Inject;

public class FragmentVideoPlayer extends BaseFragment implements View.OnSystemUiVisibilityChangeListener {
    /**
     * Bundle key for the URL; newInstance writes it and onCreate reads it, so both must use this
     * same key.
     */
    private static final String ARG_URL = "mediaId";

    @Inject
    NavigationManager m_navigationManager;

    private String m_url;
    private VideoView m_videoView;
    private MediaController m_controller;
    /**
     * The flags from the previous visibility callback, kept so that onSystemUiVisibilityChange can
     * tell when the navigation bar has just come back.
     */
    private int mLastSystemUIVisibility;

    /**
     * Handler() binds to the looper of the thread that builds the fragment, and mEnterLeanback
     * runs on that thread.
     */
    private final Handler mLeanBackHandler = new Handler();

    private final Runnable mEnterLeanback = new Runnable() {
        @Override
        public void run() {
            // Skips the switch once the fragment is no longer added, because enableFullScreen
            // needs getView().
            if (isAdded()) {
                enableFullScreen(true);
            }
        }
    };

    public static FragmentVideoPlayer newInstance(String url) {
        FragmentVideoPlayer fragment = new FragmentVideoPlayer();

        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate so getActivity() is set; it fills m_navigationManager.
        GameDayLiveApplication.get(getActivity()).inject(this);

        if (getArguments() != null) {
            m_url = getArguments().getString(ARG_URL);
        }

        // Listens on the window's decor view so bar changes for the whole window are reported;
        // onDetach removes the listener.
        getDecorView().setOnSystemUiVisibilityChangeListener(this);
    }

    @Override
    public void onStart() {
        AudioManager am = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        // No listener is passed, so losing focus is not reported; onStop abandons focus with the
        // same null.
        am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

        // Only phones are forced into sensor landscape here; onStop puts them back to sensor
        // portrait.
        if (!isTablet()) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        getMainActivity().getSupportActionBar().hide();
        super.onStart();
    }

    @Override
    public void onStop() {
        AudioManager am = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        am.abandonAudioFocus(null);

        if (!isTablet()) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        // Clears the hide flags so the system bars come back once the player stops.
        enableFullScreen(false);
        getMainActivity().getSupportActionBar().show();
        super.onStop();
    }

    private View getDecorView() {
        return getActivity().getWindow().getDecorView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_player, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        m_videoView = (VideoView) view.findViewById(R.id.video_view);

        final MainActivity mainActivity = (MainActivity) getActivity();

        // A tap on the player restarts the 3-second countdown instead of leaving full screen at
        // once.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetHideTimer();
            }
        });

        m_controller = new MediaController(getActivity()) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                int keyCode = event.getKeyCode();
                // A back key that reaches the controller pops the activity's back stack before the
                // default handling runs.
                if (keyCode == KeyEvent.KEYCODE_BACK && isAdded()) {
                    getActivity().getFragmentManager().popBackStack();
                }

                return super.dispatchKeyEvent(event);
            }
        };

        m_videoView.setMediaController(m_controller);

        Log.d("FragmentVideoPlayer", String.format("onViewCreated : url = %s", m_url));
        // Playback starts straight away with the URL read in onCreate.
        m_videoView.setVideoURI(Uri.parse(m_url));
        m_videoView.requestFocus();
        m_videoView.start();

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        resetHideTimer();
        super.onResume();
    }

    @Override
    public void onPause() {
        mLeanBackHandler.removeCallbacks(mEnterLeanback);
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Resets the window to default system UI, because the decor view belongs to the activity
        // and outlives this fragment.
        getDecorView().setSystemUiVisibility(0);
        // The decor view outlives the player, so the listener set in onCreate is taken off again.
        getDecorView().setOnSystemUiVisibilityChangeListener(null);
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("InlinedApi")
    protected void enableFullScreen(boolean enabled) {
        // The layout flag is set in both states, so the content keeps the same bounds whether the
        // bars are shown or hidden.
        int newVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

        // With enabled true, all four flags are combined to hide the navigation and status bars;
        // with false, only the layout flag stays set and the bars are visible.
        if (enabled) {
            newVisibility |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_FULLSCREEN;
        }

        getView().setSystemUiVisibility(newVisibility);
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // Reacts only to a change from hidden to shown navigation, for example when the user
        // brings the bars back: the controller reappears and the countdown restarts. Any other
        // change is only recorded.
        if ((mLastSystemUIVisibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0 && (visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
            resetHideTimer();
            m_controller.show();
        }
        mLastSystemUIVisibility = visibility;
    }

    private void resetHideTimer() {
        mLeanBackHandler.removeCallbacks(mEnterLeanback);
        // Removing the callback first keeps at most one lean-back run pending, 3000 ms after the
        // latest call.
        mLeanBackHandler.postDelayed(mEnterLeanback, 3000);
    }
}
