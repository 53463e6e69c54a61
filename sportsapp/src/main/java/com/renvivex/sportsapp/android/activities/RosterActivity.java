/*
 * Lists either athletes or coaches and staff, depending on the "players" extra, in a single titled
 * section. The roster feed is first requested for school year 2011. If that request fails, the
 * screen falls back once to 2010 and shows the section under that year's title. The menu sorts the
 * shared roster list in place. Tapping a row opens RosterDetailActivity with the whole list and
 * the tapped item's index.
 */
package com.renvivex.sportsapp.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvivex.sportsapp.android.Conf;
import com.renvivex.sportsapp.android.adapters.RosterListAdapter;
import com.renvivex.sportsapp.android.adapters.SeparatedListAdapter;
import com.renvivex.sportsapp.android.alab.R;
import com.renvivex.sportsapp.android.models.RosterItem;
import com.renvivex.sportsapp.android.services.ServiceCreator;
import com.renvivex.sportsapp.android.services.XMLDataLoader;

import java.util.ArrayList;
import java.util.Collections;

import org.dom4j.Document;

public class RosterActivity extends SportsMenuActivity {

    private TextView emptyList;
    private ListView list;

    private SeparatedListAdapter adapter;
    private RosterListAdapter rosterAdapter;

    /**
     * True keeps only items with isPlayer set; false keeps only the rest. It also picks the
     * section title, the empty-list message and the menu.
     */
    private boolean playerRoster = false;
    /**
     * One list shared by the adapter, refilled by loadRoster, sorted in place by the menu, and
     * sent whole to the detail screen.
     */
    private ArrayList<RosterItem> roster = new ArrayList<RosterItem>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.list);
        tabType = TAB_TEAMINFO;
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            playerRoster = extras.getBoolean("players", false);
        }

        emptyList = (TextView) findViewById(R.id.empty);

        list = (ListView)findViewById(R.id.list);
        list.setEmptyView(findViewById(R.id.empty));

        adapter = new SeparatedListAdapter(this);
        rosterAdapter =new RosterListAdapter(this, roster, !playerRoster);
        // The title string must match exactly what removeSection is given later, or the fallback
        // path leaves the old section in place.
        adapter.addSection(playerRoster? "2011 Athlete Roster" : "2011 Coaches and Staff",
                    rosterAdapter);
        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adap, View view, int position, long rowid) {
                // There is no list header here, so the position is used without adjustment; a null
                // item is ignored.
                RosterItem item = (RosterItem) adapter.getItem(position);
                if (item!=null) {
                    Intent intent = new Intent(getApplicationContext(), RosterDetailActivity.class);
                    intent.putExtra("bioId", item.bioId);
                    intent.putExtra("bioDetailsUrl", item.detailsUrl);
                    // The roster goes along in its current sort order, together with the tapped
                    // athlete's index in it.
                    intent.putExtra("roster", roster);
                    intent.putExtra("rosterPosition", roster.indexOf(item));
                    startActivity(intent);
                }
            }
        });

        loadRoster(2011);
    }

    /**
     * Shows a "coming soon" message only when the roster has no items; otherwise the message is
     * hidden.
     */
    public void showEmptyList() {
        if (roster.isEmpty()) {
            emptyList.setText(playerRoster? Conf.SPORT_NAME + " roster coming soon" :
                                            Conf.SPORT_NAME + " staff roster coming soon");
            emptyList.setVisibility(View.VISIBLE);
        } else {
            emptyList.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(playerRoster? R.menu.roster_menu : R.menu.roster_menu_staff, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each choice re-sorts the shared list in place. Unmatched ids still notify the adapter
        // and return true.
        switch (item.getItemId()) {
            case R.id.menu_sort_number:
                Collections.sort(roster, new RosterItem.RosterCompareNumberAsc());
                break;
            case R.id.menu_sort_name:
                Collections.sort(roster, new RosterItem.RosterCompareNameAsc());
                break;
            case R.id.menu_sort_position:
                Collections.sort(roster, new RosterItem.RosterComparePositionAsc());
                break;
        }
        adapter.notifyDataSetChanged();
        return true;
    }

    /**
     * Conf.schoolYear is set for this request, then set back to 2011 once loadFeed has been
     * called.
     */
    private void loadRoster(final int schoolYear) {
        showLoading();
        Conf.schoolYear = schoolYear;
        ServiceCreator.loadFeed(ServiceCreator.ROSTER_SERVICE, new XMLDataLoader.XMLDataLoaderCB() {
            @Override
            public void gotXML(Document document) {
                hideLoading();
                roster.clear();
                ArrayList<RosterItem> items = RosterItem.getList(document);
                for (RosterItem item : items) {
                    // Items whose isPlayer flag does not match the screen's mode are dropped.
                    if (playerRoster && item.isPlayer) {
                        roster.add(item);
                    } else if (!playerRoster && !item.isPlayer) {
                        roster.add(item);
                    }

                }
                // Default order: by name for athletes, by the staff comparator for coaches and
                // staff.
                if (playerRoster) {
                    Collections.sort(roster, new RosterItem.RosterCompareNameAsc());
                } else {
                    Collections.sort(roster, new RosterItem.RosterCompareStaff());
                }
                // Only the fallback load reaches this branch. With schoolYear 2010, "2011 Athlete
                // Roster" is removed and "2010 Athlete Roster" is added back with the same
                // rosterAdapter, alongside a warning.
                if (schoolYear < 2011) {
                    showWarning("This year's roster is unavailable." +
                            "  Shown below is last year's roster.");
                    adapter.removeSection(playerRoster ? "2011 Athlete Roster" :
                                                         "2011 Coaches and Staff");
                    adapter.addSection(playerRoster ? schoolYear + " Athlete Roster" :
                                                      schoolYear + " Coaches and Staff", rosterAdapter);
                }
                showEmptyList();
                adapter.notifyDataSetChanged();
            }
            @Override
            public void requestFailed() {
                l("requestFailed");
                hideLoading();
                // The retry happens only from 2011, so at most one extra request is made. A failed
                // 2010 load just shows the empty message.
                if (schoolYear == 2011) {
                    // Fall back to the previous year's roster
                    loadRoster(2011-1);
                } else {
                    showEmptyList();
                }
            }
        });
        Conf.schoolYear = 2011;
    }
}
