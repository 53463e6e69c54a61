/*
 * Turns a SportRoster into a two-section list for a StickyListHeaders list: all players first,
 * then coaches, each section under its own header. setSportRoster stores the roster, and
 * rebuildSectionList flattens it, sorts the players by the current column and direction, and
 * notifies the list. getItem, getHeaderId and getHeaderView all map a flat list position to a
 * section by walking the section sizes in order. The header's column labels change
 * m_rosterSortType and m_ascending when tapped and then rebuild the sections, so the sort state
 * lives in this adapter and is applied on every rebuild. The NavigationManager field is filled by
 * dependency injection at the end of the constructor.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydevia.collegenetwork.gamedaylive.GameDayLiveApplication;
import com.cydevia.collegenetwork.gamedaylive.R;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.RosterEntry;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SchoolMetadata;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SportRoster;
import com.cydevia.collegenetwork.gamedaylive.lib.util.StringUtils;
import com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager;
import com.cydevia.collegenetwork.gamedaylive.ui.view.RosterItemView;
import com.cydevia.collegenetwork.gamedaylive.ui.widget.TypefaceTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class RosterListAdapter extends BaseAdapter implements StickyListHeadersAdapter
{
    private final LayoutInflater m_layoutInflater;
    /**
     * Package-private so the generated injection binding in this package can assign it during the
     * constructor's inject call.
     */
    @Inject
    NavigationManager m_navigationManager;
    Context m_context;
    /**
     * Empty until setSportRoster gets a non-null roster; after that, index 0 holds players and
     * index 1 holds coaches.
     */
    List<RosterSection> m_rosterSectionList = new ArrayList<>();
    private final SchoolMetadata m_schoolMetadata;
    /**
     * These display flags are recomputed from m_sportRoster for m_sportCode on every rebuild that
     * has a roster.
     */
    private boolean m_shouldShowPosition;
    private boolean m_shouldChangePositionToEvent;
    private String m_sportCode;
    private SportRoster m_sportRoster;
    private boolean m_shouldShowNumber = true;
    /**
     * Default sort is by last name, ascending, until a header column is tapped.
     */
    private RosterSortType m_rosterSortType = RosterSortType.Name;
    private boolean m_ascending = true;
    private int m_liveGameHeight;

    /**
     * The ordinal also serves as the sticky header id: Player is 0 and Coaches is 1.
     */
    enum RosterSectionType
    {
        Player,
        Coaches
    }

    /**
     * Chooses which column sorts the player section; the header paints the active column's label
     * in the school colour.
     */
    enum RosterSortType
    {
        Number,
        Name,
        Position
    }


    /**
     * One header group of entries; its title is shown in the group's header view.
     */
    public static class RosterSection
    {
        private final RosterSectionType m_rosterSectionType; // player / coaches
        private final List<RosterEntry> m_rosterEntries;
        private String m_title;

        public RosterSection(RosterSectionType sectionType, List<RosterEntry> rosterEntries, String title)
        {
            m_rosterSectionType = sectionType;
            m_rosterEntries = rosterEntries;
            m_title = title;
        }

        public String getTitle()
        {
            return m_title;
        }

        public void setTitle(String title)
        {
            m_title = title;
        }
    }

    /**
     * Injection runs last, so m_navigationManager is still unset while the fields above are being
     * initialised.
     */
    public RosterListAdapter(Context context, String sportCode, SchoolMetadata schoolMetadata)
    {
        m_context = context;
        m_sportCode = sportCode;
        m_schoolMetadata = schoolMetadata;

        m_layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        m_liveGameHeight = m_context.getResources().getDimensionPixelSize(R.dimen.height_tile_wide);

        m_rosterSectionList = new ArrayList<>();

        GameDayLiveApplication.get(m_context).inject(this);
    }

    /**
     * Replacing the roster rebuilds both sections and refreshes the list; passing null empties it.
     */
    public void setSportRoster(SportRoster sportRoster)
    {
        m_sportRoster = sportRoster;
        rebuildSectionList();
    }

    /**
     * Rebuilds from scratch each time, so a sort change re-reads the whole roster instead of
     * reordering the old list.
     */
    private void rebuildSectionList()
    {
        m_rosterSectionList.clear();

        if (m_sportRoster != null)
        {
            m_shouldShowNumber = (!m_sportRoster.shouldHideNumbers(m_sportCode));
            m_shouldShowPosition = (!m_sportRoster.shouldHidePositionAndEvent(m_sportCode));
            m_shouldChangePositionToEvent = m_sportRoster.shouldChangePostionToEvent(m_sportCode);

            // Players come from the jersey_number grouping: each key maps to a list of ids, and
            // each id is looked up in m_sportRoster.all. The iteration order of the keys does not
            // matter, because the list is sorted afterwards.
            Map<String, List<String>> playersByJerseyNumber = m_sportRoster.players.get("jersey_number");
            List<RosterEntry> playerList = new ArrayList<>();

            for (Map.Entry<String, List<String>> entry : playersByJerseyNumber.entrySet())
            {
                List<String> rosterIdList = entry.getValue();

                for (String rosterId : rosterIdList)
                {
                    RosterEntry rosterEntry = m_sportRoster.all.get(rosterId);
                    // Entries from m_sportRoster.all are updated in place with their id and player
                    // flag; getView later reads that flag through isPlayer.
                    rosterEntry.id = rosterId;
                    rosterEntry.setPlayer(true);

                    playerList.add(rosterEntry);
                }
            }

            // Descending swaps the operands instead of negating the result. Example: ascending
            // Name puts "Adams" before "Baker", and descending puts "Baker" first. Each
            // RosterSortType value has its own case, so the default only applies to a value that
            // has none.
            Collections.sort(playerList, new Comparator<RosterEntry>()
            {
                @Override
                public int compare(RosterEntry lhs, RosterEntry rhs)
                {
                    int value = 0;
                    switch (m_rosterSortType)
                    {
                        case Number:
                            value = m_ascending ? StringUtils.compareNumber(lhs.number, rhs.number) :
                                    StringUtils.compareNumber(rhs.number, lhs.number);
                            break;

                        case Name:
                            value = m_ascending ? lhs.last_name.compareTo(rhs.last_name) :
                                    rhs.last_name.compareTo(lhs.last_name);
                            break;

                        case Position:
                            value = m_ascending ? lhs.position.compareTo(rhs.position) :
                                    rhs.position.compareTo(lhs.position);
                            break;

                        default:
                            // default sort by last name
                            value = lhs.last_name.compareTo(rhs.last_name);
                            break;
                    }

                    return value;
                }
            });

            // Players are added first, so their section and header come before the coaches.
            m_rosterSectionList.add(new RosterSection(RosterSectionType.Player, playerList, "Roster"));

            // build out coaches
            List<RosterEntry> coaches = new ArrayList<>();

            // Coaches are not sorted: they appear in this group order, head coach first, with each
            // group's ids kept in their listed order. A group missing from non_players yields null
            // and is skipped.
            buildCoachesList(coaches, m_sportRoster.non_players.get("head_coach"));
            buildCoachesList(coaches, m_sportRoster.non_players.get("asst_coach_lev1"));
            buildCoachesList(coaches, m_sportRoster.non_players.get("asst_coach_lev2"));
            buildCoachesList(coaches, m_sportRoster.non_players.get("asst_coach_lev3"));
            buildCoachesList(coaches, m_sportRoster.non_players.get("other"));

            m_rosterSectionList.add(new RosterSection(RosterSectionType.Coaches, coaches, "Coaches"));
        }

        // Called even with a null roster so the list shows the now-empty sections.
        notifyDataSetChanged();
    }

    /**
     * Appends the entries for the given ids to nonPlayers, marking each as a non-player so that
     * getView hides its number.
     */
    private void buildCoachesList(List<RosterEntry> nonPlayers, List<String> nonPlayerIds)
    {
        if (nonPlayerIds != null)
        {
            for (String rosterId : nonPlayerIds)
            {
                RosterEntry rosterEntry = m_sportRoster.all.get(rosterId);
                rosterEntry.id = rosterId;
                rosterEntry.setPlayer(false);
                nonPlayers.add(rosterEntry);
            }
        }
    }

    /**
     * Total rows across both sections, e.g. 25 players and 6 coaches give 31; headers are not
     * counted as rows.
     */
    @Override
    public int getCount()
    {
        int count = 0;

        for (RosterSection rosterSection : m_rosterSectionList)
        {
            count += rosterSection.m_rosterEntries.size();
        }

        return count;
    }

    /**
     * Walks the sections in order, subtracting each size. Example with sizes 25 and 6: position 27
     * is not below 25, so it becomes 2, which is below 6, giving Coaches. Positions at or past
     * getCount get null.
     */
    public RosterSection getSectionForPosition(int position)
    {
        int tmpPosition = position;
        for (RosterSection rosterSection : m_rosterSectionList)
        {
            int rosterEntrySize = rosterSection.m_rosterEntries.size();
            if (tmpPosition < rosterEntrySize)
            {
                return rosterSection;
            }

            tmpPosition -= rosterEntrySize;
        }

        // Not sure how we could get here.
        return null;
    }

    /**
     * Same walk as getSectionForPosition, returning the entry at the remaining offset; position 27
     * above gives the coach at index 2.
     */
    @Override
    public Object getItem(int position)
    {
        int tmpPosition = position;
        for (RosterSection rosterSection : m_rosterSectionList)
        {
            int rosterEntrySize = rosterSection.m_rosterEntries.size();
            if (tmpPosition < rosterEntrySize)
            {
                return rosterSection.m_rosterEntries.get(tmpPosition);
            }

            tmpPosition -= rosterEntrySize;
        }

        // Not sure how we could get here.
        return null;
    }

    /**
     * Ids are flat positions, so the same id can point to a different entry after a re-sort.
     */
    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Reuses convertView as a RosterItemView when one is given and creates one otherwise; a
     * position with no entry returns convertView unchanged.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View view = convertView;

        Object item = getItem(position);

        if (item instanceof RosterEntry)
        {
            final RosterEntry rosterEntry = (RosterEntry) item;
            RosterItemView rosterItemView = (RosterItemView) view;
            if (rosterItemView == null)
            {
                rosterItemView = new RosterItemView(m_context);
                view = rosterItemView;
            }

            // Set background color based on odd/even row.
            rosterItemView.setBackgroundResource(position % 2 == 0 ? R.color.white : R.color.light_gray);

            // Numbers show only for players, and only when the sport allows them; coaches never
            // show one.
            rosterItemView.showNumber(rosterEntry.isPlayer() ? m_shouldShowNumber : false);

            rosterItemView.setRosterEntry(rosterEntry);
        }

        return view;
    }

    /**
     * All rows in one section share that section's ordinal, which is how the header list groups
     * them under a single header.
     */
    @Override
    public long getHeaderId(int position)
    {
        RosterSection section = getSectionForPosition(position);
        return section.m_rosterSectionType.ordinal();
    }

    /**
     * Inflates header_roster_list only for a new view and keeps its subviews in a HeaderViewHolder
     * tag. The column labels are removed and rebuilt on every call, so their colours and
     * visibility match the current sort state and flags.
     */
    @Override
    public View getHeaderView(final int position, View convertView, ViewGroup parent)
    {
        HeaderViewHolder holder = null;
        TypefaceTextView tv = null;

        if (convertView == null)
        {
            holder = new HeaderViewHolder();
            convertView = m_layoutInflater.inflate(R.layout.header_roster_list, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.txt_list_header);
            holder.columnHeader = (LinearLayout) convertView.findViewById(R.id.layout_list_column_header);
            convertView.setTag(holder);
        } else
        {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        RosterSection section = getSectionForPosition(position);
        holder.text.setText(section.m_title);
        holder.columnHeader.removeAllViews();

        // The active sort column uses the school's dark gradient colour; the others use dark grey.
        int primaryColor = m_schoolMetadata.getGradientDarkColor();
        int gray = m_context.getResources().getColor(R.color.dark_grey);
        int paddingVertical = m_context.getResources().getDimensionPixelSize(R.dimen.margin_content_half);
        // Layout weights: with all three columns shown, # takes 1/5 of the width and Name and
        // Position take 2/5 each; without #, Name and Position split the width evenly.
        int thickWeight = 2;
        int lightWeight = 1;

        // Number
        if ((m_shouldShowNumber) && (section.m_rosterSectionType == RosterSectionType.Player))
        {
            tv = new TypefaceTextView(m_context);
            tv.setCustomFont(m_context, Typeface.NORMAL);
            tv.setText("#");
            tv.setTextColor(m_rosterSortType == RosterSortType.Number ? primaryColor : gray);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                           m_context.getResources()
                                   .getDimension(R.dimen.font_medium));
            tv.setPadding(0, paddingVertical, 0, paddingVertical);
            // Tapping a new column starts it ascending, and tapping the active column flips the
            // direction. Either way rebuildSectionList re-sorts the players and notifies, which
            // redraws the headers.
            tv.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (m_rosterSortType != RosterSortType.Number)
                    {
                        m_rosterSortType = RosterSortType.Number;
                        m_ascending = true;
                    } else
                    {
                        m_ascending = !m_ascending;
                    }

                    rebuildSectionList();
                }
            });

            tv.setGravity(Gravity.CENTER | Gravity.CENTER_VERTICAL);

            holder.columnHeader.addView(tv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, lightWeight));
        }

        // Name
        tv = new TypefaceTextView(m_context);
        tv.setCustomFont(m_context, Typeface.NORMAL);
        tv.setText("Name");
        tv.setTextColor(m_rosterSortType == RosterSortType.Name ? primaryColor : gray);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                       m_context.getResources()
                               .getDimensionPixelSize(R.dimen.font_medium));
        tv.setPadding(0, paddingVertical, 0, paddingVertical);
        // Sorting by Name compares last_name only.
        tv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (m_rosterSortType != RosterSortType.Name)
                {
                    m_rosterSortType = RosterSortType.Name;
                    m_ascending = true;
                } else
                {
                    m_ascending = !m_ascending;
                }

                rebuildSectionList();
            }
        });

        holder.columnHeader.addView(tv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, thickWeight));


        // Position/Event

        if ((m_shouldShowPosition) || (section.m_rosterSectionType == RosterSectionType.Coaches))
        {
            // The Position column always appears for coaches, but for players only when the sport
            // shows positions. Players see the label "Event" when the sport asks for it, while
            // coaches keep "Position". Sorting by this column reorders only the player list.
            tv = new TypefaceTextView(m_context);
            tv.setText(
                    (m_shouldChangePositionToEvent && (section.m_rosterSectionType == RosterSectionType.Player)) ? "Event" :
                            "Position");
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                           m_context.getResources()
                                   .getDimension(R.dimen.font_medium));
            tv.setPadding(0, paddingVertical, 0, paddingVertical);
            tv.setCustomFont(m_context, Typeface.NORMAL);
            tv.setTextColor(m_rosterSortType == RosterSortType.Position ? primaryColor : gray);
            tv.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (m_rosterSortType != RosterSortType.Position)
                    {
                        m_rosterSortType = RosterSortType.Position;
                        m_ascending = true;
                    } else
                    {
                        m_ascending = !m_ascending;
                    }

                    rebuildSectionList();
                }
            });

            holder.columnHeader.addView(tv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, thickWeight));
        }

        return convertView;
    }

    /**
     * Kept in the header view's tag so a recycled header skips the findViewById lookups.
     */
    class HeaderViewHolder
    {
        TextView text;
        LinearLayout columnHeader;
    }
}
