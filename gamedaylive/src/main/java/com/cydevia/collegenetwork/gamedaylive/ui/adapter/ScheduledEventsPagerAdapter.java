/*
 * Feeds a ViewPager with one NarrowGameView page per sports event, narrow enough that about 2.25
 * pages fit on screen. instantiateItem takes a view from a pool of destroyed pages or creates a
 * new one, binds the event, and sets a click listener that opens the event's details. destroyItem
 * returns the view to the pool, and getItemPosition makes every page be rebuilt after
 * setSportsEvents. Pages are keyed by the view object itself.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.cydevia.collegenetwork.gamedaylive.GameDayLiveApplication;
import com.cydevia.collegenetwork.gamedaylive.R;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SportsEvent;
import com.cydevia.collegenetwork.gamedaylive.lib.service.Log;
import com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager;
import com.cydevia.collegenetwork.gamedaylive.ui.view.NarrowGameView;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.inject.Inject;

public class ScheduledEventsPagerAdapter extends PagerAdapter {

    private final Context m_context;
    private List<SportsEvent> m_sportsEvents;
    /**
     * Holds page views taken out by destroyItem until instantiateItem reuses them; poll gives null
     * when the pool is empty.
     */
    private Queue<NarrowGameView> m_recycledViews = new ConcurrentLinkedQueue<>();

    @Inject
    NavigationManager m_navigationManager;

    public ScheduledEventsPagerAdapter(Context context) {
        m_context = context;
        // Starts empty, so getCount is 0 until events are set.
        m_sportsEvents = new ArrayList<>();
        GameDayLiveApplication.get(m_context).inject(this);
    }

    public void setSportsEvents(List<SportsEvent> sportsEvents) {
        // The list is kept by reference; with POSITION_NONE from getItemPosition, this
        // notification makes the pager rebuild every page.
        m_sportsEvents = sportsEvents;
        notifyDataSetChanged();
    }

    public List<SportsEvent> getSportsEvents() {
        return m_sportsEvents;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The position must lie within the current list, as get throws otherwise.
        final SportsEvent sportsEvent = m_sportsEvents.get(position);
        NarrowGameView gameView = m_recycledViews.poll();
        if (gameView == null) {
            gameView = new NarrowGameView(m_context);
        }
        container.addView(gameView, 0);
        gameView.setSportsEvent(sportsEvent);

        // Set again on every bind, so a reused view opens the event it now shows; this uses the
        // event's own school, not the application's.
        gameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_navigationManager.navToEventDetails(sportsEvent.school, sportsEvent.getSport().code, sportsEvent.getId());
            }
        });
        // The view is also the page key, matched by identity in isViewFromObject and cast back in
        // destroyItem.
        return gameView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Log.d("UpcomingEventsPagerAdapter", String.format("destroyItem : position = %s, object = %s", position, object));
        // Pooled before removal; the cast holds because instantiateItem only returns
        // NarrowGameView objects.
        m_recycledViews.offer((NarrowGameView) object);
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return m_sportsEvents.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is rebuilt after notifyDataSetChanged, so no page keeps an event of an old list.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public float getPageWidth(int position) {
        // Take the padding on both sides away from the screen width
        // and fit 2.25 widgets into the remaining space
        float widthPixels = (float) m_context.getResources().getDisplayMetrics().widthPixels;
        int padding = m_context.getResources().getDimensionPixelSize(R.dimen.margin_content_half);
        float avaiablesize = widthPixels - (padding * 2);
        // Example: widthPixels 1080 and padding 16 leave 1048; 1048 / 2.25 = 465.8, and 465.8 /
        // 1080 gives about 0.431 of the pager's width per page.
        return (float) (avaiablesize / 2.25 / widthPixels);
    }
}
