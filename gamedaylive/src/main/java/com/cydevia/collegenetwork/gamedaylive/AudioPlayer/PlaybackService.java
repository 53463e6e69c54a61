/*
 * Plays one audio stream at a time in a started service, driven by intents and reporting through
 * sticky broadcasts. onStartCommand dispatches on the action. PLAY_ENTRY hands the decoded entry
 * to play(), which releases the previous player, announces the change, builds a new MediaPlayer
 * and prepares it asynchronously. TOGGLE_PLAY and SEEK_TO do nothing until onPrepared sets
 * m_prepared. The self-repeating update task and each player callback call sendUpdate, which reads
 * the shared player fields. release() and onDestroy undo this state, and onDestroy also withdraws
 * both sticky broadcasts.
 */
package com.cydevia.collegenetwork.gamedaylive.AudioPlayer;

import android.app.Service;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;

import com.cydevia.collegenetwork.gamedaylive.lib.domain.AVMedia;
import com.cydevia.collegenetwork.gamedaylive.lib.service.Log;
import com.cydevia.collegenetwork.util.TrackingHelper;
import com.google.gson.Gson;

import java.io.IOException;

/**
 * Plays an audio stream with a MediaPlayer. Started by MediaUtil (PLAY_ENTRY with the media JSON
 * under "MEDIA") and by FragmentAudioPlayer (TOGGLE_PLAY, SEEK_TO, STOP_PLAYBACK). Reports through
 * sticky broadcasts: CHANGE with the media JSON when the entry changes (MainActivity shows the
 * player), and UPDATE every second with DURATION, POSITION, DOWNLOADED (ms) and IS_PLAYING
 * (FragmentAudioPlayer). DURATION is 1 until the stream is prepared.
 */
public class PlaybackService extends Service {

	/**
	 * Every action name and every extra name is built on this prefix.
	 */
	private static final String PREFIX = "com.cydevia.collegenetwork.collegesportsliveapp.AudioPlayer.";
	private static final String ACTION_PLAY_ENTRY = PREFIX + "PLAY_ENTRY";
	private static final String ACTION_TOGGLE_PLAY = PREFIX + "TOGGLE_PLAY";
	private static final String ACTION_STOP_PLAYBACK = PREFIX + "STOP_PLAYBACK";
	private static final String ACTION_SEEK_TO = PREFIX + "SEEK_TO";
	private static final String ACTION_UPDATE = PREFIX + "UPDATE";
	private static final String ACTION_CHANGE = PREFIX + "CHANGE";

	/**
	 * Period of the progress broadcast, and also the delay before the first one after play().
	 */
	private static final int UPDATE_INTERVAL_MS = 1000;

	/**
	 * Created with the constructing thread's looper, so m_updateTask runs on that thread.
	 */
	private final Handler m_handler = new Handler();
	private MediaPlayer m_mediaPlayer;
	private AVMedia m_media;
	/**
	 * Set only by onPrepared and cleared by release() and onError; every read of the player's
	 * duration, position or play state is guarded by it.
	 */
	private boolean m_prepared;
	/**
	 * Last buffering percentage (0 to 100) reported by the player; release() resets it to 0.
	 */
	private int m_bufferedPercent;

	/**
	 * Re-posts itself after each run, so once posted it broadcasts every second until release()
	 * removes it.
	 */
	private final Runnable m_updateTask = new Runnable() {
		@Override
		public void run() {
			sendUpdate();
			m_handler.postDelayed(this, UPDATE_INTERVAL_MS);
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent counts as no action, so nothing happens.
		String action = intent == null ? null : intent.getAction();
		if (ACTION_PLAY_ENTRY.equals(action)) {
			play(new Gson().fromJson(intent.getStringExtra("MEDIA"), AVMedia.class));
		} else if (ACTION_TOGGLE_PLAY.equals(action)) {
			// Before preparation the toggle is dropped, not queued.
			if (m_prepared) {
				if (m_mediaPlayer.isPlaying()) {
					m_mediaPlayer.pause();
				} else {
					m_mediaPlayer.start();
				}
				sendUpdate();
			}
		} else if (ACTION_SEEK_TO.equals(action)) {
			if (m_prepared) {
				// The target position in ms is read from an extra whose key is the action name
				// itself, defaulting to 0.
				m_mediaPlayer.seekTo(intent.getIntExtra(ACTION_SEEK_TO, 0));
				sendUpdate();
			}
		} else if (ACTION_STOP_PLAYBACK.equals(action)) {
			// onDestroy then releases the player and clears the broadcasts.
			stopSelf();
		}
		return START_NOT_STICKY;
	}

	/** The entry already playing is not restarted. */
	private void play(final AVMedia media) {
		// Same media_id as the current entry: keep playing and send no new CHANGE. An entry
		// without an id never matches, so it always restarts.
		if (m_media != null && m_media.media_id != null && m_media.media_id.equals(media.media_id)) {
			return;
		}
		// Stops the update task and frees the old player before the new one is built; this also
		// clears m_media, which is set again on the next line.
		release();
		m_media = media;
		Intent change = new Intent(ACTION_CHANGE).setPackage(getPackageName());
		change.putExtra("MEDIA", new Gson().toJson(media));
		// Sticky, so a receiver that registers later still gets the current entry.
		sendStickyBroadcast(change);

		m_mediaPlayer = new MediaPlayer();
		m_mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).setUsage(AudioAttributes.USAGE_MEDIA).build());
		m_mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				m_prepared = true;
				// Playback starts by itself as soon as the stream is prepared.
				mp.start();
				sendUpdate();
			}
		});
		m_mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				m_bufferedPercent = percent;
			}
		});
		m_mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				sendUpdate();
				// Reports the entry this player was built for, captured by play(), not whatever
				// m_media holds now.
				TrackingHelper.trackMediaComplete(media);
			}
		});
		m_mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Log.d("PlaybackService", String.format("onError : what = %s, extra = %s", what, extra));
				m_prepared = false;
				sendUpdate();
				// Returning true marks the error as handled, so the completion listener is not
				// called; with m_prepared cleared, later updates report the unprepared defaults.
				return true;
			}
		});
		try {
			m_mediaPlayer.setDataSource(media.getBestQualityMediaUrl());
			m_mediaPlayer.prepareAsync();
		} catch (IOException | RuntimeException e) {
			Log.e("PlaybackService", "Error in play ([media])", e);
		}
		m_handler.postDelayed(m_updateTask, UPDATE_INTERVAL_MS);
	}

	private void sendUpdate() {
		Intent update = new Intent(ACTION_UPDATE).setPackage(getPackageName());
		int duration = m_prepared ? m_mediaPlayer.getDuration() : 1;
		update.putExtra(PREFIX + "DURATION", duration);
		update.putExtra(PREFIX + "POSITION", m_prepared ? m_mediaPlayer.getCurrentPosition() : 0);
		// Buffered length, dividing first in integer math: a 185,000 ms stream at 40% gives 1850 *
		// 40 = 74,000 ms.
		update.putExtra(PREFIX + "DOWNLOADED", m_prepared ? duration / 100 * m_bufferedPercent : 0);
		update.putExtra(PREFIX + "IS_PLAYING", m_prepared && m_mediaPlayer.isPlaying());
		sendStickyBroadcast(update);
	}

	private void release() {
		// Removing the task first means no scheduled update runs against a released player.
		m_handler.removeCallbacks(m_updateTask);
		if (m_mediaPlayer != null) {
			m_mediaPlayer.release();
			m_mediaPlayer = null;
		}
		m_prepared = false;
		m_bufferedPercent = 0;
		m_media = null;
	}

	@Override
	public void onDestroy() {
		release();
		// Withdraws both sticky broadcasts so nothing stale is delivered after the service ends.
		removeStickyBroadcast(new Intent(ACTION_UPDATE).setPackage(getPackageName()));
		removeStickyBroadcast(new Intent(ACTION_CHANGE).setPackage(getPackageName()));
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Start-only service; binding returns no interface.
		return null;
	}
}
