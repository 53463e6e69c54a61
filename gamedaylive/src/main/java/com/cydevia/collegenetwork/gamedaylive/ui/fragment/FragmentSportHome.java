/*
 * Shows one sport's home screen: a pull-to-refresh list with sticky headers that combines a school
 * promotion, the sport's schedule and its news, plus a banner ad on phones. onCreate injects the
 * services and reads the sport code; onViewCreated builds the list, adapter, ad view and listeners
 * and then calls loadData. loadData starts three asynchronous requests whose callbacks write the
 * shared fields m_promotion, m_sportsEvents and m_newsItems, and each counts down a latch of
 * three. The last callback to report pushes all three into the adapter and stops the spinner. The
 * phone ad view follows onStart, onPause, onResume and onDestroy.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.cydevia.collegenetwork.gamedaylive.GameDayLiveApplication;
import com.cydevia.collegenetwork.gamedaylive.R;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.NewsItem;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SchoolPromotion;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.Sport;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SportsEvent;
import com.cydevia.collegenetwork.gamedaylive.lib.service.NewsService;
import com.cydevia.collegenetwork.gamedaylive.lib.service.SchoolService;
import com.cydevia.collegenetwork.gamedaylive.lib.service.SportsEventService;
import com.cydevia.collegenetwork.gamedaylive.lib.service.SuccessCallback;
import com.cydevia.collegenetwork.gamedaylive.ui.adapter.SportHomeListAdapter;
import com.cydevia.collegenetwork.gamedaylive.ui.util.AdUtils;
import com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager;
import com.cydevia.collegenetwork.gamedaylive.ui.util.SchoolPromotionsLookup;
import com.cydevia.collegenetwork.gamedaylive.ui.util.SportsEventCache;
import com.cydevia.collegenetwork.gamedaylive.ui.util.SportsLookup;
import com.cydevia.collegenetwork.util.TrackingHelper;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.inject.Inject;

import retrofit.RetrofitError;
import retrofit.client.Response;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class FragmentSportHome extends BaseFragment {

    /**
     * Bundle key shared by newInstance and onCreate for the sport code.
     */
    private static final String ARG_SPORT = "sport";

    private String m_sport;
    private SportHomeListAdapter m_sportHomeListAdapter;
    private SwipeRefreshLayout m_swipeLayout;
    private StickyListHeadersListView m_listView;
    private PublisherAdView m_indexAdView;
    private ViewGroup m_adLayout;

    private SchoolPromotion m_promotion;
    private List<SportsEvent> m_sportsEvents;
    private List<NewsItem> m_newsItems;

    /**
     * A schedule request failing with this status is read as "no schedule", not as an error.
     */
    public static final int HTTP_NOT_FOUND = 404;

    /**
     * These fields are null until onCreate calls inject, so no lifecycle step before that may
     * touch them.
     */
    @Inject NewsService m_newsService;
    @Inject SportsEventService m_sportsEventService;
    @Inject NavigationManager m_navigationManager;
    @Inject SportsEventCache m_sportsEventCache;
    @Inject SportsLookup m_sportsLookup;
    @Inject SchoolPromotionsLookup m_schoolPromotionsLookup;
    @Inject SchoolService m_schoolService;

    /**
     * Storing the code in the arguments bundle rather than a field lets it survive when the
     * framework recreates the fragment.
     */
    public static FragmentSportHome newInstance(String sportCode) {
        FragmentSportHome fragment = new FragmentSportHome();

        Bundle args = new Bundle();
        args.putString(ARG_SPORT, sportCode);
        fragment.setArguments(args);

        return fragment;
    }

    public FragmentSportHome() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Injection must come before onViewCreated and onResume, which call the services and
        // lookups.
        GameDayLiveApplication.get(getActivity()).inject(this);

        // With no arguments m_sport stays null, and that null is passed on to the adapter, the
        // lookups and the requests.
        if (getArguments() != null) {
            m_sport = getArguments().getString(ARG_SPORT);
        }
        
        // Without this call onCreateOptionsMenu is never invoked for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        m_swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.layout_swipe);
        m_listView = (StickyListHeadersListView) view.findViewById(R.id.list_home);
        m_adLayout = (ViewGroup) view.findViewById(R.id.layout_ad);

        m_swipeLayout.setColorScheme(R.color.red, R.color.green_peas, R.color.aqua, R.color.orange);
        
        // Hide the list dividers
        m_listView.getWrappedList().setDividerHeight(0);
        // The adapter is told whether the device is a phone, and it also gets the sport code
        // before any data arrives.
        m_sportHomeListAdapter = new SportHomeListAdapter(getActivity(), !isTablet());
        m_sportHomeListAdapter.setSport(m_sport);
        m_listView.setAdapter(m_sportHomeListAdapter);
        // Held final so the refresh listener can reuse the same school code on every pull.
        final String schoolCode = GameDayLiveApplication.get(getActivity()).getSchoolCode();

        // On tablets m_indexAdView is never created, which is why every later ad call repeats the
        // isTablet() check.
        if (!isTablet()) {
            // A view recreated from the back stack replaces the earlier ad view, which is destroyed.
            if (m_indexAdView != null) {
                m_indexAdView.destroy();
            }
            m_indexAdView = AdUtils.getIndexAdView(getActivity(), schoolCode);
            m_adLayout.addView(m_indexAdView);
        }

        // The list shows its loading state right away; loadData calls showLoading again, which
        // keeps the order harmless.
        showLoading();

         final CountDownLatch latch = new CountDownLatch(3);

        // Each pull reruns loadData, which makes a fresh latch, so one refresh's count never mixes
        // with another's.
        m_swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(schoolCode);
            }
        });

        m_listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) { }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The first child's top is compared as well as the position because item 0 can be
                // partly scrolled off; for example firstVisibleItem 0 with top -12 still disables
                // refresh.
                final View v = m_listView.getListChildAt(0);
                final int topOffset = (v == null) ? 0 : v.getTop();
                final boolean topOfList = (firstVisibleItem == 0) && (topOffset == 0);
                if(topOfList) {
                    // Refresh is enabled only when the list sits exactly at its top, so a downward
                    // swipe elsewhere scrolls the list instead of reloading.
                    m_swipeLayout.setEnabled(true);
                }
                else {
                    m_swipeLayout.setEnabled(false);
                }
            }
        });

        loadData(schoolCode);

        // The interstitial helper receives the tablet flag and decides from it whether to show.
        AdUtils.showInterstitialAd(getActivity(), isTablet());
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new ad request is made every time the fragment starts, tagged with the sport position
        // and the sport code.
        if (!isTablet())
            m_indexAdView.loadAd(AdUtils.getAdRequest(AdUtils.AD_POSITION_SPORT, m_sport, getActivity()));

        // The tracked state is the sport code with a leading slash.
        TrackingHelper.trackCustomAppState("/" + m_sport);
    }

    @Override
    public void onPause() {
        // The ad view is paused before the superclass pause, the reverse of onResume, which
        // resumes it after super.onResume.
        if (!isTablet())
            m_indexAdView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isTablet()) {
            m_indexAdView.resume();
        }

        // The title changes only when the lookup knows the sport; otherwise the previous title
        // stays.
        Sport sport = m_sportsLookup.get(m_sport);

        if (sport != null) {
            setTitle(sport.name);
        }
    }
    
    @Override
    public void onDestroy() {
        // The null check covers a fragment destroyed before onViewCreated ever made the ad view.
        if (!isTablet() && m_indexAdView != null) {
            m_indexAdView.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only tablets inflate the roster menu here.
        if (isTablet()) {
            inflater.inflate(R.menu.roster, menu);
        }
        
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        
        // The roster opens for the sport this fragment shows; any other item goes to the
        // superclass.
        if (item.getItemId() == R.id.action_roster) {
            m_navigationManager.navToSportRoster(m_sport);
            handled = true;
        }
        else {
            handled = super.onOptionsItemSelected(item);
        }
        
        return handled;
    }

    /**
     * Each request's callback must call runnable.run exactly once, success or failure, or the
     * count never reaches zero and the list stays loading.
     */
    public void loadData(final String schoolCode) {

        // Three is the number of requests below: promotions, schedule and news.
        final CountDownLatch latch = new CountDownLatch(3);

        showLoading();
        // The spinner is turned on for the first load too, not only for pulls.
        m_swipeLayout.setRefreshing(true);

        // Fills the list once all three requests have reported back
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Counting down before the check means only the third caller sees zero; for
                // example the counts read 2, 1, then 0, and only that call fills the adapter.
                latch.countDown();

                // The lock is the Runnable itself, which all three callbacks share.
                synchronized (this) {
                    if (latch.getCount() == 0) {
                        // Tablets pass null events, so the schedule never appears in this list on
                        // tablets.
                        m_sportHomeListAdapter.setData(m_promotion, (isTablet() ? null : m_sportsEvents), m_newsItems);
                        hideLoading();
                        m_swipeLayout.setRefreshing(false);
                    }
                }
            }
        };

        // The run happens in onComplete rather than success, so a failed promotions request still
        // counts down.
        m_schoolService.getPromotedContent(schoolCode, new SuccessCallback<List<SchoolPromotion>>() {
            @Override
            protected void success(List<SchoolPromotion> schoolPromotions) {
                m_schoolPromotionsLookup.populate(schoolPromotions);
                // The lookup is refilled from the whole response, then the entry for this sport is
                // picked; m_promotion is null when the sport has none.
                m_promotion = m_schoolPromotionsLookup.get(m_sport);
            }

            @Override
            protected void onComplete(Response response, RetrofitError error) {
                runnable.run();
            }
        });

        m_sportsEventService.getSchedule(schoolCode, m_sport, getSchoolYear(), new SuccessCallback<List<SportsEvent>>() {
            @Override
            protected void success(List<SportsEvent> sportsEvents) {
                // Events already cached are kept as they are; only events with unseen ids are
                // added.
                for (SportsEvent sportsEvent : sportsEvents) {
                    if (m_sportsEventCache.get(sportsEvent.getId()) == null) {
                        m_sportsEventCache.put(sportsEvent.getId(), sportsEvent);
                    }
                }

                // The list stored here is the response list, even where the cache kept an older
                // object for the same id.
                m_sportsEvents = sportsEvents;
                runnable.run();
            }
            @Override
            public void failure(RetrofitError error) {
                // A 404 means "no schedule". The events are cleared and the latch still counts
                // down, so the list fills with the promotion and news only. Any other failure is
                // reported and counts down too.
                if (error != null && error.getResponse() != null && error.getResponse().getStatus() == HTTP_NOT_FOUND) {
                    m_sportsEvents = null;
                    runnable.run();
                }
                else {
                    // The superclass reports the error; m_sportsEvents keeps the value from the
                    // previous load, so a failed refresh shows the old schedule.
                    super.failure(error);
                    runnable.run();
                }
            }
        });

        // On failure m_newsItems keeps the value from the previous load, so a failed refresh shows
        // the old news.
        m_newsService.getNewsForSport(schoolCode, m_sport, new SuccessCallback<List<NewsItem>>() {
            @Override
            protected void success(List<NewsItem> newsItems) {
                m_newsItems = newsItems;
                runnable.run();
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                runnable.run();
            }
        });
    }
}
