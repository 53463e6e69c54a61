/*
 * Builds the home screen list from an optional promotion, news items and today's and future sports
 * events, grouped under sticky headers. setData stores the inputs, and rebuildSectionList turns
 * them into an ordered list of Sections, each holding its row objects. getCount, getItem and
 * getSectionForPosition all walk that list, subtracting each section's size to map a flat list
 * position to a section and a row. getView picks a row view by the item's class, and
 * getItemViewType gives the matching type so recycled views are of the right kind. getHeaderId and
 * getHeaderView use the section's type for headers, and clicks go through the injected
 * NavigationManager.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydevia.collegenetwork.gamedaylive.GameDayLiveApplication;
import com.cydevia.collegenetwork.gamedaylive.MainActivity;
import com.cydevia.collegenetwork.gamedaylive.R;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.NewsItem;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SchoolPromotion;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SportsEvent;
import com.cydevia.collegenetwork.gamedaylive.lib.service.Log;
import com.cydevia.collegenetwork.gamedaylive.lib.util.SportingEventDateLookup;
import com.cydevia.collegenetwork.gamedaylive.lib.util.SportingEventStatusLookup;
import com.cydevia.collegenetwork.gamedaylive.lib.util.SportsEventsList;
import com.cydevia.collegenetwork.gamedaylive.ui.util.MediaUtil;
import com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager;
import com.cydevia.collegenetwork.gamedaylive.ui.view.NewsItemView;
import com.cydevia.collegenetwork.gamedaylive.ui.view.PromotionView;
import com.cydevia.collegenetwork.gamedaylive.ui.view.WideGameView;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * BaseAdapter supplies the rows, and StickyListHeadersAdapter lets rows that share a header id be
 * drawn under one header.
 */
public class HomeListAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private final LayoutInflater m_layoutInflater;
    private List<NewsItem> m_news;
    /**
     * Source of events from today onward; while it is null, no Events section is built.
     */
    SportingEventDateLookup m_sportingEventDateLookup = null;
    /**
     * Today-and-future events wrapped for status queries; reset on every rebuild and left null
     * when there are no such events.
     */
    SportingEventStatusLookup m_todayBucket;

    SchoolPromotion m_promotion;

    @Inject
    NavigationManager m_navigationManager;

    /**
     * Each value's ordinal becomes the header id of its rows in getHeaderId.
     */
    enum SectionType { Featured, Events, Upcoming, News }

    /**
     * Sections in display order; the rows of one section occupy consecutive flat list positions.
     */
    List<Section> m_sectionList = new ArrayList<Section>();

    Context m_context;

    private String m_sport;

    /**
     * Pixel sizes read once from dimension resources; narrowTileHeight sets the height of the
     * pager row.
     */
    private int wideTileHeight, narrowTileHeight;

    public HomeListAdapter(Context context){
        m_context = context;

        m_layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        wideTileHeight =  m_context.getResources().getDimensionPixelSize(R.dimen.height_tile_wide);
        narrowTileHeight =  m_context.getResources().getDimensionPixelSize(R.dimen.height_tile_narrow);

        m_sectionList = new ArrayList<Section>();

        // Fills m_navigationManager through the application's object graph.
        GameDayLiveApplication.get(m_context).inject(this);
    }

    public void setSport(String sport){
        // Read only when the Events header's See All action is tapped, so a later call also
        // changes where an existing header navigates.
        m_sport = sport;
    }

    /**
     * Replaces all three inputs at once, and a null input drops its section; the rebuild ends with
     * notifyDataSetChanged.
     */
    public void setData(SchoolPromotion promotion, List<NewsItem> news, SportingEventDateLookup sportingEventDateLookup){
        Log.d("HomeListAdapter", "setData ([promotion, news, sportingEventDateLookup])");
        m_news = news;
        m_promotion = promotion;
        m_sportingEventDateLookup = sportingEventDateLookup;
        rebuildSectionList();
    }

    /**
     * Splits events into wide rows and one paged row of narrow tiles; in-progress, non-all-day
     * events are wide and the rest start narrow. Example: nothing in progress and narrow [all-day
     * A, pending B, pending C] gives B promoted, narrow [A, C], and since fewer than three remain
     * all become wide, returning [B, A, C]. With one live event and four others the result is
     * [live, SportsEventsList of four].
     */
    public List<Object> getEventSectionItems(SportingEventStatusLookup statusLookup){

        ArrayList<Object> objects = new ArrayList<Object>();
        List<SportsEvent> wideTiles = new ArrayList<SportsEvent>();
        List<SportsEvent> narrowTiles = new ArrayList<SportsEvent>();

        for (SportsEvent se : statusLookup.getAllEvents()){
            if (se.isInProgress() && !se.isAllDay()){
                wideTiles.add(se);
            }
            else{
                narrowTiles.add(se);
            }
        }

        // Promote at most one pending event to a wide tile when nothing is in progress
        if (wideTiles.size() < 1) {
            List<SportsEvent> temp = new ArrayList<>();
            for (SportsEvent se : narrowTiles) {
                // wideTiles is empty inside this branch, so the loop stops once one event has been
                // taken.
                if (temp.size() + wideTiles.size() == 1)
                    break;

                if (!se.isAllDay() && !se.isFinished()) {
                    temp.add(se);
                }
            }
            // Removal waits until after the loop because removing inside the for-each would throw
            // ConcurrentModificationException.
            narrowTiles.removeAll(temp);
            wideTiles.addAll(temp);

        }

        // Fewer than three narrow tiles are shown as wide rows instead of a pager; clear also
        // keeps the empty list from adding a pager row below.
        if (narrowTiles.size() < 3 ){
            wideTiles.addAll(narrowTiles);
            narrowTiles.clear();
        }

        objects.addAll(wideTiles);
        // All narrow tiles become a single row, which getView renders as a ViewPager.
        if (narrowTiles.size() > 0)
            objects.add(new SportsEventsList(narrowTiles));

        return objects;
    }

    private void rebuildSectionList(){
        m_sectionList.clear();

        m_todayBucket = null;
        // An empty today-and-future list yields no Events section, just as a missing lookup does.
        if (m_sportingEventDateLookup != null) {
            List<SportsEvent> todayAndFuture = m_sportingEventDateLookup.getTodayAndFuture();
            if (todayAndFuture.size() > 0)
                m_todayBucket = new SportingEventStatusLookup(todayAndFuture);
        }


        // The order of these checks is the on-screen order: Featured, then Events, then News.
        if (m_promotion != null){
            m_sectionList.add(new Section(SectionType.Featured, Lists.newArrayList(m_promotion)));
        }

        if (m_todayBucket != null){
            m_sectionList.add(new Section(SectionType.Events, getEventSectionItems(m_todayBucket)));
        }

        if (m_news != null){
            m_sectionList.add(new Section(SectionType.News, m_news));
        }

        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Sum of all section sizes; a section with an empty data list adds no rows and so shows no
        // header.
        int count = 0;
        for(Section section : m_sectionList){
            count += section.m_data.size();
        }
        return count;
    }


    /**
     * Walks the sections, subtracting each size until the remaining offset falls inside one.
     * Example: sizes [1, 3, 5] and position 4 give 4-1=3, then 3-3=0, so the third section. A
     * position at or beyond getCount returns null.
     */
    public Section getSectionForPosition(int position) {
        Section result = null;
        int tmpPosition = position;
        Iterator<Section> iterator = m_sectionList.iterator();
        int sectionSize;
        while(iterator.hasNext())
        {
            Section section = iterator.next();
            sectionSize = section.m_data.size();
            if(tmpPosition < sectionSize)
            {
                result = section;
                break;
            }
            tmpPosition -= sectionSize;
        }
        return result;
    }

    @Override
    public Object getItem(int position) {
        // Same walk as getSectionForPosition, but returns the element at the remaining offset:
        // position 4 above gives index 0 of the third section.
        Object result = null;
        int tmpPosition = position;
        int sectionSize;
        Iterator<Section> iterator = m_sectionList.iterator();
        while(iterator.hasNext())
        {
            Section section = iterator.next();
            sectionSize = section.m_data.size();
            if(tmpPosition < sectionSize)
            {
                result = section.m_data.get(tmpPosition);
                break;
            }
            tmpPosition -= sectionSize;
        }

        return result;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not follow items across rebuilds.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Each branch below casts the recycled view to the class it creates; the ListView only
        // hands back a view of the same getItemViewType, and each type belongs to one view class.
        View v = convertView;

        Object item = getItem(position);

        if( item instanceof SportsEvent ){
            final SportsEvent sportsEvent = (SportsEvent) item;

            WideGameView wideGameView = (WideGameView) v;

            if (wideGameView == null){
                wideGameView = new WideGameView(m_context);
                wideGameView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                v = wideGameView;
            }
            wideGameView.setSportsEvent(sportsEvent);

            // The listener is replaced on every bind so a recycled view opens the event it now
            // shows.
            wideGameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    m_navigationManager.navToEventDetails(
                            GameDayLiveApplication.get(m_context).getSchoolCode(),
                            sportsEvent.getSport().code,
                            sportsEvent.getId());
                }
            });

        }
        else if( item instanceof SportsEventsList ){
            SportsEventsList list = (SportsEventsList) item;
            ViewPager viewPager = (ViewPager) v;
            if (viewPager == null) {
                viewPager = new ViewPager(m_context);
                viewPager.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, narrowTileHeight));
                int margin = m_context.getResources().getDimensionPixelSize(R.dimen.margin_content_quarter);
                viewPager.setPadding(margin, 0, margin, 0);
                viewPager.setPageMargin(margin);
                v = viewPager;
            }

            // A new pager adapter is built on every bind, so a recycled pager never keeps the
            // pages of the previous list.
            ScheduledEventsPagerAdapter adapter = new ScheduledEventsPagerAdapter(m_context);
            adapter.setSportsEvents(list);
            viewPager.setAdapter(adapter);

        }
        else if( item instanceof NewsItem ) {
            final NewsItem entry = (NewsItem)item;

            NewsItemView newsItemView = (NewsItemView) convertView;

            if (newsItemView == null) {
                newsItemView = new NewsItemView(m_context);
                v = newsItemView;
            }
            newsItemView.setEntry(entry);
            newsItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    m_navigationManager.navToStory(entry);
                }
            });
        }
        else if(  item instanceof SchoolPromotion){

            final SchoolPromotion promotion = (SchoolPromotion) item;
            PromotionView promotionView = (PromotionView) v;

            if (promotionView == null) {
                promotionView = new PromotionView(m_context);
                v = promotionView;
            }
            promotionView.setPromotion(promotion);

            promotionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // One action is taken, tested in this order: story, media, in-app web page,
                    // popup; a promotion matching none of them does nothing on tap.
                    if (promotion.isStory()){
                        m_navigationManager.navToStory(GameDayLiveApplication.get(m_context).getSchoolCode(),
                             promotion.toStory());
                    }
                    else if (promotion.isMedia()){
                        // Casts the Context to MainActivity, so media promotions need the adapter
                        // to be built with that activity.
                        MediaUtil mu = new MediaUtil((MainActivity) m_context,
                                GameDayLiveApplication.get(m_context).getSchoolCode());
                        mu.openMedia(promotion.media_id);
                    }
                    else if (promotion.isInApp()){
                        m_navigationManager.navToWebUrl(promotion.headline, promotion.link);
                    }
                    else if (promotion.isPopup()){
                        m_navigationManager.showPopupWebUrl(promotion.link);
                    }

                }
            });
        }
        return v;
    }

    @Override
    public long getHeaderId(int position) {
        // All rows of a section return the same ordinal, so the sticky list shows one header per
        // section: Featured 0, Events 1, News 3.
        return getSectionForPosition(position).m_sectionType.ordinal();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView =
                    m_layoutInflater.inflate(R.layout.header_home_list, parent,
                            false);
            holder.text = (TextView) convertView.findViewById(R.id.txt_list_header);
            holder.action = (TextView) convertView.findViewById(R.id.txt_list_header_action);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        String headerText = "";
        // A recycled header may come from the Events section, so the action is hidden first and
        // only the Events and Upcoming cases show it again.
        holder.action.setVisibility(View.GONE);
        Section section = getSectionForPosition(position);

        switch (section.m_sectionType){
            case Featured:
                // A Featured section holds exactly the one promotion added in rebuildSectionList,
                // so index 0 is that promotion.
                headerText = ((SchoolPromotion)section.m_data.get(0)).promotion_type;
                break;
            case Events:
                headerText = "Events";
                holder.action.setVisibility(View.VISIBLE);
                holder.action.setText("See All >");
                holder.action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        m_navigationManager.navToSchedule(m_sport);
                    }
                });
                break;
            case Upcoming:
                headerText = "Upcoming";
                holder.action.setVisibility(View.VISIBLE);
                holder.action.setText("See All >");
                holder.action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        m_navigationManager.navToSchedule(m_sport);
                    }
                });
                break;
            case News:
                headerText = "Headlines";
                break;
        }

        holder.text.setText(headerText);

        return convertView;
    }

    /**
     * Remember that these have to be static, postion=1 should always return
     * the same Id that is.
     */
    @Override
    public int getItemViewType(int position) {
        // Each row class maps to a fixed type from 0 to 3, within getViewTypeCount's 4, so the
        // ListView keeps a separate recycle pool per class and getView's casts hold.
        Object item = getItem(position);
        if( item instanceof SportsEvent ){
            return 0;
        }
        else if( item instanceof SportsEventsList){
            return 1;
        }
        else if (item instanceof NewsItem){
            return 2;
        }
        else if (item instanceof SchoolPromotion){
            return 3;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    /**
     * Stored as the header view's tag so findViewById runs only when a header is first inflated.
     */
    class HeaderViewHolder {
        TextView text;
        public TextView action;
    }

    /**
     * One header group: its type plus the row objects shown under it, in order.
     */
    public static class Section{
        public SectionType m_sectionType;
        public List<? extends Object> m_data;

        public Section(SectionType type, List<? extends Object> data) {
            m_sectionType = type;
            m_data = data;
        }
    }
}
