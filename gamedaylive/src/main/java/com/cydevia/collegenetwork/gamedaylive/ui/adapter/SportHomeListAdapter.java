/*
 * Feeds a sticky-header list on a sport's home screen, grouping a promotion, current and upcoming
 * events, the latest result, a roster link and news into sections. setData stores the inputs,
 * builds date and status lookups over the events and calls rebuildSectionList, which turns them
 * into an ordered list of Section objects and refreshes the list. Position lookups walk that
 * section list to map a flat row position to a section and an item. getView and getItemViewType
 * pick a row view by the item's runtime class, and most click listeners hand navigation to the
 * injected NavigationManager.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydevia.collegenetwork.gamedaylive.GameDayLiveApplication;
import com.cydevia.collegenetwork.gamedaylive.MainActivity;
import com.cydevia.collegenetwork.gamedaylive.R;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.NewsItem;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SchoolPromotion;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SportsEvent;
import com.cydevia.collegenetwork.gamedaylive.lib.util.SportingEventDateLookup;
import com.cydevia.collegenetwork.gamedaylive.lib.util.SportingEventStatusLookup;
import com.cydevia.collegenetwork.gamedaylive.lib.util.SportsEventsList;
import com.cydevia.collegenetwork.gamedaylive.lib.util.StringUtils;
import com.cydevia.collegenetwork.gamedaylive.ui.util.MediaUtil;
import com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager;
import com.cydevia.collegenetwork.gamedaylive.ui.util.SportsLookup;
import com.cydevia.collegenetwork.gamedaylive.ui.view.NewsItemView;
import com.cydevia.collegenetwork.gamedaylive.ui.view.PromotionView;
import com.cydevia.collegenetwork.gamedaylive.ui.view.WideGameView;
import com.google.common.collect.Lists;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

@SuppressWarnings("unchecked")
public class SportHomeListAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    /**
     * Filled by the injector at the end of the constructor; the click handlers use it to navigate.
     */
    @Inject
    NavigationManager m_navigationManager;

    /**
     * Looked up with m_sport in getView to relabel news items.
     */
    @Inject
    SportsLookup m_sportsLookup;

    private final LayoutInflater m_layoutInflater;

    private List<SportsEvent> m_sportsEvents;
    /**
     * Null until setData gets a non-null event list; rebuildSectionList asks it for today's and
     * future events.
     */
    SportingEventDateLookup m_sportingEventDateLookup = null;
    /**
     * Covers all events, past ones included, and feeds the Previously section.
     */
    private SportingEventStatusLookup m_eventStatusLookup;
    /**
     * Rebuilt on each rebuild from today's and future events only, and left null when there are
     * none, which leaves out the Events section.
     */
    SportingEventStatusLookup m_todayEventStatusLookup;

    private List<NewsItem> m_news;
    /**
     * When non-null, this becomes the single item of the Featured section.
     */
    SchoolPromotion m_promotion;

    /**
     * Declaration order sets the header ids through ordinal(). rebuildSectionList adds at most one
     * section of each type, so each section gets a distinct id.
     */
    enum SectionType {
        Featured,
        Events,
        Previously,
        Roster,
        News,
    }

    /**
     * One header group. Its type picks the header text, and its data holds the rows: SportsEvent
     * and SportsEventsList items in Events, a single String in Roster.
     */
    public static class Section {
        public SectionType m_sectionType;
        public List<? extends Object> m_data;

        public Section(SectionType sectionType, List<? extends Object> data) {
            m_sectionType = sectionType;
            m_data = data;
        }
    }

    /**
     * Sections in display order; flat row positions run through them back to back.
     */
    List<Section> m_sectionList = new ArrayList<Section>();
    /**
     * Fixed at construction; decides whether a Roster section is added.
     */
    private final boolean m_showRoster;
    Context m_context;
    private int wideTileHeight;
    private int narrowTileHeight;
    /**
     * Sport key used for news labels, the roster logo check, and the roster and schedule links.
     */
    private String m_sport;

    public SportHomeListAdapter(Context context, boolean showRoster) {
        super();
        m_context = context;
        m_showRoster = showRoster;
        m_layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        wideTileHeight = m_context.getResources().getDimensionPixelSize(R.dimen.height_tile_wide);
        narrowTileHeight = m_context.getResources().getDimensionPixelSize(R.dimen.height_tile_narrow);
        m_sectionList = new ArrayList<Section>();
        GameDayLiveApplication.get(m_context).inject(this);
    }

    /**
     * Only stores the key. It takes effect on the next rows or headers bound, because no refresh
     * is triggered here.
     */
    public void setSport(String sport) {
        m_sport = sport;
    }

    /**
     * A null event list clears both lookups, so neither Events nor Previously appears. A null
     * promotion or null news likewise drops the Featured or News section.
     */
    public void setData(SchoolPromotion promotion, List<SportsEvent> sportingEvents, List<NewsItem> news) {
        m_promotion = promotion;
        m_news = news;
        if (sportingEvents  != null) {
            m_sportsEvents = sportingEvents;
            m_sportingEventDateLookup = new SportingEventDateLookup(m_sportsEvents);
            m_eventStatusLookup = new SportingEventStatusLookup(m_sportsEvents);
        } else {
            m_sportsEvents = null;
            m_sportingEventDateLookup = null;
            m_eventStatusLookup = null;
        }

        rebuildSectionList();
    }

    /**
     * Lays out the Events section: in-progress timed events become single wide rows and the rest
     * become narrow tiles. If nothing is in progress, the first narrow event that is neither
     * all-day nor finished is promoted to a wide row. If fewer than three narrow tiles remain,
     * they all become wide rows; otherwise they are wrapped in one SportsEventsList shown as a
     * pager row. Example: upcoming D, E, F, G with none live gives [D, list(E, F, G)]; live A with
     * B and C gives [A, B, C].
     */
    public List<Object> getEventSectionItems(SportingEventStatusLookup eventLookup) {
        ArrayList<Object> response = new ArrayList<Object>();
        List<SportsEvent> wideTiles = new ArrayList<SportsEvent>();
        List<SportsEvent> narrowTiles = new ArrayList<SportsEvent>();
        for (SportsEvent event : eventLookup.getAllEvents()) {
            if (event.isInProgress() && !event.isAllDay()) {
                wideTiles.add(event);
            } else {
                narrowTiles.add(event);
            }
        }

        if (wideTiles.size() < 1) {
            List<SportsEvent> temp = new ArrayList<SportsEvent>();
            for (SportsEvent e : narrowTiles) {
                // wideTiles is empty in this branch, so the loop stops once one event is taken.
                if (temp.size() + wideTiles.size() == 1) {
                    break;
                }
                if (!e.isAllDay() && !e.isFinished()) {
                    temp.add(e);
                }
            }
            narrowTiles.removeAll(temp);
            wideTiles.addAll(temp);
        }
        // Two or fewer tiles are not put in a pager; they are appended after the existing wide
        // rows.
        if (narrowTiles.size() < 3) {
            wideTiles.addAll(narrowTiles);
            narrowTiles.clear();
        }
        response.addAll(wideTiles);
        if (narrowTiles.size() > 0) {
            response.add(new SportsEventsList(narrowTiles));
        }
        return response;
    }

    /**
     * The order of the adds below is the on-screen order of the sections.
     */
    private void rebuildSectionList() {
         m_sectionList.clear();
         // Reset so that a rebuild after the events are cleared keeps no stale today events.
         m_todayEventStatusLookup = null;

        if (m_sportingEventDateLookup != null) {
            List<SportsEvent> todayAndFutureEvents = m_sportingEventDateLookup.getTodayAndFuture();
            if (todayAndFutureEvents.size() > 0) {
                m_todayEventStatusLookup = new SportingEventStatusLookup(todayAndFutureEvents);
            }
        }
        if (m_promotion != null) {
            m_sectionList.add(new Section(SectionType.Featured, Lists.newArrayList(m_promotion)));
        }
        if (m_todayEventStatusLookup != null) {
            m_sectionList.add(new Section(SectionType.Events, getEventSectionItems(m_todayEventStatusLookup)));
        }
        if (m_eventStatusLookup != null && m_eventStatusLookup.getCompletedEvents().size() > 0) {
            List<SportsEvent> pastEvents = m_eventStatusLookup.getCompletedEvents();
            // Previously shows just the first completed event the lookup returns.
            m_sectionList.add(new Section(SectionType.Previously, Lists.newArrayList(pastEvents.get(0))));
        }
        if (m_showRoster) {
            // The String is a placeholder row that getView and getItemViewType recognise by its
            // type, not its text.
            m_sectionList.add(new Section(SectionType.Roster, Lists.newArrayList("Roster")));
        }
        if (m_news != null) {
            m_sectionList.add(new Section(SectionType.News, m_news));
        }

        notifyDataSetChanged();
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        int count = 0;
        for (Section section : m_sectionList) {
            count += section.m_data.size();
        }
        return count;
    }

    /**
     * Subtracts each section's size until the position falls inside one. With sizes 1, 3, 1,
     * position 4 becomes 3 after Featured and 0 after Events, so it lands in the third section.
     * Returns null past the last row.
     */
    public Section getSectionForPosition(int position) {
        int tmpPosition = position;

        for (Section section : m_sectionList) {
            int sectionSize = section.m_data.size();
            if (tmpPosition < sectionSize) {
                return section;
            }

            tmpPosition -= sectionSize;
        }

        return null;
    }

    /* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
    @Override
    public Object getItem(int position) {
        // Same walk as getSectionForPosition, returning the item at the leftover offset.
        int tmpPosition = position;

        for (Section section : m_sectionList) {
            int sectionSize = section.m_data.size();
            if (tmpPosition < sectionSize) {
                return section.m_data.get(tmpPosition);
            }

            tmpPosition -= sectionSize;
        }

        return null;
    }

    @Override
	public long getItemId(int position) {
        // The flat position doubles as the id, so ids shift whenever the sections are rebuilt.
        return position;
    }

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        View view = convertView;

        // Each branch reuses convertView when it is already the right view and otherwise builds a
        // new one, then rebinds the data and the click listener.
        if (item instanceof SportsEvent) {
            final SportsEvent sportsEvent = (SportsEvent)item;
            // promotions share this view type, so a recycled view may be a PromotionView
			WideGameView wideGame = view instanceof WideGameView ? (WideGameView)view : null;
			if (wideGame == null) {
                wideGame = new WideGameView(m_context);
                wideGame.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                view = wideGame;
            }

            wideGame.setSportsEvent(sportsEvent);

            wideGame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the event by school code, sport code and event id.
                    m_navigationManager.navToEventDetails(GameDayLiveApplication.get(m_context).getSchoolCode(), sportsEvent.getSport().code, sportsEvent.getId());
                }
            });
        } else if (item instanceof SportsEventsList) {
            final SportsEventsList sportsEventList = (SportsEventsList)item;
            // The cast relies on view type 1 recycling only pager rows.
            ViewPager container = (ViewPager)view;
            if (container == null) {
                container = new ViewPager(m_context);
                container.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, narrowTileHeight));
                int padding = m_context.getResources().getDimensionPixelSize(R.dimen.margin_content_half);
                container.setPadding(padding, padding, padding, 0);
                container.setPageMargin(padding);
                view = container;
            }

            // A fresh pager adapter is set on each bind, so a recycled pager shows the new list.
            ScheduledEventsPagerAdapter pagerAdapter = new ScheduledEventsPagerAdapter(m_context);
            pagerAdapter.setSportsEvents(sportsEventList);
            container.setAdapter(pagerAdapter);
		} else if (item instanceof NewsItem) {
            final NewsItem entry = (NewsItem)item;
            NewsItemView newsItem = (NewsItemView)view;
            if (newsItem == null) {
                newsItem = new NewsItemView(m_context);
                view = newsItem;
            }

            // Writes the sport's display name into the shared NewsItem itself, so the new Category
            // stays on the list entry.
            if (m_sportsLookup != null && m_sportsLookup.containsKey(m_sport)) {
                entry.Category = m_sportsLookup.get(m_sport).name;
            }
            newsItem.setEntry(entry);
            newsItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    m_navigationManager.navToStory(entry);
                }
            });
        } else if (item instanceof String) {
            view = convertView;
            // The school logo, chosen by school code, is loaded only when a new roster row is
            // inflated and a sport is set; a recycled row keeps its image.
            if (view == null) {
                view = m_layoutInflater.inflate(R.layout.view_nav_to_roster, parent, false);
                ImageView rosterImage = (ImageView)view.findViewById(R.id.img_roster);
                if(StringUtils.isNotEmpty(m_sport)) {
                    Picasso.with(m_context)
                            .load(Uri.parse(String.format("http://logos.example/graphics/school-logos/%s-lg.png", GameDayLiveApplication.get(m_context).getSchoolCode())))
                            .into(rosterImage);
                }
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    m_navigationManager.navToSportRoster(m_sport);
                }
            });
        } else if (item instanceof SchoolPromotion) {
            final SchoolPromotion schoolPromotion = (SchoolPromotion)item;
            // Promotions share view type 0 with events, so the recycled view's class is checked
            // before use.
            PromotionView promotionView = null;

            if (view instanceof PromotionView) {
                promotionView = (PromotionView)view;
            }

            if (promotionView == null) {
                promotionView = new PromotionView(m_context);
                view = promotionView;
            }

            promotionView.setPromotion(schoolPromotion);

            promotionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first matching kind wins: story, then media, then in-app web page, then
                    // popup. A promotion of none of these kinds does nothing on click.
                    if (schoolPromotion.isStory()) {
                        m_navigationManager.navToStory(GameDayLiveApplication.get(m_context).getSchoolCode(), schoolPromotion.toStory());
                    } else if (schoolPromotion.isMedia()) {
                        // Requires m_context to be a MainActivity; any other context fails this
                        // cast when a media promotion is tapped.
                        MediaUtil mediaUtil = new MediaUtil((MainActivity)m_context, GameDayLiveApplication.get(m_context).getSchoolCode());
                        mediaUtil.openMedia(schoolPromotion.media_id);
                    } else if (schoolPromotion.isInApp()) {
                        m_navigationManager.navToWebUrl(schoolPromotion.headline, schoolPromotion.link);
                    } else if (schoolPromotion.isPopup()) {
                        m_navigationManager.showPopupWebUrl(schoolPromotion.link);
                    }
                }
            });
        }

        return view;
    }

    @Override
    public long getHeaderId(int position) {
        // All rows of a section share its type's ordinal, so one sticky header is drawn per
        // section. position must be below getCount(), because getSectionForPosition returns null
        // past the end.
        return getSectionForPosition(position).m_sectionType.ordinal();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        // Caches the two TextViews in the header's tag, so recycled headers skip findViewById.
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = m_layoutInflater.inflate(R.layout.header_home_list, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.txt_list_header);
            holder.action = (TextView) convertView.findViewById(R.id.txt_list_header_action);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        // set header text
        String title = "";
        // Hidden first, so a recycled header from an event section does not keep its action in
        // other sections.
        holder.action.setVisibility(View.GONE);
        Section section = getSectionForPosition(position);
        switch (section.m_sectionType) {
            case Featured:
                // The Featured section holds exactly one SchoolPromotion, and its type string
                // becomes the title.
                title =((SchoolPromotion) section.m_data.get(0)).promotion_type;
                break;
            case Events:
            case Previously:
                // The enum constant's name, Events or Previously, is the title.
                title = section.m_sectionType.name();
                holder.action.setVisibility(View.VISIBLE);
                holder.action.setText("Full Schedule >");
                holder.action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    m_navigationManager.navToSchedule(m_sport);
                    }
                });
                break;
            case Roster:
                title = "Roster";
                break;
            case News:
                title = "Headlines";
                break;
            default:
        }
        holder.text.setText(title);

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Returned types must stay below getViewTypeCount. A SchoolPromotion falls through to the
        // BaseAdapter default of 0 and shares recycling with SportsEvent rows.
        Object item = getItem(position);
        if (item instanceof SportsEvent) {
            return 0;
        }
        if (item instanceof SportsEventsList) {
            return 1;
        }
        if (item instanceof NewsItem) {
            return 2;
        }
        if (item instanceof String) {
            return 3;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // Covers the types 0 to 3 returned above.
        return 4;
    }

    class HeaderViewHolder {
        TextView text;
        public TextView action;
    }
}
