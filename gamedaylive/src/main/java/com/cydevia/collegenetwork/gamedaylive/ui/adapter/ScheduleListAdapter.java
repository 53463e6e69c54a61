/*
 * Backs a sticky-header list of sports events grouped by calendar day. setSportingEvents hands the
 * events to rebuildSectionList, which groups them into one ScheduleSection per day, in order of
 * first appearance, and returns the number of events on days before today. getCount, getItem and
 * getSectionForPosition treat the sections as one flat run of positions, so each position maps to
 * an event and to its day's section. getView binds each event to a WideGameView that opens event
 * details on click, and getHeaderView shows the section's date label. The constructor fills
 * m_navigationManager through the application's injector.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydevia.collegenetwork.gamedaylive.GameDayLiveApplication;
import com.cydevia.collegenetwork.gamedaylive.R;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.NewsItem;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SportsEvent;
import com.cydevia.collegenetwork.gamedaylive.lib.util.Constants;
import com.cydevia.collegenetwork.gamedaylive.lib.util.SportsEventsList;
import com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager;
import com.cydevia.collegenetwork.gamedaylive.ui.view.WideGameView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.apache.commons.collections.map.ListOrderedMap;
import org.joda.time.DateTime;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class ScheduleListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    /**
     * Comes from the constructor's context and is used only to inflate header rows.
     */
    private final LayoutInflater m_layoutInflater;

    /**
     * Filled by the injector at the end of the constructor and read in each event row's click
     * listener.
     */
    @Inject
    NavigationManager m_navigationManager;

    /**
     * Stored as the header view's tag, so a recycled header needs no new findViewById.
     */
    class HeaderViewHolder {
        TextView text;
    }

    /**
     * Only Schedule exists; its ordinal 0 is the view type getItemViewType reports for events.
     */
    enum SectionType {
        Schedule,
    }

    /**
     * One day's group: id is the section's index in build order and serves as the header id,
     * scheduleDate is the label the header shows, and m_data holds that day's events in input
     * order.
     */
    public static class ScheduleSection {
        long id;
        public String scheduleDate;
        public List<?> m_data;

        public ScheduleSection(long id, String scheduleDate, List<?> data) {
            this.id = id;
            this.scheduleDate = scheduleDate;
            m_data = data;
        }
    }

    Context m_context;

    /**
     * Sections in display order; a flat list position counts through each section's m_data in
     * turn.
     */
    List<ScheduleSection> m_scheduleSectionList = new ArrayList<>();

    public ScheduleListAdapter(Context context) {
        m_context = context;
        m_layoutInflater = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        m_scheduleSectionList = new ArrayList<>();
        // Injection runs last, after the inflater is set up.
        GameDayLiveApplication.get(m_context).inject(this);
    }
    /* Returns the position of the first event that is not before today */
    public int setSportingEvents(List<SportsEvent> sportingEvents) {
        // The list is kept by reference; a null list gives no sections and a result of 0. The
        // result equals the index of the first event from today on only if the list is ordered by
        // day.
        m_sportingEvents = sportingEvents;
        return rebuildSectionList();
    }

    private List<SportsEvent> m_sportingEvents;

    private int rebuildSectionList() {
        // Cleared first, so calling this again replaces the sections instead of appending to them.
        m_scheduleSectionList.clear();
        // Keeps the days in the order they were added
        Map<DateTime, List<SportsEvent>> schedule = new ListOrderedMap();
        if (m_sportingEvents != null) {
            for (SportsEvent sportingEvent : m_sportingEvents) {
                // Get the start of the day
                DateTime eventStartOfDay = sportingEvent.getEventStartOfDay();
                if (!schedule.containsKey(eventStartOfDay)) {
                    schedule.put(eventStartOfDay, new ArrayList<SportsEvent>());
                }
                schedule.get(eventStartOfDay).add(sportingEvent);
            }
        }

        // Make a section for each day
        int sectionCount = 0;
        int position = 0;
        int eventsShownInSection = 0;
        // Midnight today in Constants.EST; a day counts as past only if its start is strictly
        // before this.
        DateTime timeAtStartOfDay = DateTime.now(Constants.EST).withTimeAtStartOfDay();
        for (Map.Entry<DateTime, List<SportsEvent>> sportingEventsPerDay : schedule.entrySet()) {
            // Ids run 0, 1, 2 in the order days were first seen; the label uses the pattern EEE
            // MM/dd, an abbreviated weekday then month and day.
            m_scheduleSectionList.add(new ScheduleSection(sectionCount++, sportingEventsPerDay.getKey().toString("EEE MM/dd"), sportingEventsPerDay.getValue()));
            eventsShownInSection = sportingEventsPerDay.getValue().size();
            // Example: Mon with 3 events and Tue with 2, both past, then Wed, today, with 4 gives
            // 3 + 2 = 5, the position of Wed's first event.
            if (sportingEventsPerDay.getKey().isBefore(timeAtStartOfDay)) {
                position += eventsShownInSection;
            }
        }
        // Tells the list the data changed so it redraws with the new sections.
        notifyDataSetChanged();
        // Number of events on days before today
        return position;
    }

    @Override
    public int getCount() {
        // The total is the sum of all sections' sizes; it is 0 when no events were set.
        int count = 0;
        for (ScheduleSection scheduleSection : m_scheduleSectionList) {
            count += scheduleSection.m_data.size();
        }
        return count;
    }

    /**
     * Subtracts each section's size until the position falls inside one. Example with sizes 3, 2,
     * 4 and position 4: 4 is not below 3, so it becomes 1; 1 is below 2, so the second section is
     * returned. Positions past the end give null.
     */
    public ScheduleSection getSectionForPosition(int position) {
        int tmpPosition = position;
        for (ScheduleSection scheduleSection : m_scheduleSectionList) {
            int sizeOfData = scheduleSection.m_data.size();
            if (tmpPosition < sizeOfData) {
                return scheduleSection;
            }
            tmpPosition -= sizeOfData;
        }
        return null;
    }

    @Override
    public Object getItem(int position) {
        // Same walk as getSectionForPosition, but returns the event at the remaining offset; with
        // sizes 3, 2, 4, position 4 gives the second section's item at index 1.
        int tmpPosition = position;
        for (ScheduleSection scheduleSection : m_scheduleSectionList) {
            int sizeOfData = scheduleSection.m_data.size();
            if (tmpPosition < sizeOfData) {
                return scheduleSection.m_data.get(tmpPosition);
            }
            tmpPosition -= sizeOfData;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when the sections are rebuilt.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Only SportsEvent items are bound; the recycled view is cast to WideGameView, as every
        // event row uses that one class.
        Object item = getItem(position);
        if (item instanceof SportsEvent) {
            final SportsEvent sportsEvent = (SportsEvent) item;
            WideGameView wgv = (WideGameView) v;
            if (wgv == null) {
                wgv = new WideGameView(m_context);
                wgv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                v = wgv;
            }
            wgv.setSportsEvent(sportsEvent);
            // The listener is replaced on every bind, so a recycled row opens the event it now
            // shows; the school code comes from the application, not from the event.
            wgv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_navigationManager.navToEventDetails(GameDayLiveApplication.get(m_context).getSchoolCode(), sportsEvent.getSport().code, sportsEvent.getId());
                }
            });
        }
        return v;
    }

    @Override
    public long getHeaderId(int position) {
        // All positions in one day share the section id, which is how the sticky header library
        // knows where each header's group starts and ends.
        return getSectionForPosition(position).id;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // A header layout is inflated only when there is no view to reuse; the holder caches its
        // TextView, and each call sets the label of the position's section.
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = m_layoutInflater.inflate(R.layout.header_home_list, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.txt_list_header);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        ScheduleSection scheduleSection = getSectionForPosition(position);
        holder.text.setText(scheduleSection.scheduleDate);

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Every row in this list is reported as the same single view type.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // SportsEvent maps to 0, SportsEventsList to 1, NewsItem to 2, and anything else to
        // BaseAdapter's default.
        Object data = getItem(position);
        if (data instanceof SportsEvent) {
            return SectionType.Schedule.ordinal();
        } else if (data instanceof SportsEventsList) {
            return 1;
        } else if (data instanceof NewsItem) {
            return 2;
        }
        return super.getItemViewType(position);
    }
}
