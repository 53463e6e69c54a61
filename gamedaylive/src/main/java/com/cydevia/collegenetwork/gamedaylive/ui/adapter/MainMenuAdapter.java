/*
 * Feeds an expandable menu: each MainMenuSection is a group row with a name and icon, and its
 * items list supplies the child rows. Children may be Sports, SportFacilities, facility infos or
 * SocialNetwork values, and getChildType and getChildView both branch on the child's class so a
 * recycled row already has the layout that class needs. Each row view is tagged with the object it
 * shows, and group rows with the section's groupItem, so a caller can read from the view what a
 * row stands for.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydevia.collegenetwork.gamedaylive.R;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.Sport;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SportFacilities;
import com.cydevia.collegenetwork.gamedaylive.ui.util.SocialNetwork;

import java.util.ArrayList;
import java.util.List;

public class MainMenuAdapter extends BaseExpandableListAdapter {

    private final LayoutInflater m_layoutInflater;

    List<MainMenuSection> m_menuSections;


    Context m_context;

    public MainMenuAdapter(Context context, List<MainMenuSection> menuSections) {
        m_layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        m_menuSections = menuSections;

        m_context = context;
    }

    public void setMenuSections(List<MainMenuSection> menuSections) {
        this.m_menuSections = menuSections;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return m_menuSections.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A section whose items list is null counts as having no children.
        return m_menuSections.get(groupPosition).items == null ? 0 : m_menuSections.get(groupPosition).items.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return m_menuSections.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null when the section list, the section or its items list is null; an
        // out-of-range position still throws from List.get.
        return m_menuSections != null && m_menuSections.get(groupPosition) != null &&
                m_menuSections.get(groupPosition).items != null ?
                        m_menuSections.get(groupPosition).items.get(childPosition) :
                        null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Packs both positions into one id: group 2, child 5 gives 2005. Ids stay distinct only
        // while a group has fewer than 1000 children.
        return (groupPosition * 1000 + childPosition);
    }

    @Override
    public int getChildTypeCount() {
        return 4;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Sport and any other class fall through to type 0, so four types cover every child.
        Object o = getChild(groupPosition, childPosition);
        if (o instanceof SportFacilities){
            return 1;
        }
        else if(o instanceof SportFacilities.FacilityInfo){
            return 2;
        }
        else if (o instanceof SocialNetwork){
            return 3;
        }
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are built from positions, so they change whenever the sections change.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = m_layoutInflater.inflate(R.layout.menu_group_row, parent, false);
        }

        TextView txtMenuGroup = (TextView) v.findViewById(R.id.txt_menu_group);

        ImageView imgIcon = (ImageView) v.findViewById(R.id.img_menu_icon);

        MainMenuSection menuSection = (MainMenuSection) getGroup(groupPosition);
        txtMenuGroup.setText(menuSection.name);

        imgIcon.setImageResource(menuSection.drawableId);

        // The tag is the section's groupItem, not the section, so a caller gets back whatever
        // object the section was built with.
        v.setTag(menuSection.groupItem);

        return v;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View v = convertView;

        Object childItem = getChild(groupPosition, childPosition);

        // A layout is inflated only for a fresh row; a recycled row already has the right one,
        // since each child class has its own type.
        if (v == null) {
            if (childItem instanceof Sport) {
                v = m_layoutInflater.inflate(R.layout.menu_sport_row, parent, false);
            }
            else if (childItem instanceof SportFacilities) {
                v = m_layoutInflater.inflate(R.layout.menu_sport_facility_row, parent, false);
            }
            else if (childItem instanceof SportFacilities.FacilityInfo){
                v = m_layoutInflater.inflate(R.layout.menu_venue_row, parent, false);
            }
            else if (childItem instanceof SocialNetwork){
                v = m_layoutInflater.inflate(R.layout.menu_social_row, parent, false);
            }
        }

        if (childItem instanceof Sport){
            TextView txtType = (TextView) v.findViewById(R.id.txt_sport);
            Sport menuItem = (Sport) childItem;
            txtType.setText(menuItem.name);
            v.setTag(menuItem);
        }
        else if (childItem instanceof SportFacilities){
            TextView txtSport = (TextView) v.findViewById(R.id.txt_facility_sport);
            SportFacilities sf = (SportFacilities) childItem;
            txtSport.setText(sf.SportName);

            v.setTag(sf);
        }
        else if (childItem instanceof SportFacilities.FacilityInfo){
            TextView txtVenueName = (TextView) v.findViewById(R.id.txt_venue_name);
            SportFacilities.FacilityInfo facility = (SportFacilities.FacilityInfo) childItem;
            txtVenueName.setText(facility.Name);
            v.setTag(facility);
        }
        else if (childItem instanceof SocialNetwork){
            TextView text = (TextView) v.findViewById(R.id.txt_social_network_name);

            SocialNetwork socialNetwork = (SocialNetwork) childItem;
            // Labels come from code rather than resources, one per SocialNetwork value handled
            // here.
            switch (socialNetwork){
                case Twitter:
                    text.setText("Twitter");
                    break;
                case Facebook:
                    text.setText("Facebook");
                    break;
                case Instagram:
                    text.setText("Instagram");
                    break;
            }
            v.setTag(socialNetwork);
        }
        return v;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public static class MainMenuSection<T>{
        String name;
        Object groupItem;
        Integer drawableId;

        /**
         * Both constructors replace this empty list with the caller's list, which may be null.
         */
        List<T> items = new ArrayList<T>();

        public MainMenuSection(String name, Object groupItem, int drawableId, List<T> items) {
            this.name = name;
            this.groupItem = groupItem;
            this.drawableId = drawableId;
            this.items = items;
        }

        public MainMenuSection(String name, Object groupItem, List<T> items) {
            this.name = name;
            this.groupItem = groupItem;
            this.items = items;
        }
    }


}
