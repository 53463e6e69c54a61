/*
 * Most tests start MainActivity on the home feed through Screens, then drive a drawer entry or a
 * screen and assert on the intent it starts, the fragment it opens or the state it stores. Started
 * intents are only recorded, so a test reads them with getNextStartedActivity. MapsActivity is
 * built by hand from such an intent, sometimes twice, to check that saved state is read back. Map
 * tests get the GoogleMap from the MapView's async callback. Settings tests read rows through
 * adapters and flip switches to check the Parse installation and recycled rows.
 */
package com.cydevia.collegenetwork.gamedaylive.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Switch;
import android.webkit.WebView;

import com.cydevia.collegenetwork.gamedaylive.MainActivity;
import com.cydevia.collegenetwork.gamedaylive.MapsActivity;
import com.cydevia.collegenetwork.gamedaylive.R;
import com.cydevia.collegenetwork.gamedaylive.Screens;
import com.cydevia.collegenetwork.gamedaylive.ui.adapter.SettingsAdapter;
import com.cydevia.collegenetwork.gamedaylive.ui.adapter.SettingsAdapter.SettingSection;
import com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentSettings;
import com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentSportNotificationSettings;
import com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentTwitterView;
import com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentVenue;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.parse.ParseInstallation;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The screens the navigation drawer opens (jobs J5, J17-J20, J22, J23). */
@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest {

    @Test
    public void drawerOpensOnItsSections() throws Exception {
        MainActivity main = Screens.main();
        // The drawer slides in by animation, so a second of drawn frames has to pass before
        // isDrawerOpen reports it as open.
        main.toggleDrawer();
        Screens.frames(main);
        assertTrue(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.LEFT));
        // Screens.texts skips views that are not visible, so finding every label also shows it is
        // on screen.
        List<String> texts = Screens.texts(main.findViewById(R.id.navigation_drawer));
        assertTrue(texts.toString(), texts.containsAll(List.of("Alab Gameday Live", "Home", "All Sports", "alab",
                "Social Media", "Tailgate Tracker", "Facilities", "Tickets", "Store", "Gameday Experiences")));

        // The Tickets entry has no child, so its group row is clicked; it starts a VIEW intent to
        // the school's ticket page instead of opening a fragment.
        Screens.clickMenu(main, "Tickets", null);
        assertEquals("http://tickets.alab.example/", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void venueShowsItsFacilityAndDirections() throws Exception {
        MainActivity main = Screens.main();
        // An activity is registered to handle this exact geo URI, so that a lookup for the
        // directions intent finds a match. The URI must be character for character what the venue
        // screen builds from its address.
        ResolveInfo mapsApp = new ResolveInfo();
        mapsApp.activityInfo = new ActivityInfo();
        mapsApp.activityInfo.packageName = "maps.example";
        mapsApp.activityInfo.name = "Maps";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=1+Stadium+Dr%2C+Alab")), mapsApp);
        // clickMenu expands Facilities and clicks the child row labelled with the stadium name.
        Screens.clickMenu(main, "Facilities", "Alab Stadium");
        FragmentVenue venue = Screens.open(main, FragmentVenue.class);
        // The address arrives from the venue request after the fragment opens, so the test waits
        // for it before checking the description.
        Screens.until(() -> Screens.shows(venue.getView(), "1 Stadium Dr, Alab"));
        Screens.assertShows(venue.getView(), "Home of Alab football");

        // The started intent's data is the same geo URI that was registered above.
        venue.getView().findViewById(R.id.txt_directions).performClick();
        assertEquals("geo:0,0?q=1+Stadium+Dr%2C+Alab", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void twitterLoadsTheSchoolTimeline() throws Exception {
        MainActivity main = Screens.main();
        Screens.clickMenu(main, "Social Media", "Twitter");
        // The fragment is only waited for here, not its view; the WebView read below is filled
        // when the view is built.
        Screens.until(() -> Screens.current(main) instanceof FragmentTwitterView);
        WebView webView = (WebView) Screens.current(main).getView().findViewById(R.id.web_view);
        String page = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        // The embedded timeline HTML must carry the school's widget id and a full-width setting;
        // the page itself goes into the assertion message so a failure shows it.
        assertTrue(page, page.contains("data-widget-id=\"100200300\"") && page.contains("width=\"100%\""));
    }

    @Test
    public void facebookAndInstagramOpenTheSchoolPages() throws Exception {
        MainActivity main = Screens.main();
        Screens.clickMenu(main, "Social Media", "Facebook");
        // Each of these social entries starts an ACTION_VIEW intent at the school's page instead
        // of opening a screen in the app.
        Intent facebook = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, facebook.getAction());
        assertEquals("http://facebook.example/alab", facebook.getDataString());
        Screens.clickMenu(main, "Social Media", "Instagram");
        assertEquals("http://instagram.example/alab", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void tailgateTrackerSavesTheTappedSpotAndShowsItAgain() throws Exception {
        MainActivity main = Screens.main();
        // The last known GPS fix is set before the tracker opens, so the activity can place the
        // map without waiting for an update.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(33.2);
        here.setLongitude(-87.5);
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Screens.clickMenu(main, "Tailgate Tracker", null);
        // The drawer only records the intent, so MapsActivity is built from it directly, with
        // whatever extras MainActivity added.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MapsActivity.class.getName(), intent.getComponent().getClassName());
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, intent).setup().get();
        GoogleMap map = map(maps);
        // The tap must leave a marker, since get(0) is read straight after; clicking its info
        // window shows the panel for naming the spot.
        map.performMapClick(new LatLng(33.21, -87.52));
        map.performInfoWindowClick(map.getMarkers().get(0));
        assertEquals(View.VISIBLE, maps.findViewById(R.id.layout_location_selected).getVisibility());
        ((EditText) maps.findViewById(R.id.txt_location)).setText("Lot 5");
        maps.findViewById(R.id.btn_save).performClick();

        // A second activity from the same intent must read back the label, the marker title and
        // the longitude that were saved, to within 1e-9.
        MapsActivity again = Robolectric.buildActivity(MapsActivity.class, intent).setup().get();
        assertEquals("Lot 5", ((EditText) again.findViewById(R.id.txt_location)).getText().toString());
        Marker saved = map(again).getMarkers().get(0);
        assertEquals("Lot 5", saved.getTitle());
        assertEquals(-87.52, saved.getPosition().longitude, 1e-9);
    }

    @Test
    public void tailgateTrackerWorksWithoutSchoolMetadataOrAFix() throws Exception {
        // This intent is built directly, so it carries none of the extras that MainActivity adds;
        // the tracker has to work from the fix alone.
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, MapsActivity.class);
        LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(33.2, -87.5));
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, intent).setup().get();
        GoogleMap map = map(maps);
        map.performMapClick(new LatLng(33.21, -87.52));
        map.performInfoWindowClick(map.getMarkers().get(0));
        // Saving without typing a label falls back to the "Current Location" title when the screen
        // is opened again.
        maps.findViewById(R.id.btn_save).performClick();

        MapsActivity again = Robolectric.buildActivity(MapsActivity.class, intent).setup().get();
        assertEquals("Current Location", map(again).getMarkers().get(0).getTitle());

        // With no last known fix, the locate menu item must still be handled; clickMenuItem
        // returns true only when it is.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        MapsActivity noFix = Robolectric.buildActivity(MapsActivity.class, intent).setup().get();
        assertTrue(shadowOf(noFix).clickMenuItem(R.id.item_locate));
    }

    /**
     * The German locale writes decimals with a comma, yet both strings must use points and six
     * decimals. For example, 33.21 becomes "33.210000". The label "Lot 5" is written "Lot+5" in
     * the share text.
     */
    @Test
    @Config(qualifiers = "de-rDE")
    public void tailgateDirectionsAndShareWriteCoordinatesWithAPointInAnyLocale() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(33.2, -87.5));
        // Preferences are seeded with a saved spot, stored as strings, before the activity is
        // built, so it opens showing that spot.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(MapsActivity.MARKER_LAT, "33.21")
                .putString(MapsActivity.MARKER_LONG, "-87.52").putString(MapsActivity.MARKER_LOCATION_LABEL, "Lot 5").commit();
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, new Intent(context, MapsActivity.class)).setup().get();
        // Called only to idle the looper until the map is ready, so the buttons act on a loaded
        // map.
        map(maps);
        maps.findViewById(R.id.btn_directions).performClick();
        assertEquals("google.navigation:q=33.210000,-87.520000", shadowOf(maps).getNextStartedActivity().getDataString());
        maps.findViewById(R.id.btn_share).performClick();
        assertEquals("http://maps.google.com/maps?q=loc:33.210000,+-87.520000+(Lot+5)&t=h&z=18",
                shadowOf(maps).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * A GPS-provider Location with only latitude and longitude set.
     */
    private static Location location(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    /**
     * A one-element array lets the lambda hand the map out. Idling the main looper runs the
     * callback, and map[0] stays null if the map never becomes ready.
     */
    private static GoogleMap map(MapsActivity maps) {
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) maps.findViewById(R.id.map)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    @Test
    public void settingsListTheirRowsAndSendFeedback() throws Exception {
        MainActivity main = Screens.main();
        Screens.clickMenu(main, "Settings", null);
        FragmentSettings settings = Screens.open(main, FragmentSettings.class);
        ExpandableListView list = (ExpandableListView) settings.getView().findViewById(R.id.list_settings);
        // The rows of every group are joined into one string and searched for each label, so a
        // label only needs to appear somewhere.
        StringBuilder rows = new StringBuilder();
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            rows.append(Screens.texts(list.getExpandableListAdapter().getGroupView(g, false, null, list)));
        }
        for (String row : List.of("alab Login", "SIGN IN", "Enable Notifications", "Version:", "1.0", "Customer Service", "Email Feedback", "Legal Terms")) {
            assertTrue(rows.toString(), rows.indexOf(row) >= 0);
        }
        // The feedback row starts a chooser whose EXTRA_INTENT holds the ACTION_SEND intent, and
        // its body includes the app version shown in the list.
        clickGroup(list, "Email Feedback");
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("Version: 1.0"));
    }

    @Test
    public void sportNotificationSettingsEditTheInstallation() throws Exception {
        MainActivity main = Screens.main();
        Screens.clickMenu(main, "Settings", null);
        FragmentSettings settings = Screens.open(main, FragmentSettings.class);
        ExpandableListView list = (ExpandableListView) settings.getView().findViewById(R.id.list_settings);
        // Group 1 is taken to be the Enable Notifications row; checking its switch must add a
        // Manage Notifications group at index 2, and the test waits for that.
        View enable = list.getExpandableListAdapter().getGroupView(1, false, null, list);
        ((Switch) enable.findViewById(R.id.switch_setting)).setChecked(true);
        Screens.until(() -> list.getExpandableListAdapter().getGroupCount() > 0
                && Screens.texts(list.getExpandableListAdapter().getGroupView(2, false, null, list)).contains("Manage Notifications"));

        // The group is expanded before its children are read, so the sport rows exist for
        // getChildView.
        list.expandGroup(2);
        View football = null;
        for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(2); c++) {
            View row = list.getExpandableListAdapter().getChildView(2, c, false, null, list);
            if (Screens.texts(row).contains("Football")) {
                football = row;
            }
        }
        football.findViewById(R.id.txt_sport).performClick();
        FragmentSportNotificationSettings sport = Screens.open(main, FragmentSportNotificationSettings.class);
        Screens.assertShows(sport.getView(), "Football");
        ListView switches = (ListView) sport.getView().findViewById(R.id.list_notification_settings);
        // The sport screen shows four switches. Row 1, Final Result, starts off, and turning it on
        // must put m-footbl into the installation's finalScore array.
        assertEquals(4, switches.getAdapter().getCount());
        View finalResult = switches.getAdapter().getView(1, null, switches);
        assertFalse(((Switch) finalResult.findViewById(R.id.switch_notification)).isChecked());
        ((Switch) finalResult.findViewById(R.id.switch_notification)).setChecked(true);
        assertEquals("[\"m-footbl\"]", ParseInstallation.getCurrentInstallation().getJSONArray("finalScore").toString());
        // the row recycled for Event Start, which is off, leaves Final Result on
        switches.getAdapter().getView(0, finalResult, switches);
        assertEquals("[\"m-footbl\"]", ParseInstallation.getCurrentInstallation().getJSONArray("finalScore").toString());
    }

    @Test
    public void aRecycledSettingsSwitchLeavesTheOtherSettingAlone() throws Exception {
        MainActivity main = Screens.main();
        List<String> changed = new ArrayList<>();
        // Each section's listener writes its own name into changed, so any call shows which
        // setting a rebind would have changed.
        SettingsAdapter adapter = new SettingsAdapter(main, List.of(
                new SettingSection("Sound", true, (CompoundButton.OnCheckedChangeListener) (button, on) -> changed.add("Sound")),
                new SettingSection("Vibrate", false, (CompoundButton.OnCheckedChangeListener) (button, on) -> changed.add("Vibrate"))));
        ExpandableListView list = new ExpandableListView(main);
        // Group 0's checked row is reused as convertView for group 1, which is unchecked. An empty
        // list shows that binding set the switch without firing either listener.
        adapter.getGroupView(1, false, adapter.getGroupView(0, false, null, list), list);
        assertEquals(List.of(), changed);
    }

    /**
     * Clicks every group whose texts contain the label, not only the first. The packed position is
     * turned into a flat list position, and the group index is passed as the row id.
     */
    private static void clickGroup(ExpandableListView list, String label) {
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            View row = list.getExpandableListAdapter().getGroupView(g, false, null, list);
            if (Screens.texts(row).contains(label)) {
                int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g));
                list.performItemClick(row, flat, g);
            }
        }
    }
}
