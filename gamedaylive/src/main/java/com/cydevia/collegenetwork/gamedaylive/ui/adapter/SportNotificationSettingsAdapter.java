/*
 * Backs a settings list of push notification switches for one sport, with one row per notification
 * type. The constructor reads, for each type, the sports stored under that key on the current
 * Parse installation into an in-memory map. Each row's switch shows whether this adapter's sport
 * is in that type's list. Toggling it adds or removes the sport, writes the whole list back to the
 * installation and saves it in the background. NotificationTypes and NotificationLabels are paired
 * by index, so they must keep the same length and order.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.cydevia.collegenetwork.gamedaylive.R;
import com.cydevia.collegenetwork.gamedaylive.lib.service.Log;
import com.google.common.collect.Lists;
import com.parse.ParseInstallation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class SportNotificationSettingsAdapter extends BaseAdapter {
    /**
     * Each string is both the installation key and the key into m_dictionary.
     */
    public final List<String> NotificationTypes = Lists.newArrayList("eventStart", "finalScore", "headline", "promotion");
    public final List<String> NotificationLabels = Lists.newArrayList("Event Start", "Final Result", "New Headline", "Promotions");
    /**
     * Maps each type key to the sports subscribed for it. The row listeners change these lists in
     * place.
     */
    Map<String, List<String>> m_dictionary = new HashMap<String, List<String>>();

    private final LayoutInflater m_layoutInflater;
    private final Context m_context;
    private final String m_sport;
    private final ParseInstallation m_currentInstallation;

    public SportNotificationSettingsAdapter(Context context, String sport)
    {
        super();
        m_layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        m_context = context;
        m_sport = sport;

        m_currentInstallation = ParseInstallation.getCurrentInstallation();
        for (String type : NotificationTypes) {
            // A type that was never saved has no array and is treated as empty, so m_dictionary
            // holds a list for every type.
            JSONArray currentSettings = m_currentInstallation.getJSONArray(type);
            if (currentSettings == null) {
                currentSettings = new JSONArray();
            }
            List<String> sports = new ArrayList<String>();
            for (int i = 0; i < currentSettings.length(); i++) {
                try {
                    sports.add(currentSettings.getString(i));
                } catch (JSONException e) {
                    Log.e("SportNotificationSettingsAdapter", "Error in SportNotificationSettingsAdapter ([context, sport])",e);
                }
            }
            m_dictionary.put(type, sports);
        }
    }

    @Override
    public int getCount() {
        // One row per notification type, four in all.
        return NotificationTypes.size();
    }

    @Override
    public Object getItem(int i) {
        return NotificationTypes.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null)
        {
            view = m_layoutInflater.inflate(R.layout.setting_notification_row, parent, false);
        }

        TextView notificationLabel = (TextView)view.findViewById(R.id.txt_notification);
        Switch notificationSwitch = (Switch)view.findViewById(R.id.switch_notification);

        final String notificationType = (String)getItem(position);
        // The label is taken at the same index as the type.
        notificationLabel.setText(NotificationLabels.get(position));
        // The switch is on when this adapter's sport is in the stored list for the row's type. A
        // recycled row's old listener is taken off first, so setting the state saves no other type.
        notificationSwitch.setOnCheckedChangeListener(null);
        notificationSwitch.setChecked(m_dictionary.get(notificationType).contains(m_sport));
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                List<String> settings = m_dictionary.get(notificationType);
                // The list is changed in place, so later binds of this row read the new state
                // without reloading.
                if (isChecked) {
                    settings.add(m_sport);
                } else {
                    // Removes only the first occurrence of the sport.
                    settings.remove(m_sport);
                }
                // Writes the full updated list, replacing the stored array for this type, then
                // saves without blocking the UI thread.
                m_currentInstallation.put(notificationType, new JSONArray(settings));
                m_currentInstallation.saveInBackground();
            }
        });
        return view;
    }
}
