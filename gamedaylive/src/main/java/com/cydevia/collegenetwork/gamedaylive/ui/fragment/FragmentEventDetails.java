/*
 * Shows the details screen for one sports event, identified by the sport and event id passed in
 * the arguments. Control runs from onCreate (injection and arguments) to onViewCreated (view
 * lookup, colours, listeners), then onStart to loadData, loadEventInfo and bindSportsEvent, which
 * fills the summary, action buttons, info text, media buttons and ad. Pull-to-refresh re-enters
 * loadData on the same path. When the cached copy of the event is in progress, the scoreboard
 * fetch runs first and the event fetch waits for its callback. Fetched media, links, galleries,
 * story and release are written into the object the cache returns, and that object is what gets
 * bound.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydevia.collegenetwork.gamedaylive.GameDayLiveApplication;
import com.cydevia.collegenetwork.gamedaylive.R;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.Gallery;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.RelatedLink;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SchoolMetadata;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.Sport;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SportRecord;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SportsEvent;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SportsEventMedia;
import com.cydevia.collegenetwork.gamedaylive.lib.service.ScoreboardService;
import com.cydevia.collegenetwork.gamedaylive.lib.service.SportsEventService;
import com.cydevia.collegenetwork.gamedaylive.lib.service.SuccessCallback;
import com.cydevia.collegenetwork.gamedaylive.ui.util.AdUtils;
import com.cydevia.collegenetwork.gamedaylive.ui.util.MediaUtil;
import com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager;
import com.cydevia.collegenetwork.gamedaylive.ui.util.SportsEventCache;
import com.cydevia.collegenetwork.gamedaylive.ui.util.SportsLookup;
import com.cydevia.collegenetwork.gamedaylive.ui.view.IconButton;
import com.cydevia.collegenetwork.gamedaylive.ui.view.SportRecordView;
import com.cydevia.collegenetwork.gamedaylive.ui.view.WideGameView;
import com.cydevia.collegenetwork.util.TrackingHelper;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.common.base.Joiner;

import java.util.List;

import javax.inject.Inject;

public class FragmentEventDetails extends BaseFragment {
	@SuppressWarnings("hiding")
	private static final String ARG_SCHOOL = "school";
	@SuppressWarnings("hiding")
	private static final String ARG_SPORT = "sport";
	@SuppressWarnings("hiding")
	private static final String ARG_EVENT_ID = "eventId";

	/**
	 * These package-visible fields are assigned by the generated members injector when onCreate
	 * calls the application's inject, so they are null before onCreate.
	 */
	@Inject
	SportsEventService m_sportsEventService;
	@Inject
	ScoreboardService m_scoreboardService;
	@Inject
	NavigationManager m_navigationManager;
	@Inject
	SportsEventCache m_sportsEventCache;
	@Inject
	SportsLookup m_sportsLookup;

	private String m_school;
	private String m_sport;
	/**
	 * Keys both the cache lookups and the event fetch; it stays null if the fragment was created
	 * without arguments.
	 */
	private String m_eventId;
	/**
	 * Kept from onCreateView because bindSportsEvent inflates media buttons later, in async
	 * callbacks, after that method has returned.
	 */
	private LayoutInflater m_inflater;

	private SportsEvent m_sportsEvent;
	/**
	 * Holds the ad from the previous bind so the next bind can destroy it before creating a
	 * replacement.
	 */
	private PublisherAdView m_adView;
	/**
	 * Read in onViewCreated and reused when media buttons are built; when null, all buttons keep
	 * their layout colours.
	 */
	private SchoolMetadata m_schoolMetadata;

	private ImageView m_closeButton;
	private ViewGroup m_mediaContainer;
	private ViewGroup m_otherLinksContainer;
	private WideGameView m_summaryView;
	private Button m_previewButton;
	private Button m_recapButton;
	private Button m_quotesButton;
	private Button m_notesButton;
	private Button m_photosButton;
	private Button m_statsButton;
	private Button m_boxScoreButton;
	private IconButton m_gameTrackerButton;
	private Button m_ticketsButton;
	private TextView m_tournamentLabel;
	private TextView m_locationLabel;
	private TextView m_watchOnLabel;
	private TextView m_tournamentTextView;
	private TextView m_locationTextView;
	private TextView m_watchOnTextView;
	private SwipeRefreshLayout m_swipeLayout;
	private TextView m_pullToRefreshNotice;
	private SportRecordView m_sportRecordView;

	/**
	 * Puts the three strings into the arguments bundle, which the framework restores with the
	 * fragment, so values survive recreation without extra state handling.
	 */
	public static FragmentEventDetails newInstance(String school, String sport, String eventId) {
		FragmentEventDetails fragment = new FragmentEventDetails();
		Bundle args = new Bundle();
		args.putString(ARG_SCHOOL, school);
		args.putString(ARG_SPORT, sport);
		args.putString(ARG_EVENT_ID, eventId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must come before onStart, because loadData uses every injected service and
		// lookup.
		GameDayLiveApplication.get(getActivity()).inject(this);

		// Without arguments, m_eventId and m_sport stay null and every later lookup and fetch
		// receives null.
		if (null != getArguments()) {
			m_eventId = getArguments().getString(ARG_EVENT_ID);
            m_school = GameDayLiveApplication.get(getActivity()).getSchoolCode(); // the app's school code is used instead of the passed-in school
			m_sport = getArguments().getString(ARG_SPORT);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		m_inflater = inflater;
		// attachToRoot is false because the framework attaches the returned view to the container
		// itself.
		return inflater.inflate(R.layout.fragment_event_details, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		m_swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.layout_swipe);
		m_closeButton = (ImageView) view.findViewById(R.id.img_close);
		m_mediaContainer = (ViewGroup) view.findViewById(R.id.layout_media);
		m_otherLinksContainer = (ViewGroup) view.findViewById(R.id.layout_other_links);
		m_summaryView = (WideGameView) view.findViewById(R.id.view_summary);
		
		m_previewButton = (Button) view.findViewById(R.id.btn_preview);
		m_recapButton = (Button) view.findViewById(R.id.btn_recap);
		m_quotesButton = (Button) view.findViewById(R.id.btn_quotes);
		m_notesButton = (Button) view.findViewById(R.id.btn_notes);
		m_photosButton = (Button) view.findViewById(R.id.btn_photos);
		m_statsButton = (Button) view.findViewById(R.id.btn_stats);
		m_boxScoreButton = (Button) view.findViewById(R.id.btn_box_score);
		m_gameTrackerButton = (IconButton) view.findViewById(R.id.btn_game_tracker);
		m_ticketsButton = (Button) view.findViewById(R.id.btn_tickets);
		m_pullToRefreshNotice = (TextView) view.findViewById(R.id.txt_live_pull_to_refresh);

		m_tournamentLabel = (TextView) view.findViewById(R.id.lbl_tournament);
		m_locationLabel = (TextView) view.findViewById(R.id.lbl_location);
		m_watchOnLabel = (TextView) view.findViewById(R.id.lbl_watch_on);

		m_tournamentTextView = (TextView) view.findViewById(R.id.txt_tournament);
		m_locationTextView = (TextView) view.findViewById(R.id.txt_location);
		m_watchOnTextView = (TextView) view.findViewById(R.id.txt_watch_on);
		m_sportRecordView = (SportRecordView) view.findViewById(R.id.view_sport_record);

		// Takes colour resource ids, one per step of the refresh spinner's colour cycle.
		m_swipeLayout.setColorScheme(R.color.red, R.color.green_peas, R.color.aqua, R.color.orange);
		
		// The close button shows only on tablets, where it dismisses the details through the main
		// activity's back handling.
		if (isTablet()) {
			m_closeButton.setVisibility(View.VISIBLE);
		    m_closeButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					getMainActivity().onBackPressed();
				}
			});
		}

		// A pull reruns the whole load, so the title, live check and full rebind all repeat.
		m_swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadData();
			}
		});

		m_schoolMetadata = getSchoolMetadata();
		if (m_schoolMetadata != null) {
			m_previewButton.setBackgroundColor(m_schoolMetadata.getGradientDarkColor());
			m_recapButton.setBackgroundColor(m_schoolMetadata.getGradientDarkColor());
			m_quotesButton.setBackgroundColor(m_schoolMetadata.getGradientDarkColor());
			m_notesButton.setBackgroundColor(m_schoolMetadata.getGradientDarkColor());
			m_photosButton.setBackgroundColor(m_schoolMetadata.getGradientDarkColor());
			m_statsButton.setBackgroundColor(m_schoolMetadata.getGradientDarkColor());
			m_boxScoreButton.setBackgroundColor(m_schoolMetadata.getGradientDarkColor());
			m_gameTrackerButton.setBackgroundColor(m_schoolMetadata.getGradientDarkColor());
			m_ticketsButton.setBackgroundColor(m_schoolMetadata.getGradientDarkColor());
		}

		// Only phones get the interstitial, so the isTablet() value passed here is always false.
		if (!isTablet()) {
			AdUtils.showInterstitialAd(getActivity(), isTablet());
		}
	}
	

	@Override
	public void onStart() {			
		// The load starts on every onStart, so returning to the screen refetches. The tracked path
		// for sport "football" and event "123" is "/football/Event/123".
		loadData();		
		super.onStart();

        TrackingHelper.trackCustomAppState("/" + m_sport + "/Event/" + m_eventId);
	}
	
	private void loadData() {
		// Paired with hideLoading and setRefreshing(false) in the event callback; both indicators
		// stay on until the event is bound.
		showLoading();
		
		Sport sport = m_sportsLookup.get(m_sport);
		if (sport != null && !isTablet()) {
			// The sport name becomes the title on phones only.
			setTitle(sport.name);
		}
		
		m_swipeLayout.setRefreshing(true);
		
		SportsEvent tmpEvent = m_sportsEventCache.get(m_eventId);
		// The live check uses the cached copy only; an event missing from the cache is treated as
		// not live and skips the scoreboard.
		if (tmpEvent != null && tmpEvent.isInProgress()) {
			// If this event is live, load scoreboard first
			m_pullToRefreshNotice.setVisibility(View.VISIBLE);
			// The returned list is not read here; the call only makes the event fetch start after
			// the scoreboard has loaded.
			m_scoreboardService.getScoreboard(m_school, true, new SuccessCallback<List<SportsEvent>>() {
				@Override
				protected void success(List<SportsEvent> sportsEvents) {
					// The user may have left the screen while the scoreboard was loading.
					if (isAdded()) {
						loadEventInfo();
					}
				}
			});
		} else {
			m_pullToRefreshNotice.setVisibility(View.GONE);
			loadEventInfo();
		}
	}
	
	private void loadEventInfo() {
		// The fetch is keyed by school, sport, the current school year and event id; only the
		// success path is handled.
		m_sportsEventService.getEvent(m_school, m_sport, getSchoolYear(), m_eventId, new SuccessCallback<SportsEvent>() {
			@Override
			protected void success(SportsEvent sportsEvent) {
				// The user may have left the screen while the event was loading.
				if (!isAdded()) {
					return;
				}
				// Fill in details of cached event w/ more full details from this feed
				SportsEvent cachedEvent = m_sportsEventCache.get(m_eventId);
				// Only these five fields come from the fetched event; every other field of the
				// cached event keeps its cached value.
				if (cachedEvent != null) {
					cachedEvent.m_mediaList = sportsEvent.getMediaList();
					cachedEvent.m_links = sportsEvent.getLinks();
					cachedEvent.setPhotoGalleries(sportsEvent.getPhotoGalleries());
					cachedEvent.m_story = sportsEvent.m_story;
					cachedEvent.m_release = sportsEvent.m_release;
					bindSportsEvent(cachedEvent);
				} else {
					bindSportsEvent(sportsEvent);
				}
				
				hideLoading();
				m_swipeLayout.setRefreshing(false);
			}
		});
	}
	
	private void bindSportsEvent(final SportsEvent sportsEvent) {
		// Hidden first so records from a previous bind don't show while the new records load, or
		// when none come back.
		m_sportRecordView.setVisibility(View.GONE);

		if (sportsEvent.m_isHeadToHead) {
			// Index 0 is treated as the home team and index 1 as the away team. The view is shown
			// when at least one side has an overall record: for example [record with overall,
			// null] shows the home record only.
			m_sportsEventService.getRecords(sportsEvent.m_home.code, sportsEvent.m_away.code, m_sport, getSchoolYear(), new SuccessCallback<SportRecord[]>() {
				@Override
				protected void success(SportRecord[] sportRecords) {
					if ((sportRecords[0] != null && sportRecords[0].overall != null) ||
							sportRecords[1] != null && sportRecords[1].overall != null) {
						if (sportRecords[0] != null) {
							sportRecords[0].schoolName = sportsEvent.m_home.getName();
						}
						if (sportRecords[1] != null) {
							sportRecords[1].schoolName = sportsEvent.m_away.getName();
						}
						m_sportRecordView.setVisibility(View.VISIBLE);
						m_sportRecordView.setSportRecords(sportRecords);
					}
				}
			});
		}

		
		m_summaryView.setSportsEvent(sportsEvent);

        // Clears the media buttons and ad added by the previous bind, so a refresh rebuilds them
        // instead of appending duplicates.
        m_otherLinksContainer.removeAllViews();

		// One listener serves the fixed buttons by comparing view identity. The Notes, Quotes,
		// Final Stats and Box Score lookups rely on the checks below, which show each button only
		// when its link key exists, and photos relies on the gallery list being non-empty.
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == m_previewButton) {
					m_navigationManager.navToStory(sportsEvent.school, sportsEvent.m_release);
				} else if (v == m_recapButton) {
					m_navigationManager.navToStory(sportsEvent.school, sportsEvent.m_story);
				} else if (v == m_notesButton) {
					m_navigationManager.navToStory(sportsEvent.school, sportsEvent.getLinks().get("Notes").toStory());
				} else if (v == m_quotesButton) {
					m_navigationManager.navToStory(sportsEvent.school, sportsEvent.getLinks().get("Quotes").toStory());
				} else if (v == m_photosButton) {
					m_navigationManager.showPopupWebUrl(sportsEvent.getPhotoGalleries().get(0).getUrl(m_school));
				} else if (v == m_statsButton) {
					RelatedLink relatedLink = sportsEvent.getLinks().get("Final Stats");
					// Stats and box score pages join the event's school code and the link's url
					// onto a fixed host, so for school "abc" and url "/s.html" the path ends
					// "/schools/abc/s.html".
					m_navigationManager.showPopupWebUrl(String.format("http://grfx.cstv.com/schools/%s%s", sportsEvent.school, relatedLink.url));
				} else if (v == m_boxScoreButton) {
					RelatedLink relatedLink = sportsEvent.getLinks().get("Box Score");
					m_navigationManager.showPopupWebUrl(String.format("http://grfx.cstv.com/schools/%s%s", sportsEvent.school, relatedLink.url));
				} else if (v == m_gameTrackerButton) {
					// handled by its own listener below
				} else if (v == m_ticketsButton) {
					m_navigationManager.showPopupWebUrl(sportsEvent.ticketUrl);
				}
			}
		};
		m_previewButton.setOnClickListener(clickListener);
		m_recapButton.setOnClickListener(clickListener);
		m_notesButton.setOnClickListener(clickListener);
		m_quotesButton.setOnClickListener(clickListener);
		m_photosButton.setOnClickListener(clickListener);
		m_statsButton.setOnClickListener(clickListener);
		m_boxScoreButton.setOnClickListener(clickListener);
		m_ticketsButton.setOnClickListener(clickListener);

		// Visibility is switched on here and never back off, except for preview and tickets once
		// the game is finished; the hidden starting state comes from the layout.
		if (sportsEvent.getPhotoGalleries().size() > 0) {
			m_photosButton.setVisibility(View.VISIBLE);
		}
		// Before the game is finished, preview and tickets appear only when the event has a
		// release or ticket URL.
		if (!sportsEvent.isFinished()) {
			if (sportsEvent.m_release != null) {
				m_previewButton.setVisibility(View.VISIBLE);
			}
			if (sportsEvent.ticketUrl != null) {
				m_ticketsButton.setVisibility(View.VISIBLE);
			}
		}
		// Once finished, preview and tickets are hidden even if a previous bind showed them, and
		// the recap, notes, quotes, stats and box-score buttons depend on the story and link keys.
		if (sportsEvent.isFinished()) {
			m_previewButton.setVisibility(View.GONE);
			m_ticketsButton.setVisibility(View.GONE);
			if (sportsEvent.m_story != null) {
				m_recapButton.setVisibility(View.VISIBLE);
			}
			if (sportsEvent.getLinks().containsKey("Notes")) {
				m_notesButton.setVisibility(View.VISIBLE);
			}
			if (sportsEvent.getLinks().containsKey("Quotes")) {
				m_quotesButton.setVisibility(View.VISIBLE);
			}
			if (sportsEvent.getLinks().containsKey("Final Stats")) {
				m_statsButton.setVisibility(View.VISIBLE);
			}
			if (sportsEvent.getLinks().containsKey("Box Score")) {
				m_boxScoreButton.setVisibility(View.VISIBLE);
			}
		}
		
		// The outer test is the union of the three inner tests, and each inner test controls only
		// its own label and value pair.
		if (sportsEvent.location != null || sportsEvent.m_isTournament
				|| sportsEvent.getCoverages().size() != 0) {
			if (sportsEvent.location != null) {
				m_locationLabel.setVisibility(View.VISIBLE);
				m_locationTextView.setVisibility(View.VISIBLE);
				m_locationTextView.setText(sportsEvent.location);
			}
			if (sportsEvent.m_isTournament) {
				m_tournamentLabel.setVisibility(View.VISIBLE);
				m_tournamentTextView.setVisibility(View.VISIBLE);
				m_tournamentTextView.setText(sportsEvent.m_tournamentName);				
			}
			if (sportsEvent.getCoverages().size() > 0) {
				m_watchOnLabel.setVisibility(View.VISIBLE);
				m_watchOnTextView.setVisibility(View.VISIBLE);
				// Coverage keys go into the label and values into the text, in the map's iteration
				// order. For example keys "TV","Web" with values "Ch 5","Stream" give "TV / Web: "
				// and "Ch 5 / Stream".
				m_watchOnLabel.setText(Joiner.on(" / ").join(sportsEvent.getCoverages().keySet()) + ": ");
				m_watchOnTextView.setText(Joiner.on(" / ").join(sportsEvent.getCoverages().values()));				
			}
		}
		
		for (final SportsEventMedia media : sportsEvent.getMediaList()) {
			// Media with no title is skipped entirely.
			if (media.title != null) {
				// Game-tracker media reuse the single fixed button instead of adding one, so if
				// several appear, the last one's listener is the one kept.
				if (media.isGameTracker()) {
					m_gameTrackerButton.setVisibility(View.VISIBLE);
					m_gameTrackerButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
                            String url = media.url;
                            // Appends the app marker once: "a?id=1" and "a?id=1&" both become
                            // "a?id=1&gamedayliveapp", while a url already holding
                            // "&gamedayliveapp" is left as it is.
                            if (!url.contains("&gamedayliveapp")) {
                                if (!url.endsWith("&")) url += "&";
                                url += "gamedayliveapp";
                            }

							m_navigationManager.navToWebUrl(media.title, url);
						}
					});
				} else if (media.isVideo() || media.isAudio()) {
					// Inflated with no parent; the layout params are supplied when the button is
					// added to the container below.
					IconButton button = (IconButton)m_inflater.inflate(R.layout.event_details_button, null, false);
					button.setText(media.getButtonLabel());
					button.setLeftIconResource(media.isVideo() ? R.drawable.watch_android_icon_white : R.drawable.listen_android_icon_white);
					// The right text marks the item as free or premium, and the left icon picks
					// watch or listen.
					button.setRightText(media.isFree() ? " | FREE" : " | PREMIUM");
					if (m_schoolMetadata != null) {
						button.setBackgroundColor(m_schoolMetadata.getGradientDarkColor());
					}
					
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					// getDimensionPixelOffset truncates to whole pixels; sides get the half margin
					// and top and bottom the quarter margin.
					int horozontalMargin = getResources().getDimensionPixelOffset(R.dimen.margin_content_half);
					int verticalMargin = getResources().getDimensionPixelOffset(R.dimen.margin_content_quarter);
					params.setMargins(horozontalMargin, verticalMargin, horozontalMargin, verticalMargin);
					m_otherLinksContainer.addView(button, params);
					
					button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String mediaId = media.getMediaId();
							// Playback goes through MediaUtil using the media id and this
							// fragment's school code, not the media url.
							new MediaUtil(getMainActivity(), m_school).openMedia(mediaId);
						}
					});
					
				} else {
					// Any other titled media becomes a plain button labelled with the title; it
					// does nothing when clicked if the url is null.
					IconButton button = (IconButton)m_inflater.inflate(R.layout.event_details_button, null, false);
					button.setText(media.title);
					button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (media.url != null) {
								m_navigationManager.showPopupWebUrl(media.url);
							}
						}
					});
					if (m_schoolMetadata != null) {
						button.setBackgroundColor(m_schoolMetadata.getGradientDarkColor());
					}
					
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					int horozontalMargin = getResources().getDimensionPixelOffset(R.dimen.margin_content_half);
					int verticalMargin = getResources().getDimensionPixelOffset(R.dimen.margin_content_quarter);
					params.setMargins(horozontalMargin, verticalMargin, horozontalMargin, verticalMargin);
					m_otherLinksContainer.addView(button, params);
				}
			}
		}
        // The ad is added only when Play Services is available. It is appended after the media
        // buttons, so it sits last, and a new ad view is created on every bind; the previous one,
        // removed from the container above, is destroyed.
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity()) == ConnectionResult.SUCCESS) {
            // Destroys the previous ad view, which the earlier removeAllViews has already
            // detached, before replacing it.
            if (m_adView != null) {
                m_adView.destroy();
            }
            m_adView = AdUtils.getIndexAdView(getActivity(), m_school);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Uses getDimensionPixelSize, which rounds, whereas the media buttons use
            // getDimensionPixelOffset, which truncates.
            int margin = getResources().getDimensionPixelSize(R.dimen.margin_content_half);
            layoutParams.setMargins(margin, margin, margin, margin);
            m_otherLinksContainer.addView(m_adView, layoutParams);
            // The request is tagged with the event ad position and this fragment's sport.
            m_adView.loadAd(AdUtils.getAdRequest(AdUtils.AD_POSITION_EVENT, m_sport, getActivity()));
        }
	}

	/**
	 * Plain accessors; the load and bind path passes events directly and neither reads nor writes
	 * this field.
	 */
	public SportsEvent getSportsEvent() {
		return m_sportsEvent;
	}
	public void setSportsEvent(SportsEvent sportsEvent) {
		this.m_sportsEvent = sportsEvent;
	}
}
