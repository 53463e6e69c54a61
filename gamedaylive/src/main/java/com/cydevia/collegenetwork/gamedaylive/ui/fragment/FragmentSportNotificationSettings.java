/*
 * Shows one sport's notification settings as a dialog with no title bar: a list backed by
 * SportNotificationSettingsAdapter under a heading. newInstance puts the sport code in the
 * arguments; onCreate sets the style, injects the dependencies and reads the code, and
 * onViewCreated builds the adapter for that code and sets the heading from the sports lookup.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cydevia.collegenetwork.gamedaylive.GameDayLiveApplication;
import com.cydevia.collegenetwork.gamedaylive.R;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.Sport;
import com.cydevia.collegenetwork.gamedaylive.ui.adapter.SportNotificationSettingsAdapter;
import com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager;
import com.cydevia.collegenetwork.gamedaylive.ui.util.SportsLookup;

import javax.inject.Inject;

public class FragmentSportNotificationSettings extends BaseDialogFragment {

    private static final String ARG_SPORT = "sport";
    
    private String m_sport;
    private ListView m_listView;
    private SportNotificationSettingsAdapter m_settingsAdapter;
    private TextView m_title;
    
    @Inject NavigationManager m_navigationManager;
    @Inject SportsLookup m_sportsLookup;
    
    public static FragmentSportNotificationSettings newInstance(String sportCode) {
        FragmentSportNotificationSettings fragment = new FragmentSportNotificationSettings();
        
        // A null code leaves the fragment without arguments, so m_sport stays null and the adapter
        // and the lookup both receive null.
        if (sportCode != null) {
            Bundle args = new Bundle();
            args.putString(ARG_SPORT, sportCode);
            fragment.setArguments(args);
        }
        return fragment;
    }

    public FragmentSportNotificationSettings() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The style is set before super.onCreate so it is in place before the dialog is built.
        setStyle(STYLE_NO_TITLE, 0);
        super.onCreate(savedInstanceState);

        // Injection must precede onViewCreated, which reads m_sportsLookup.
        GameDayLiveApplication.get(getActivity()).inject(this);

        if (getArguments() != null) {
            m_sport = getArguments().getString(ARG_SPORT);
        }
        // Only phones set the screen title here.
        if (!isTablet()) {
            setTitle("NOTIFICATIONS");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sport_notification_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        m_title = (TextView)view.findViewById(R.id.txt_title);
        m_listView = (ListView)view.findViewById(R.id.list_notification_settings);
        m_settingsAdapter = new SportNotificationSettingsAdapter(getActivity(), m_sport);
        m_listView.setAdapter(m_settingsAdapter);
        
        // The heading keeps its layout text when the lookup has no entry for the code.
        final Sport sport = m_sportsLookup.get(m_sport);

        if (sport != null) {
            m_title.setText(sport.name);
        }
    }
}
