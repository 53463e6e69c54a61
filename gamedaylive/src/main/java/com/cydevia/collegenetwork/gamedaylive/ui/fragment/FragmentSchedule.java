/*
 * Shows a school's sports events in a sticky-header list: the overall scoreboard when no sport is
 * given, or one sport's season schedule. On phones an ad sits above the list. newInstance stores
 * the optional sport in the arguments, onCreate injects the services and reads the sport back, and
 * onViewCreated builds the list, the adapter and the ad. Each onStart reloads the data through one
 * of two services, and the callback fills the shared event cache before passing the events to
 * updateList. The scroll position captured in onPause and onSaveInstanceState is applied each time
 * the list is refilled.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydevia.collegenetwork.gamedaylive.GameDayLiveApplication;
import com.cydevia.collegenetwork.gamedaylive.R;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.Sport;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SportsEvent;
import com.cydevia.collegenetwork.gamedaylive.lib.service.ScoreboardService;
import com.cydevia.collegenetwork.gamedaylive.lib.service.SportsEventService;
import com.cydevia.collegenetwork.gamedaylive.lib.service.SuccessCallback;
import com.cydevia.collegenetwork.gamedaylive.ui.adapter.ScheduleListAdapter;
import com.cydevia.collegenetwork.gamedaylive.ui.util.AdUtils;
import com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager;
import com.cydevia.collegenetwork.gamedaylive.ui.util.SportsEventCache;
import com.cydevia.collegenetwork.gamedaylive.ui.util.SportsLookup;
import com.cydevia.collegenetwork.util.TrackingHelper;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit.RetrofitError;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class FragmentSchedule extends BaseFragment
{
	//region Constants
	private static final String ARG_SPORT = "sport";

	/**
	 * Bundle keys under which the first visible row and its pixel offset are saved and restored.
	 */
	public static final String TOP_POSITION = "TOP_POSITION";
	public static final String TOP_OFFSET = "TOP_OFFSET";

	private static final int HTTP_NOT_FOUND = 404;
	//endregion


	@Inject
	ScoreboardService m_scoreboardService;
	@Inject
	SportsEventService m_sportsEventService;
	@Inject
	NavigationManager m_navigationManager;
	@Inject
	SportsEventCache m_sportsEventCache;
	@Inject
	SportsLookup m_sportsLookup;

	private String m_sport;
	private StickyListHeadersListView m_listView;
	private ScheduleListAdapter m_scheduleListAdapter;
	private ViewGroup m_adLayout;
	private View m_noEventsText;

	private String m_schoolCode;

	private PublisherAdView m_storyAdView;

	private int m_topPosition;
	private int  m_topOffset;

	/**
	 * A null sport leaves the fragment without arguments, so m_sport stays null and loadData
	 * fetches the full scoreboard instead of one sport's schedule.
	 */
	public static FragmentSchedule newInstance(String sport)
	{
		FragmentSchedule fragment = new FragmentSchedule();
		if (sport != null)
		{
			Bundle args = new Bundle();
			args.putString(ARG_SPORT, sport);
			fragment.setArguments(args);
		}

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Every @Inject field is null until this call, and each later lifecycle method relies on
		// those fields.
		GameDayLiveApplication.get(getActivity()).inject(this);
		if (getArguments() != null)
		{
			m_sport = getArguments().getString(ARG_SPORT);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The position is restored only when the key is present. On a fresh fragment both fields
		// stay 0, and updateList then falls back to the position the adapter returns.
		if (savedInstanceState != null && savedInstanceState.containsKey(TOP_POSITION))
		{
			m_topPosition = savedInstanceState.getInt(TOP_POSITION);
			m_topOffset = savedInstanceState.getInt(TOP_OFFSET);
		}

		return inflater.inflate(R.layout.fragment_schedule, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		m_listView = (StickyListHeadersListView)view.findViewById(R.id.list_schedule);
		m_adLayout = (ViewGroup)view.findViewById(R.id.layout_ad);

		m_noEventsText = view.findViewById(R.id.txt_no_events);

		m_listView.getWrappedList().setDividerHeight(0);
		m_scheduleListAdapter = new ScheduleListAdapter(getActivity());
		m_listView.setAdapter(m_scheduleListAdapter);

		m_schoolCode = GameDayLiveApplication.get(getActivity()).getSchoolCode();

		if (!isTablet())
		{
			// A view recreated from the back stack replaces the earlier ad view, which is destroyed.
			if (m_storyAdView != null)
				m_storyAdView.destroy();
			m_storyAdView = AdUtils.getStoryAdView(getActivity(), m_schoolCode);
			m_adLayout.addView(m_storyAdView);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();

		String title = "SCHEDULE";
		if (m_sport != null)
		{
			// A sport code the lookup does not know leaves the plain title.
			Sport sport = m_sportsLookup.get(m_sport);
			if (sport != null)
				title = "SCHEDULE: " + sport.name;
		}

		if (!isTablet())
			setTitle(title);
	}

	/**
	 * Both branches end in updateList, called from the success callback. Only the per-sport branch
	 * overrides failure; it fills the list with an empty result before the base class handles the
	 * error.
	 */
	public void loadData(String schoolCode)
	{
		showLoading();

		if (m_sport == null)
		{
			m_scoreboardService.getScoreboard(schoolCode, false, new SuccessCallback<List<SportsEvent>>()
			{
				@Override
				protected void success(List<SportsEvent> sportsEvents)
				{
					// Each event is put into the shared cache under its id before the list is
					// updated.
					for (SportsEvent sportsEvent : sportsEvents)
						m_sportsEventCache.put(sportsEvent.getId(), sportsEvent);

					updateList(sportsEvents);
				}
			});
		}
		else
		{
			m_sportsEventService.getSchedule(schoolCode, m_sport, getSchoolYear(), new SuccessCallback<List<SportsEvent>>()
			{
				@Override
				protected void success(List<SportsEvent> sportsEvents)
				{
					for (SportsEvent sportsEvent : sportsEvents)
						m_sportsEventCache.put(sportsEvent.getId(), sportsEvent);

					updateList(sportsEvents);
				}

				@Override
				public void failure(RetrofitError error)
				{
					updateList(new ArrayList<SportsEvent>());
					super.failure(error);
				}
			});
		}
	}

	private void updateList(List<SportsEvent> sportsEvents)
	{
		if (sportsEvents.size() == 0)
			m_noEventsText.setVisibility(View.VISIBLE);
		else
			m_noEventsText.setVisibility(View.GONE);

		int position = m_scheduleListAdapter.setSportingEvents(sportsEvents);
		// A saved row takes precedence over the adapter's returned position. For example,
		// m_topPosition 12 with offset -30 scrolls to row 12 shifted up 30 pixels, while
		// m_topPosition 0 uses the adapter's returned row together with the saved offset.
		m_listView.getWrappedList().setSelectionFromTop(m_topPosition != 0 ? m_topPosition : position, m_topOffset);

		hideLoading();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		// The list is null when no view was created. In that case nothing is written, and
		// onCreateView keeps the field values.
		if (m_listView != null)
		{
			View v = m_listView.getWrappedList().getChildAt(0);
			// The first child's top is 0, or negative when the row is partly scrolled off. It
			// becomes the pixel offset to restore, and it is 0 when the list has no children.
			m_topOffset = (v == null) ? 0 : v.getTop();
			m_topPosition = m_listView.getFirstVisiblePosition();
			outState.putInt(TOP_POSITION, m_topPosition);
			outState.putInt(TOP_OFFSET, m_topOffset);
		}

		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Loading runs on every start, so coming back to the screen fetches and caches the events
		// again.
		loadData(m_schoolCode);

		if (!isTablet())
			m_storyAdView.loadAd(AdUtils.getAdRequest(AdUtils.AD_POSITION_STORY, getActivity()));

		// The tracked path is "/schedule", or, for a sport code such as "football",
		// "/football/schedule".
		if (m_sport == null)
			TrackingHelper.trackCustomAppState("/schedule");
		else
			TrackingHelper.trackCustomAppState("/" + m_sport + "/schedule");
	}

	@Override
	public void onPause()
	{
		// The position is also kept in fields, because the fragment instance outlives its view on
		// the back stack. updateList reads these fields on the next load.
		View v = m_listView.getWrappedList().getChildAt(0);
		m_topOffset = (v == null) ? 0 : v.getTop();
		m_topPosition = m_listView.getWrappedList().getFirstVisiblePosition();

		super.onPause();
	}

}
