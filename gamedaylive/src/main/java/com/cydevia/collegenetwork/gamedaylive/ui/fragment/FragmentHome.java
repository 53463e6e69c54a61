/*
 * Home screen fragment that shows promoted content, news and scoreboard dates in a sticky-header
 * list, with swipe-to-refresh. onCreate injects the services, onViewCreated wires the list, the
 * adapter and, on phones only, a front-page ad view, and onStart calls loadData. loadData sends
 * the promotion, scoreboard and news requests at the same time. Each callback stores its result in
 * a field and counts down a shared latch, and the adapter gets the data once all three have
 * answered. The ad view's load, pause, resume and destroy calls follow the fragment lifecycle and
 * are skipped on tablets.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.cydevia.collegenetwork.gamedaylive.GameDayLiveApplication;
import com.cydevia.collegenetwork.gamedaylive.R;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.NewsItem;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SchoolMetadata;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SchoolPromotion;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SportsEvent;
import com.cydevia.collegenetwork.gamedaylive.lib.service.NewsService;
import com.cydevia.collegenetwork.gamedaylive.lib.service.SchoolService;
import com.cydevia.collegenetwork.gamedaylive.lib.service.ScoreboardService;
import com.cydevia.collegenetwork.gamedaylive.lib.service.SuccessCallback;
import com.cydevia.collegenetwork.gamedaylive.lib.util.SportingEventDateLookup;
import com.cydevia.collegenetwork.gamedaylive.ui.adapter.HomeListAdapter;
import com.cydevia.collegenetwork.gamedaylive.ui.util.AdUtils;
import com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager;
import com.cydevia.collegenetwork.gamedaylive.ui.util.SchoolPromotionsLookup;
import com.cydevia.collegenetwork.gamedaylive.ui.util.SportsEventCache;
import com.cydevia.collegenetwork.util.TrackingHelper;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.inject.Inject;

import retrofit.RetrofitError;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class FragmentHome extends BaseFragment {

    /**
     * Injected fields are package-visible so the inject adapter can assign them; they stay null
     * until onCreate has run.
     */
    @Inject NewsService m_newsService;
    @Inject ScoreboardService m_scoreboardService;
    @Inject SchoolService m_schoolService;
    @Inject SportsEventCache m_sportsEventCache;
    @Inject SchoolPromotionsLookup m_schoolPromotionsLookup;
    @Inject NavigationManager m_navigationManager;

    /**
     * Read in onViewCreated; every request made by loadData uses this code.
     */
    private String m_schoolCode;
    private SwipeRefreshLayout m_swipeLayout;
    private StickyListHeadersListView m_listView;
    private HomeListAdapter m_homeListAdapter;
    /**
     * Rebuilt from each successful scoreboard response, but only passed to the adapter on phones.
     */
    private SportingEventDateLookup m_sportingEventDateLookup;
    /**
     * This field and m_promotion stay null until their request succeeds; a failed request leaves
     * the value from the previous load.
     */
    private List<NewsItem> m_newsItems;
    private SchoolPromotion m_promotion;
    /**
     * Created only when isTablet() is false, which is why every ad call below checks isTablet()
     * first.
     */
    private PublisherAdView m_indexAdView;
    private ViewGroup m_adLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen here, before onViewCreated and onStart use the services.
        GameDayLiveApplication.get(getActivity()).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is set only when metadata is available; otherwise it stays unchanged.
        SchoolMetadata schoolMetadata = getSchoolMetadata();
        if(schoolMetadata != null) {
            setTitle(schoolMetadata.title_live);
        }
        m_swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.layout_swipe);
        m_listView = (StickyListHeadersListView) view.findViewById(R.id.list_home);
        m_adLayout = (ViewGroup) view.findViewById(R.id.layout_ad);
        m_swipeLayout.setColorScheme(R.color.red, R.color.green_peas, R.color.aqua, R.color.orange);
        // A divider height of 0 removes the separator lines between rows.
        m_listView.getWrappedList().setDividerHeight(0);
        m_homeListAdapter = new HomeListAdapter(getActivity());
        m_listView.setAdapter(m_homeListAdapter);
        // The school code is read here so that loadData, first called from onStart, already has
        // it.
        m_schoolCode = GameDayLiveApplication.get(getActivity()).getSchoolCode();

        if(!isTablet()) {
            // A view recreated from the back stack replaces the earlier ad view, which is destroyed.
            if(m_indexAdView != null) {
                m_indexAdView.destroy();
            }
            // A new ad view is built for the current school and put in the ad container; onStart
            // then loads an ad into it.
            m_indexAdView = AdUtils.getIndexAdView(getActivity(), m_schoolCode);
            m_adLayout.addView(m_indexAdView);
        }

        // A pull-to-refresh reloads all three sources.
        m_swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        m_listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                View v = m_listView.getListChildAt(0);
                // If the first row is partly scrolled off, for example firstVisibleItem 0 with a
                // top of -12, topOffset is non-zero, so refresh is turned off and a downward drag
                // scrolls the list instead.
                int topOffset = (v == null) ? 0 : v.getTop();
                // Enable pull refresh only if on the first item of the list
                if(firstVisibleItem == 0 && topOffset == 0) {
                    m_swipeLayout.setEnabled(true);
                }
                else {
                    m_swipeLayout.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs every time the fragment starts, so coming back to this screen fetches fresh data.
        loadData();

        if(!isTablet()) {
            // A new front-page ad request is made on each start; m_indexAdView was created in
            // onViewCreated.
            m_indexAdView.loadAd(AdUtils.getAdRequest(AdUtils.AD_POSITION_FRONTPAGE, getActivity()));
        }

        TrackingHelper.trackCustomAppState("/");
    }

    @Override
    public void onPause() {
        // The ad is paused before super.onPause.
        if(!isTablet()) {
            m_indexAdView.pause();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!isTablet()) {
            m_indexAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        // The null check covers a fragment that is destroyed without its view ever having been
        // created.
        if(!isTablet()) {
            if(m_indexAdView != null) {
                m_indexAdView.destroy();
            }
        }

        super.onDestroy();
    }

    /**
     * Starts three independent requests and updates the list once, after all three have reported
     * back; the refresh spinner stays on until then.
     */
    public void loadData() {
        // The count of 3 matches the three requests below. If the number of requests changes, this
        // must change with it, or the adapter never updates or updates too early.
        final CountDownLatch latch = new CountDownLatch(3);
        showLoading();
        m_swipeLayout.setRefreshing(true);

        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Each request calls this exactly once, on success or failure; only the call that
                // brings the count to 0 pushes data to the adapter.
                latch.countDown();
                // Here `this` is the Runnable, so the lock is shared by all three callbacks that
                // call it.
                synchronized(this) {
                    if(latch.getCount() == 0) {
                       // Tablets get a null date lookup.
                       m_homeListAdapter.setData(m_promotion, m_newsItems, isTablet() ? null : m_sportingEventDateLookup);
                       hideLoading();
                       m_swipeLayout.setRefreshing(false);
                    }
                }
            }
        };
        // Load the promoted content
        m_schoolService.getPromotedContent(m_schoolCode, new SuccessCallback<List<SchoolPromotion>>() {
            @Override
            protected void success(List<SchoolPromotion> schoolPromotions) {
                m_schoolPromotionsLookup.populate(schoolPromotions);
                m_promotion = m_schoolPromotionsLookup.get("index");
                runnable.run();
            }

            @Override
            public void failure(RetrofitError error) {
                // The base failure handling runs first, then the latch is still counted down, so
                // the list updates even when a request fails.
                super.failure(error);
                runnable.run();
            }
        });
        // Load the latest scoreboard
        m_scoreboardService.getScoreboard(m_schoolCode, false, new SuccessCallback<List<SportsEvent>>() {
                    @Override
                    protected void success(List<SportsEvent> sportsEvents) {
                        // Every event is cached by its id before the date lookup is rebuilt from
                        // the full list.
                        for(SportsEvent sportsEvent : sportsEvents) {
                            m_sportsEventCache.put(sportsEvent.getId(), sportsEvent);
                        }
                        m_sportingEventDateLookup = new SportingEventDateLookup(sportsEvents);
                        runnable.run();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        super.failure(error);
                        runnable.run();
                    }
                });
        // Load the latest news
        m_newsService.getNewsForSchool(m_schoolCode, new SuccessCallback<List<NewsItem>>() {
            @Override
            protected void success(List<NewsItem> newsItems) {
                // The list is stored as received and shown when the last request finishes.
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
