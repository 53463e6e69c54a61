/*
 * Pages through a list of sports events, showing each as a WideGameView; tapping a page opens that
 * event's details through the injected NavigationManager. Views removed in destroyItem go into a
 * queue, and instantiateItem takes one from it before creating a new view. getItemPosition always
 * answers POSITION_NONE, so after setSportsEvents every page is destroyed and rebuilt.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.cydevia.collegenetwork.gamedaylive.GameDayLiveApplication;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SportsEvent;
import com.cydevia.collegenetwork.gamedaylive.lib.service.Log;
import com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager;
import com.cydevia.collegenetwork.gamedaylive.ui.view.WideGameView;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.inject.Inject;

public class LiveEventsPagerAdapter extends PagerAdapter {

    private final Context m_context;
    private List<SportsEvent> m_sportsEvents;
    /**
     * Views released by destroyItem, waiting for instantiateItem to bind them to another event.
     */
    private Queue<WideGameView> m_recycledViews = new ConcurrentLinkedQueue<>();

    @Inject
    NavigationManager m_navigationManager;

    public LiveEventsPagerAdapter(Context context) {
        m_context = context;
        m_sportsEvents = new ArrayList<SportsEvent>();

        GameDayLiveApplication.get(context).inject(this);
    }

    public void setSportsEvents(List<SportsEvent> sportsEvent){
        // Keeps the caller's list itself, so its later changes show on the next page build.
        m_sportsEvents = sportsEvent;

        notifyDataSetChanged();
    }

    public List<SportsEvent> getSportsEvents() {
        return m_sportsEvents;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final SportsEvent sportsEvent = m_sportsEvents.get(position);

        // Reuse a view released by destroyItem when one is available
        WideGameView wideGameView = m_recycledViews.poll();
        if (wideGameView == null){
            wideGameView = new WideGameView(m_context);
        }
        container.addView(wideGameView, 0);
        wideGameView.setSportsEvent(sportsEvent);


        // The listener is reset on each bind so a reused view opens the event it now shows.
        wideGameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m_navigationManager.navToEventDetails(
                        GameDayLiveApplication.get(m_context).getSchoolCode(),
                        sportsEvent.getSport().code,
                        sportsEvent.getId());
            }
        });

        return wideGameView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Log.d("UpcomingEventsPagerAdapter",
                String.format("destroyItem : position = %s, object = %s", position, object));
        // Queued for reuse by the next instantiateItem before being detached from the pager.
        m_recycledViews.offer((WideGameView) object);
        container.removeView((View)object);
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
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so an identity check is enough.
        return (view == object);
    }
}
