/*
 * Lets the user turn push notifications on or off and choose which sports send alerts. onCreate
 * wires up the master checkbox and loads the sports-list feed into CheckboxPair entries, then
 * builds one checkbox row per sport. onResume syncs the master box with the push library's state.
 * Every change, and every pause, calls savePrefs, which stores each sport's choice under a "tag-"
 * key and sends the set of checked codes to PushManager as tags. Sport boxes are enabled only
 * while push is enabled.
 */
package com.renvivex.sportsapp.android.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvivex.sportsapp.android.alab.R;
import com.renvivex.sportsapp.android.services.ServiceCreator;
import com.renvivex.sportsapp.android.services.XMLDataLoader;
import com.urbanairship.push.PushManager;
import com.urbanairship.push.PushPreferences;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Node;

/**
 * Settings that allow the user to pick which sports they want Push Notifications for
 * <p/>
 * Each chosen sport is registered as an Urban Airship push tag
 */
public class NotificationsActivity extends SportsMenuActivity {

    private CheckBox checkBox;
    /**
     * Filled by the feed callback. An entry's box stays null until populateViews inflates that
     * sport's row, so code that reads it checks for null.
     */
    private LinkedList<CheckboxPair> checkboxes = new LinkedList<CheckboxPair>();
    private LinearLayout holder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.notifications);
        tabType = TAB_ALERTS;
        super.onCreate(savedInstanceState);

        checkBox = (CheckBox)findViewById(R.id.alerts_enabled);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Push is switched before enableBoxes and savePrefs run, because both read
                // isPushEnabled to decide what to do.
                if(isChecked) {
                    PushManager.enablePush();
                }
                else {
                    PushManager.disablePush();
                }

                enableBoxes();

                savePrefs();
            }
        });

        holder = (LinearLayout)findViewById(R.id.push_holder);

        showLoading();
        ServiceCreator.loadFeed(ServiceCreator.SPORTS_LIST_SERVICE, new XMLDataLoader.XMLDataLoaderCB() {
            @Override
            public void gotXML(Document document) {
                hideLoading();

                // A sport missing its name or code node causes an exception that is caught, so
                // that entry is skipped and the rest still load.
                for (Node sportItemNode : (List<Node>)document.selectNodes("//all_items/sport")) {
                    try {
                        String name = sportItemNode.selectSingleNode("name").getText();
                        String code = sportItemNode.selectSingleNode("code").getText();
                        checkboxes.add(new CheckboxPair(name, code));
                    } catch (Exception ex) {
                    }
                }
                populateViews();
                enableBoxes();
            }

            @Override
            public void requestFailed() {
                hideLoading();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        PushPreferences prefs = PushManager.shared().getPreferences();
        // setChecked fires the master listener only when the value changes, which re-applies push,
        // refreshes the boxes and saves again.
        checkBox.setChecked(prefs.isPushEnabled());
    }

    private void populateViews() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // create check-able views for each possible sport we support
        for ( CheckboxPair cbp : checkboxes ) {
            LinearLayout row = (LinearLayout)View.inflate(this, R.layout.notifications_row, null);
            TextView tv = (TextView)row.findViewById(R.id.title);
            tv.setText(cbp.name);
            cbp.box = (CheckBox)row.findViewById(R.id.checkbox);
            // Sports with no stored choice default to checked, so a new user gets alerts for every
            // sport.
            cbp.box.setChecked(prefs.getBoolean("tag-" + cbp.tag, true));
            cbp.box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    savePrefs();
                }
            });
            holder.addView(row);
        }
    }

    /**
     * Disable the sports checkboxes if push isn't enabled
     */
    private void enableBoxes() {
        boolean enabled = PushManager.shared().getPreferences().isPushEnabled();
        for ( CheckboxPair cbp : checkboxes ) {
            if (cbp.box != null) {
                cbp.box.setEnabled(enabled);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        savePrefs();
    }

    /**
     * Stores the user's preferences and updates the PushManager with the right tags
     */
    public void savePrefs() {
        // While push is off nothing is written, so stored choices and tags stay as they were until
        // push is turned back on.
        if ( PushManager.shared().getPreferences().isPushEnabled() ) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor edit = prefs.edit();
            HashSet<String> tagSet = new HashSet<String>();
            for ( CheckboxPair cbp : checkboxes ) {
                if (cbp.box != null && cbp.box.isChecked()) {
                    // For example, with codes a and b where only a is checked, this stores
                    // tag-a=true and tag-b=false and sets the tags to {a}.
                    edit.putBoolean("tag-" + cbp.tag, true);
                    tagSet.add(cbp.tag);
                }
                else {
                    edit.putBoolean("tag-" + cbp.tag, false);
                }
            }
            edit.commit();
            PushManager.shared().setTags(tagSet);
        }
    }

    /**
     * Links a sport's display name, its code (used both as the push tag and as the preference key
     * suffix), and the checkbox built for it.
     */
    private class CheckboxPair {
        public String name;
        public String tag;
        public CheckBox box;

        public CheckboxPair(String name, String tag) {
            this.name = name;
            this.tag = tag;
        }
    }
}
