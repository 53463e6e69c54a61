/*
 * Shows a small player for one AVMedia item and controls playback only by sending action intents
 * to PlaybackService. newInstance stores the media as Gson JSON in the arguments, and onCreate
 * injects the fragment and restores the media. onViewCreated binds the views, wires the close,
 * play/pause and seek controls, and registers a receiver for the service's UPDATE broadcasts.
 * Those broadcasts refresh the times, the scrubber and the play/pause icon. The mDragging flag is
 * shared by the seek listener, setProgress and the receiver, and it stops updates from moving the
 * thumb under the user's finger.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cydevia.collegenetwork.gamedaylive.AudioPlayer.PlaybackService;
import com.cydevia.collegenetwork.gamedaylive.GameDayLiveApplication;
import com.cydevia.collegenetwork.gamedaylive.R;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.AVMedia;
import com.cydevia.collegenetwork.gamedaylive.lib.service.Log;
import com.cydevia.collegenetwork.gamedaylive.lib.util.StringUtils;
import com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

public class FragmentAudioPlayer extends BaseFragment
{
	private static final String	ARG_MEDIA = "MEDIA";

	private ImageView				m_mediaImage;

	private AVMedia m_avMedia;
	
	private View					m_closeButton;

	/**
	 * Records which icon the button shows so that the click handler and the receiver can flip it;
	 * it starts false.
	 */
	private boolean					playPauseShowsPlay;
	private ImageButton				m_playPauseButton;

	private TextView				m_mediaTitle;

	private TextView				m_currentTime;

	private TextView				m_totalTime;

	private SeekBar					m_scrubber;

	private int						m_currentPosition;

	private PlaybackUpdateReceiver	updateReceiver;

	private int						m_duration;

	@Inject
	NavigationManager m_navigationManager;

	private int						m_initialOffset;

	View.OnClickListener m_onCloseClickListener;

	public static FragmentAudioPlayer newInstance(AVMedia avMedia)
	{
		FragmentAudioPlayer fragment = new FragmentAudioPlayer();
		// A null media leaves no arguments, so m_avMedia stays null and the image and title keep
		// what the layout gives them.
		if (avMedia != null)
		{
			Bundle args = new Bundle();
			args.putString(ARG_MEDIA, new Gson().toJson(avMedia));
			fragment.setArguments(args);
		}
		return fragment;
	}

	public FragmentAudioPlayer()
	{
		// Required empty public constructor
	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		GameDayLiveApplication application = GameDayLiveApplication.get(getActivity());
		// Injection has to happen before onViewCreated, because the close handler uses
		// m_navigationManager.
		application.inject(this);

		if (getArguments() != null)
		{
			Gson gson = new Gson();
			// Gson builds a new AVMedia from the stored JSON.
			m_avMedia = gson.fromJson(getArguments().getString(ARG_MEDIA), AVMedia.class);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The child views are looked up later, in onViewCreated.
		View result = inflater.inflate(R.layout.fragment_audio_player, container, false);
		return result;
	}

	/**
	 * This is true while the user drags the scrubber. It blocks position updates from setProgress
	 * and the receiver so incoming positions do not fight the drag.
	 */
	private boolean mDragging;
	/**
	 * Returns the position it applied, or 0 when it is skipped during a drag or while detached.
	 */
	public int setProgress(final int currentPosition, final int duration)
	{
		int result = 0;
		if (!mDragging && getActivity() != null)
		{
			m_currentPosition = currentPosition;
			m_duration = duration;
			Log.d("FragmentAudioPlayer", String.format("setProgress : currentPosition = %s, duration = %s", m_currentPosition, m_duration));
			m_currentTime.setText(stringForTime(m_currentPosition));
			m_totalTime.setText(stringForTime(m_duration));
			m_scrubber.setMax(m_duration);
			m_scrubber.setProgress(m_currentPosition);
			result = m_currentPosition;
		}
		return result;
	}

	protected String stringForTime(long timeMs)
	{
		// The cast happens before the division. For example, 3725000 ms gives 3725 s, which is 1
		// hour, 2 minutes and 5 seconds, shown as "1:02:05"; 65000 ms shows as "01:05".
		int totalSeconds = (int)timeMs / 1000;
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		return hours > 0 ? String.format("%d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
	}

	public void setOnCloseClickListener(View.OnClickListener onCloseClickListener)
	{
		m_onCloseClickListener = onCloseClickListener;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		
		m_mediaImage = (ImageView)view.findViewById(R.id.img_media);
		m_closeButton = view.findViewById(R.id.btn_close);
		m_playPauseButton = (ImageButton)view.findViewById(R.id.btn_play_pause);
		m_mediaTitle = (TextView)view.findViewById(R.id.txt_media_title);
		m_currentTime = (TextView)view.findViewById(R.id.txt_current_time);
		m_totalTime = (TextView)view.findViewById(R.id.txt_total_time);
		m_scrubber = (SeekBar)view.findViewById(R.id.bar_media_scrubber);

		if (m_avMedia != null)
		{
			// Picasso loads the thumbnail only when a URL is present; otherwise the layout's image
			// stays.
			if (StringUtils.isNotEmpty(m_avMedia.thumbnail_url))
			{
				Picasso.with(getActivity()).load(m_avMedia.thumbnail_url).into(m_mediaImage);
			}
			m_mediaTitle.setText(m_avMedia.event_title);
		}
		
		m_closeButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The stop request goes to the service before the listener and the navigation
				// manager run, so closing also ends playback.
				Intent intent = new Intent(getActivity(), PlaybackService.class);
				intent.setAction("com.cydevia.collegenetwork.collegesportsliveapp.AudioPlayer.STOP_PLAYBACK");
				getActivity().startService(intent);
				if (m_onCloseClickListener != null)
				{
					m_onCloseClickListener.onClick(view);
				}
				m_navigationManager.closeAudioPlayer();
			}
		});

		m_playPauseButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				Intent intent = new Intent(getActivity(), PlaybackService.class);
				intent.setAction("com.cydevia.collegenetwork.collegesportsliveapp.AudioPlayer.TOGGLE_PLAY");
				getActivity().startService(intent);
				// The icon flips right away, before any service update; a later UPDATE broadcast
				// corrects it if the service's state differs.
				if (playPauseShowsPlay) {
					m_playPauseButton.setImageResource(android.R.drawable.ic_media_pause);
					playPauseShowsPlay = false;
				} else {
					m_playPauseButton.setImageResource(android.R.drawable.ic_media_play);
					playPauseShowsPlay = true;
				}
			}
		});

		m_scrubber.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
		{
			public void onStartTrackingTouch(SeekBar bar) 
			{
				mDragging = true;
			}

			public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) 
			{
				// No work needed here; presently we wait until the drop (onStopTrackingTouch)
			}

			public void onStopTrackingTouch (SeekBar bar) 
			{
				Log.d("FragmentAudioPlayer", String.format("onStopTrackingTouch : seekBar.getProgress() = %s", bar.getProgress()));
				// The progress uses the same millisecond scale the receiver set as the maximum, so
				// it goes to the service as the seek target unchanged.
				Intent intent = new Intent(getActivity(), PlaybackService.class);
				intent.setAction("com.cydevia.collegenetwork.collegesportsliveapp.AudioPlayer.SEEK_TO");
				intent.putExtra("com.cydevia.collegenetwork.collegesportsliveapp.AudioPlayer.SEEK_TO", bar.getProgress());
				getActivity().startService(intent);
				// The flag is cleared only after the seek is sent, so updates resume from the new
				// position.
				mDragging = false;
			}
		});    

		updateReceiver = new PlaybackUpdateReceiver();
		IntentFilter intentFilter = new IntentFilter("com.cydevia.collegenetwork.collegesportsliveapp.AudioPlayer.UPDATE");
		// registerReceiver returns the last matching sticky broadcast, if any. Replaying it picks
		// up the current playback state straight away, so the views
		// above must be bound first. Only the app's own PlaybackService sends them, so the
		// receiver is not exported.
		Intent intent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
				? getActivity().registerReceiver(updateReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
				: getActivity().registerReceiver(updateReceiver, intentFilter);
		if (intent != null) 
		{
			updateReceiver.onReceive(getActivity(), intent); // Force update
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onDestroy() 
	{
		super.onDestroy();

		if (updateReceiver != null) 
		{
			// Setting the field to null keeps a second call from unregistering again.
			getActivity().unregisterReceiver(updateReceiver);
			updateReceiver = null;
		}
	}

	/**
	 * As an inner class, the receiver updates this fragment's views and flags directly.
	 */
	private class PlaybackUpdateReceiver extends BroadcastReceiver 
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			// A duration of 1, which is also the default when the extra is missing, counts as no
			// real duration, and the whole update is dropped.
			final int duration = intent.getIntExtra("com.cydevia.collegenetwork.collegesportsliveapp.AudioPlayer.DURATION", 1);
			if (duration == 1)
			{
				android.util.Log.v("FragmentAudioPlayer", "Playback update; no duration dropout");
				return;
			}
			final int position = intent.getIntExtra("com.cydevia.collegenetwork.collegesportsliveapp.AudioPlayer.POSITION", 0);
			// The downloaded milliseconds feed the scrubber's secondary progress.
			final int downloaded = intent.getIntExtra("com.cydevia.collegenetwork.collegesportsliveapp.AudioPlayer.DOWNLOADED", 1);
			android.util.Log.v("FragmentAudioPlayer", "Playback update; position = " + position + " millsecs; downloaded = " + downloaded + " millsecs");

			boolean isPlaying = intent.getBooleanExtra("com.cydevia.collegenetwork.collegesportsliveapp.AudioPlayer.IS_PLAYING", false);
			// The scrubber is set here and again by setProgress, which also updates the time
			// labels. Both skip this during a drag, but the secondary progress always updates.
			if (!mDragging) 
			{
				m_scrubber.setMax(duration);
				m_scrubber.setProgress(position);
			}
			m_scrubber.setSecondaryProgress(downloaded);
			setProgress(position, duration);
			// The icon is redrawn only when it disagrees with the service, that is, when it shows
			// play while playing or pause while paused.
			if (isPlaying == playPauseShowsPlay) {
				if (isPlaying) {
					m_playPauseButton.setImageResource(android.R.drawable.ic_media_pause);
					playPauseShowsPlay = false;
				} else {
					m_playPauseButton.setImageResource(android.R.drawable.ic_media_play);
					playPauseShowsPlay = true;
				}
			}
		}
	}

	private final Handler mHandler = new Handler();
}
