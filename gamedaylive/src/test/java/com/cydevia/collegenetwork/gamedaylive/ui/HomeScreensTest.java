/*
 * Robolectric tests that drive MainActivity to the screens opened from the home list and from a
 * sport's home list, then check what those screens render. Most tests start from Screens.main()
 * and move by clicking rows, menu items or header actions, or by calling the activity's private
 * NavigationManager through reflection. Feeds load asynchronously, so each test polls with
 * Screens.until until the expected text or row count appears, and only then asserts. footballHome,
 * list and rows are shared by several tests: footballHome opens Football and waits for its news,
 * and rows flattens every adapter row into one newline-separated string for contains checks. A few
 * tests build a view or pager adapter directly and call its setter twice, to check that the second
 * call replaces what the first one drew.
 */
package com.cydevia.collegenetwork.gamedaylive.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.cydevia.collegenetwork.gamedaylive.MainActivity;
import com.cydevia.collegenetwork.gamedaylive.R;
import com.cydevia.collegenetwork.gamedaylive.Screens;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.NewsItem;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SportRecord;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SportsEvent;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.Story;
import com.cydevia.collegenetwork.gamedaylive.lib.util.Constants;
import com.cydevia.collegenetwork.gamedaylive.ui.adapter.ScheduledEventsPagerAdapter;
import com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentEventDetails;
import com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentHome;
import com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentSchedule;
import com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentSportHome;
import com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentSportRoster;
import com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentStoryView;
import com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager;
import com.cydevia.collegenetwork.gamedaylive.ui.view.SportRecordView;
import com.cydevia.collegenetwork.gamedaylive.ui.view.WideGameView;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import stubs.feeds.FeedServer;

/** The screens reached from the home and sport home lists (jobs J7-J9, J14, J16). */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

    /**
     * The title check shows the menu pick reached the Football screen. The list holds both news
     * rows and event rows, so one headline and one team name are both looked for in the flattened
     * rows.
     */
    @Test
    public void sportHomeShowsTheSportsEventsAndHeadlines() throws Exception {
        MainActivity main = Screens.main();
        StickyListHeadersListView list = footballHome(main);
        assertEquals("Football", main.getTitle().toString());
        assertTrue(rows(list).contains("Carter named offensive player of the week"));
        assertTrue(rows(list).contains("Dalmont"));
    }

    @Test
    public void fullScheduleListsTheSportsSeason() throws Exception {
        MainActivity main = Screens.main();
        StickyListHeadersListView list = footballHome(main);
        // Finds the first SportsEvent row and clicks the action in that row's section header. The
        // break stops the scan after that first match, so only one schedule screen is opened.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof SportsEvent) {
                list.getAdapter().getHeaderView(i, null, list).findViewById(R.id.txt_list_header_action).performClick();
                break;
            }
        }
        FragmentSchedule schedule = Screens.open(main, FragmentSchedule.class);
        StickyListHeadersListView events = (StickyListHeadersListView) schedule.getView().findViewById(R.id.list_schedule);
        // The schedule fills from its feed after the fragment opens, so its rows are read only
        // once all four are there.
        Screens.until(() -> events.getAdapter().getCount() == 4);
        assertEquals("SCHEDULE: Football", main.getTitle().toString());
        assertTrue(rows(events), rows(events).contains("Crestview") && rows(events).contains("Brookfield"));
        // the first day's header: 101's day, in the device's time zone like the game times
        DateTime kickoff = DateTime.now(Constants.EST).withTimeAtStartOfDay().minusDays(14).withHourOfDay(19);
        // Header 0 is the first day's section. The expected label converts kickoff to the default
        // zone first, so the day can shift: 19:00 at UTC-5 is 06:00 the next day at UTC+6, and the
        // header then shows the later date.
        TextView header = (TextView) events.getAdapter().getHeaderView(0, null, events.getWrappedList()).findViewById(R.id.txt_list_header);
        assertEquals(kickoff.withZone(DateTimeZone.getDefault()).toString("EEE MM/dd"), header.getText().toString());
    }

    @Test
    public void eventDetailsShowTheGameAndOpenItsPreview() throws Exception {
        MainActivity main = Screens.main();
        // Clicks a SportsEvent row of the home list, which opens that game's details screen the
        // same way a user tap does.
        Screens.clickRow(list(Screens.current(main).getView(), R.id.list_home), SportsEvent.class);
        FragmentEventDetails details = Screens.open(main, FragmentEventDetails.class);
        // The preview button becomes visible only after the event has loaded, so this wait gates
        // the text checks that follow.
        Screens.until(() -> details.getView().findViewById(R.id.btn_preview).getVisibility() == View.VISIBLE);
        Screens.assertShows(details.getView(), "Dalmont");
        Screens.assertShows(details.getView(), "LIVE");
        Screens.assertShows(details.getView(), "TV: \nChannel 5");
        // Records arrive after the event itself, so they are polled for instead of asserted once.
        Screens.until(() -> Screens.shows(details.getView(), "Records\nDALMONT\nALAB\n0-0-0\nOverall\n1-1-0"));

        details.getView().findViewById(R.id.btn_preview).performClick();
        FragmentStoryView story = Screens.open(main, FragmentStoryView.class);
        WebView webView = (WebView) story.getView().findViewById(R.id.web_view);
        // The story's HTML is loaded asynchronously; getLastLoadDataWithBaseURL stays null until
        // loadDataWithBaseURL has been called on the WebView.
        Screens.until(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("Alab looks for a third home win."));
    }

    @Test
    public void storyShowsTheHeadlineAndSharesIt() throws Exception {
        MainActivity main = Screens.main();
        Screens.clickRow(list(Screens.current(main).getView(), R.id.list_home), NewsItem.class);
        FragmentStoryView story = Screens.open(main, FragmentStoryView.class);
        String page = shadowOf((WebView) story.getView().findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<h2>Athletics hall of fame names its class</h2>")
                && page.contains("Five former athletes join the hall of fame."));

        // Runs the main looper's pending tasks so the toolbar's menu belongs to the story screen
        // before its share item is invoked.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar_main);
        toolbar.getMenu().performIdentifierAction(R.id.menu_item_share, 0);
        // Sharing starts a chooser, so the ACTION_SEND intent is read from the chooser's
        // EXTRA_INTENT rather than from the started intent itself.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Athletics hall of fame names its class. http://www.alab.example"));
    }

    @Test
    public void rosterListsTheTeamAndOpensAPlayersBio() throws Exception {
        MainActivity main = Screens.main();
        // On the sport home the roster entry is the String-typed row, so clicking that row opens
        // the roster.
        Screens.clickRow(footballHome(main), String.class);
        FragmentSportRoster roster = Screens.open(main, FragmentSportRoster.class);
        StickyListHeadersListView players = list(roster.getView(), R.id.list_schedule);
        Screens.until(() -> players.getAdapter().getCount() == 5);
        assertTrue(rows(players), rows(players).contains("Jon Carter") && rows(players).contains("Lee Grant"));

        int carter = 0;
        // performItemClick needs a position, so rows are rendered one by one until the wanted
        // player's row is found.
        while (!Screens.texts(players.getAdapter().getView(carter, null, players.getWrappedList())).contains("Jon Carter")) {
            carter++;
        }
        // The click goes to the wrapped ListView, which fires the sticky list's item listener. The
        // bio opens as a dialog fragment tagged "Bio".
        players.getWrappedList().performItemClick(null, carter, carter);
        Screens.until(() -> main.getSupportFragmentManager().findFragmentByTag("Bio") != null);
        DialogFragment bio = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("Bio");
        // The bio's details load after the dialog is shown, so the test waits for the home-town
        // line before checking the name.
        Screens.until(() -> Screens.shows(bio.getView(), "Home Town: Mobile, AL"));
        Screens.assertShows(bio.getView(), "Carter");
    }

    @Test
    public void narrowPagerShowsTheEventsOfANewList() throws Exception {
        // Builds the adapter and pager by hand to check that replacing the events list refreshes a
        // page that has already been created.
        MainActivity main = Screens.main();
        SportsEvent first = new SportsEvent();
        first.event_name = "Alab Invitational";
        SportsEvent next = new SportsEvent();
        next.event_name = "Spring Relays";
        ScheduledEventsPagerAdapter adapter = new ScheduledEventsPagerAdapter(main);
        adapter.setSportsEvents(List.of(first));
        ViewPager pager = new ViewPager(main);
        pager.setAdapter(adapter);
        // The pager is attached and the looper idled so it instantiates a page for the first list.
        // The second setSportsEvents must then change that existing page, not only the backing
        // data.
        main.addContentView(pager, new ViewGroup.LayoutParams(1000, 300));
        shadowOf(Looper.getMainLooper()).idle();
        adapter.setSportsEvents(List.of(next));
        shadowOf(Looper.getMainLooper()).idle();
        Screens.assertShows(pager, "Spring Relays");
    }

    @Test
    public void recordsShowTheRecordsOfTheLatestCall() throws Exception {
        // setSportRecords is called twice with the same object, filled in between the calls. The
        // view must show the values present at the latest call; the second slot is null both
        // times.
        SportRecordView records = new SportRecordView(Screens.main());
        SportRecord home = new SportRecord();
        records.setSportRecords(new SportRecord[] {home, null});
        home.overall = new SportRecord.Record();
        home.overall.wins = "2";
        home.overall.losses = "1";
        home.overall.ties = "0";
        records.setSportRecords(new SportRecord[] {home, null});
        Screens.assertShows(records, "Overall\n2-1-0");
    }

    @Test
    public void wideTileDropsTheLiveBackgroundWhenItsGameIsFinal() throws Exception {
        // The same event object is passed twice, with its status changed in place. After the
        // second call the tile's background must be a plain ColorDrawable instead of the one used
        // while the game was in progress.
        WideGameView tile = new WideGameView(Screens.main());
        SportsEvent event = new SportsEvent();
        event.m_isHeadToHead = true;
        event.status = SportsEvent.GAME_STATUS_IN_PROGRESS;
        tile.setSportsEvent(event);
        event.status = SportsEvent.GAME_STATUS_FINISHED;
        tile.setSportsEvent(event);
        assertTrue(tile.findViewById(R.id.layout_game_wide).getBackground() instanceof ColorDrawable);
    }

    @Test
    public void storyPageLinksOpenOnTheUiThread() throws Exception {
        MainActivity main = Screens.main();
        Screens.clickRow(list(Screens.current(main).getView(), R.id.list_home), NewsItem.class);
        FragmentStoryView story = Screens.open(main, FragmentStoryView.class);
        // Gets the object the page registered as its "native" JavaScript interface and calls
        // showPopup on a background thread, as a WebView bridge call would arrive.
        Object page = shadowOf((WebView) story.getView().findViewById(R.id.web_view)).getJavascriptInterface("native");
        Thread bridge = new Thread(() -> ReflectionHelpers.callInstanceMethod(page, "showPopup",
                ReflectionHelpers.ClassParameter.from(String.class, "/genrel/hof.html")));
        bridge.start();
        bridge.join();
        // No activity may start before the main looper runs, which shows showPopup posts its work
        // to the UI thread. After idling, the relative path has been resolved against the school's
        // asset base.
        assertNull(shadowOf(main).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://assets.example/schools/alab/genrel/hof.html", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void sportHomeStopsLoadingWhenAFeedFails() throws Exception {
        MainActivity main = Screens.main();
        navigation(main).navToSportHome("m-lacros"); // a sport the feeds do not know: its news answers 404
        FragmentSportHome home = Screens.open(main, FragmentSportHome.class);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) home.getView().findViewById(R.id.layout_swipe);
        // The screen's feed for this sport fails, yet the swipe spinner must still stop; the wait
        // ends once refreshing is false.
        Screens.until(() -> !swipe.isRefreshing());
    }

    @Test
    public void leavingTheAppBeforeTheScreensLoadIsQuiet() throws Exception {
        // This test builds the activity itself instead of using Screens.main(), so it starts the
        // feed server explicitly.
        FeedServer.startOnce();
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = app.get();
        FragmentManager fragments = main.getSupportFragmentManager();
        Screens.until(() -> Screens.current(main) instanceof FragmentHome);
        // Two requests are left in flight: the event's details and, after the next navigation, the
        // story's page.
        navigation(main).navToEventDetails("alab", "m-footbl", "101");
        fragments.executePendingTransactions(); // the event is requested
        navigation(main).navToStory("alab", new Story("/genrel/101-recap.html", "Alab pulls away from Crestview, 31-20"));
        fragments.executePendingTransactions(); // the story's page is requested
        // Takes the activity through pause, stop and destroy while those requests are still
        // pending.
        app.pause().stop().destroy();

        // Keeps polling for two seconds of wall-clock time so the late responses are delivered
        // after destroy. The test passes if handling them throws nothing.
        long answered = System.currentTimeMillis() + 2000;
        Screens.until(() -> System.currentTimeMillis() > answered);
    }

    /**
     * Reaches the activity's private NavigationManager by reflection, so a test can go straight to
     * a screen without clicking through.
     */
    private static NavigationManager navigation(MainActivity main) {
        return ReflectionHelpers.getField(main, "m_navigationManager");
    }

    /**
     * Opens Football from the "All Sports" menu and waits for a known headline, so callers get a
     * list whose news has already loaded.
     */
    private static StickyListHeadersListView footballHome(MainActivity main) throws Exception {
        Screens.clickMenu(main, "All Sports", "Football");
        FragmentSportHome home = Screens.open(main, FragmentSportHome.class);
        StickyListHeadersListView list = list(home.getView(), R.id.list_home);
        Screens.until(() -> rows(list).contains("Carter named offensive player of the week"));
        return list;
    }

    private static StickyListHeadersListView list(View view, int id) {
        return (StickyListHeadersListView) view.findViewById(id);
    }

    /** The texts of every row the list's adapter makes. */
    private static String rows(StickyListHeadersListView list) {
        // Each row is built with a null convertView, so every position gets a fresh view,
        // including rows that are off screen. With one line per row, a contains check can match
        // any single row's text.
        ListAdapter adapter = list.getAdapter();
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            texts.append(Screens.texts(adapter.getView(i, null, list.getWrappedList()))).append('\n');
        }
        return texts.toString();
    }
}
