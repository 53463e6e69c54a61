/*
 * Shows the roster of one sport as a sticky-header list inside a dialog fragment. The sport name
 * comes in through the fragment arguments, and the injected services are pulled from the
 * application graph in onCreate. onViewCreated then wires the list adapter and requests the roster
 * for the current school code, keeping a loading state until the success callback fills the
 * adapter. Tapping a row opens that player's bio in a further dialog.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.cydevia.collegenetwork.gamedaylive.GameDayLiveApplication;
import com.cydevia.collegenetwork.gamedaylive.R;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.RosterEntry;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.Sport;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SportRoster;
import com.cydevia.collegenetwork.gamedaylive.lib.service.SchoolService;
import com.cydevia.collegenetwork.gamedaylive.lib.service.SuccessCallback;
import com.cydevia.collegenetwork.gamedaylive.ui.adapter.RosterListAdapter;
import com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager;
import com.cydevia.collegenetwork.gamedaylive.ui.util.SportsEventCache;
import com.cydevia.collegenetwork.gamedaylive.ui.util.SportsLookup;
import com.cydevia.collegenetwork.util.TrackingHelper;

import javax.inject.Inject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class FragmentSportRoster extends BaseDialogFragment {
    /**
     * Argument key under which newInstance stores the sport and onCreate reads it back.
     */
    private static final String ARG_SPORT = "sport";
    public static final String TOP_POSITION = "TOP_POSITION";
    public static final String TOP_OFFSET = "TOP_OFFSET";

    private String m_sport;
    private RosterListAdapter m_rosterListAdapter;
    private StickyListHeadersListView m_listView;

    @Inject
    NavigationManager m_navigationManager;
    @Inject
    SportsEventCache m_sportsEventCache;
    @Inject
    SportsLookup m_sportsLookup;
    @Inject
    SchoolService m_schoolService;

    /**
     * A null sport stores no arguments, so m_sport stays null and onStart tracks the path
     * "/null/roster", since string concatenation renders null as that text.
     */
    public static FragmentSportRoster newInstance(String sport) {
        FragmentSportRoster fragment = new FragmentSportRoster();
        if (sport != null) {
            Bundle args = new Bundle();
            args.putString(ARG_SPORT, sport);
            fragment.setArguments(args);
        }

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Removes the title bar from the dialog this fragment builds later.
        setStyle(STYLE_NO_TITLE, 0);
        super.onCreate(savedInstanceState);
        // Injection has to happen here, before onViewCreated uses m_sportsLookup and
        // m_schoolService.
        GameDayLiveApplication.get(getActivity()).inject(this);
        if (getArguments() != null) {
            m_sport = getArguments().getString(ARG_SPORT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_roster, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        m_listView = (StickyListHeadersListView) view.findViewById(R.id.list_schedule);
        // A divider height of zero removes the separator lines of the plain list wrapped inside
        // the sticky-header view.
        m_listView.getWrappedList().setDividerHeight(0);

        // The adapter starts without roster data; updateList supplies it once the service answers.
        m_rosterListAdapter = new RosterListAdapter(getActivity(), m_sport, getSchoolMetadata());
        m_listView.setAdapter(m_rosterListAdapter);
        m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is mapped through the adapter, so any item it returns at a
                // clickable position must be a RosterEntry or the cast fails.
                RosterEntry entry = (RosterEntry) m_rosterListAdapter.getItem(position);
                FragmentBioDialog fragmentBioDialog = FragmentBioDialog.newInstance(entry.getBioUrl());
                fragmentBioDialog.show(getFragmentManager(), "Bio");
            }
        });

        String schoolCode = GameDayLiveApplication.get(getActivity()).getSchoolCode();

        // The loading state stays visible until the roster request reaches updateList through its
        // success callback.
        showLoading();
        Sport sport = m_sportsLookup.get(m_sport);
        m_schoolService.getRoster(schoolCode, m_sport, new SuccessCallback<SportRoster>() {
            @Override
            protected void success(SportRoster roster) {
                updateList(roster);
            }
        });
    }

    /**
     * Runs from the service callback; it hands the roster to the adapter and only then hides the
     * loading state.
     */
    private void updateList(SportRoster sportRoster) {
        m_rosterListAdapter.setSportRoster(sportRoster);
        hideLoading();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Tracks a screen path built from the sport, e.g. sport "football" gives
        // "/football/roster".
        TrackingHelper.trackCustomAppState("/" + m_sport + "/roster");
    }
}
