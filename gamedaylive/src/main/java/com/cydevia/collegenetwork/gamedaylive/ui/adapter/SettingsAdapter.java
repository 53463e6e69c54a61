/*
 * Drives an expandable settings list: each SettingSection is a group row and its items are child
 * rows. A group row shows the section name, then either a right-hand text for a non-empty String
 * value or a switch for a Boolean value, plus an arrow when the section has children. Child rows
 * are either a Sport, which opens that sport's notification settings, or a SettingsLink, which
 * opens its URL in a popup. The section list comes from the caller, and the constructor fills the
 * injected fields through the application's injector.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.cydevia.collegenetwork.gamedaylive.GameDayLiveApplication;
import com.cydevia.collegenetwork.gamedaylive.R;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.Sport;
import com.cydevia.collegenetwork.gamedaylive.lib.util.StringUtils;
import com.cydevia.collegenetwork.gamedaylive.ui.util.ApplicationSettings;
import com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SettingsAdapter extends BaseExpandableListAdapter {

    private final LayoutInflater m_layoutInflater;
    Context m_context;

    @Inject
    Bus m_bus;

    @Inject
    ApplicationSettings m_applicationSettings;

    @Inject
    NavigationManager m_navigationManager;

    /**
     * A child row that shows m_label and opens m_url in a popup when tapped.
     */
    public static class SettingsLink {
        public String m_label;
        public String m_url;

        public SettingsLink(String label, String url) {
            m_label = label;
            m_url = url;
        }
    }
    /**
     * A group: name is its title, groupTag becomes the row's view tag, and value picks the row's
     * extra control. With a Boolean value, groupTag also serves as the switch's listener, so it
     * must then implement OnCheckedChangeListener.
     */
    public static class SettingSection<T> {

        // Child items of this section
        public List<T> items = new ArrayList<>();
        public String name;
        public Object groupTag;
        public Object value;

        /**
         * With no value, the row shows only the name and an arrow if it has items; the tag
         * defaults to the name.
         */
        public SettingSection(String name) {
            this.name = name;
            this.groupTag = name;
        }

        public SettingSection(String name, Object value, Object groupTag) {
            this.name = name;
            this.value = value;
            this.groupTag = groupTag;
        }
    }

    List<SettingSection> m_settingSections;

    public SettingsAdapter(Context context, List<SettingSection> settingSections) {
        m_layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The caller's list is kept by reference.
        m_settingSections = settingSections;
        m_context = context;
        GameDayLiveApplication.get(m_context).inject(this);
    }

    /**
     * Replaces the whole group list and asks the list to redraw.
     */
    public void setSettingSections(List<SettingSection> settingSections) {
        m_settingSections = settingSections;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return m_settingSections.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A section whose items is null counts as having no children.
        return (m_settingSections.get(groupPosition).items == null) ? 0 : m_settingSections.get(groupPosition).items.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return m_settingSections.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return m_settingSections.get(groupPosition).items.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Packs both indexes into one id, for example group 2 and child 5 give 2005.
        return ((groupPosition * 1000) + childPosition);
    }

    @Override
    public int getChildTypeCount() {
        // Two child layouts: type 0 for sport rows, type 1 for link rows.
        return 2;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Null or Sport gives 0, SettingsLink gives 1, and anything else falls back to 0. This
        // matches the layouts getChildView inflates, so a recycled view comes back only for a
        // child of the same kind.
        Object childItem = getChild(groupPosition, childPosition);
        if (childItem == null || childItem instanceof Sport) {
            return 0;
        } else if (childItem instanceof SettingsLink) {
            return 1;
        }
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they are not stable across changes to the sections.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = m_layoutInflater.inflate(R.layout.setting_group_row, parent, false);
        }
        TextView txtMenuGroup = (TextView) v.findViewById(R.id.txt_menu_group);
        TextView txtMenuGroupRight = (TextView) v.findViewById(R.id.txt_menu_group_right);
        ImageView imgNext = (ImageView) v.findViewById(R.id.img_next);
        Switch switchSetting = (Switch) v.findViewById(R.id.switch_setting);
        SettingSection group = (SettingSection) getGroup(groupPosition);
        txtMenuGroup.setText(group.name);
        txtMenuGroup.setTextColor(m_context.getResources().getColor(R.color.black));
        // The switch, arrow and right-hand text are hidden on each bind before being shown as
        // needed, since a recycled row may still show another group's state.
        switchSetting.setVisibility(View.GONE);
        v.setTag(group.groupTag);
        imgNext.setVisibility(View.GONE);
        // The arrow appears only when the section has at least one child.
        if (m_settingSections.get(groupPosition).items != null && m_settingSections.get(groupPosition).items.size() > 0) {
            imgNext.setVisibility(View.VISIBLE);
        }
        txtMenuGroupRight.setVisibility(View.GONE);
        // Only a String value that passes StringUtils.isNotEmpty shows on the right; other strings
        // leave the right side hidden.
        if (group.value instanceof String && StringUtils.isNotEmpty((String) group.value)) {
            txtMenuGroupRight.setVisibility(View.VISIBLE);
            txtMenuGroupRight.setText((String) group.value);
        } else if (group.value instanceof Boolean) {
            switchSetting.setVisibility(View.VISIBLE);
            // Taken off first, so setting a recycled switch's state calls no other group's listener.
            switchSetting.setOnCheckedChangeListener(null);
            switchSetting.setChecked((Boolean) group.value);
            // The cast throws unless this section's groupTag implements OnCheckedChangeListener.
            switchSetting.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) group.groupTag);
        }

        return v;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final Object childItem = getChild(groupPosition, childPosition);
        View v = convertView;
        // The layout is picked by the child's type only when no view is passed in; a passed-in
        // view is reused as is, which relies on getChildType matching it to the same kind.
        if (v == null) {
            if (childItem instanceof Sport) {
                v = m_layoutInflater.inflate(R.layout.setting_sport_row, parent, false);
            } else if (childItem instanceof SettingsLink) {
                v = m_layoutInflater.inflate(R.layout.setting_link_row, parent, false);
            }
        }
        if (childItem instanceof Sport) {
            TextView txtSport = (TextView) v.findViewById(R.id.txt_sport);
            ImageView imgNext = (ImageView) v.findViewById(R.id.img_next);
            final Sport sport = (Sport) childItem;
            txtSport.setText(sport.name);
            // Tags the row with its Sport, and the click listener is set on the text each bind, so
            // a reused row opens settings for the sport it now shows.
            v.setTag(sport);
            txtSport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_navigationManager.navToSportNotificationSettings(sport.code);
                }
            });
        } else if (childItem instanceof SettingsLink) {
            TextView txtSettings = (TextView) v.findViewById(R.id.txt_settings_link);
            final SettingsLink settingsLink = (SettingsLink) childItem;
            txtSettings.setText(settingsLink.m_label);
            // Set on every bind, so a reused link row opens the URL of its current link.
            txtSettings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_navigationManager.showPopupWebUrl(settingsLink.m_url);
                }
            });
        }

        return v;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row is selectable.
        return true;
    }
}
