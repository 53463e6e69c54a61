/*
 * Robolectric tests of the splash and main activities, push opening, the upgrade and rating
 * dialogs, and error reporting, run against the FeedServer stub. Each test builds its activities
 * itself and advances the main looper by fixed times so that timed steps run. Results are read
 * back through shadows: started intents, shown dialogs and registered receivers. Asynchronous
 * loads are awaited with polling conditions. The test instance also subscribes to the app's event
 * bus to collect UnexpectedError events.
 */
package com.cydevia.collegenetwork.gamedaylive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.UserHandle;
import android.preference.PreferenceManager;
import android.widget.ExpandableListView;

import com.cydevia.collegenetwork.gamedaylive.lib.domain.NewsItem;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SchoolPromotion;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SportsEvent;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.UnexpectedError;
import com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentEventDetails;
import com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentHome;
import com.cydevia.collegenetwork.gamedaylive.ui.util.ApplicationSettings;
import com.parse.ParsePushBroadcastReceiver;
import com.squareup.otto.Subscribe;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import stubs.feeds.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void splashOpensMainWhichLoadsSchoolSportsFacilitiesAndHomeFeed() throws Exception {
        FeedServer.startOnce();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Three seconds of looper time lets the splash's delayed step run and start the next
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Main is built from the exact intent the splash started, so any extras the splash passes
        // along reach it.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The title is checked on the activity and also as the only text in the toolbar.
        FragmentHome home = Screens.open(main, FragmentHome.class);
        assertEquals("Alab Gameday Live", main.getTitle().toString());
        assertEquals(List.of("Alab Gameday Live"), Screens.texts(main.findViewById(R.id.toolbar_main)));

        ExpandableListView menu = (ExpandableListView) main.findViewById(R.id.list_menu);
        List<String> menuTexts = new ArrayList<>();
        // Each menu group is expanded and its child rows' texts are collected, so the check covers
        // sports and facilities from the loaded school data.
        for (int g = 0; g < menu.getExpandableListAdapter().getGroupCount(); g++) {
            menu.expandGroup(g);
            for (int c = 0; c < menu.getExpandableListAdapter().getChildrenCount(g); c++) {
                menuTexts.addAll(Screens.texts(menu.getExpandableListAdapter().getChildView(g, c, false, null, menu)));
            }
        }
        assertTrue(menuTexts.toString(), menuTexts.contains("Men's Basketball") && menuTexts.contains("Alab Stadium"));

        StickyListHeadersListView list = (StickyListHeadersListView) home.getView().findViewById(R.id.list_home);
        List<Class<?>> rows = new ArrayList<>();
        // Rows arrive asynchronously, so the test waits for a non-empty adapter before reading
        // item classes.
        Screens.until(() -> list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getItem(i).getClass());
        }
        assertTrue(rows.toString(), rows.contains(SchoolPromotion.class) && rows.contains(SportsEvent.class) && rows.contains(NewsItem.class));
    }

    @Test
    public void splashWaitsAgainAfterAPauseAndOpensMainOnce() throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        // A pause one second into the wait must cancel the pending start: three more seconds pass
        // and nothing is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash).getNextStartedActivity());
        // After resuming, the full wait runs again and exactly one start follows; the second read
        // is null because each getNextStartedActivity call consumes the intent it returns.
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void playbackChangesAreTakenOnlyFromTheAppItself() throws Exception {
        Screens.main();
        List<Integer> flags = new ArrayList<>();
        // Collects the registration flags of every receiver for the audio-player change action.
        // Exactly one must exist, registered as not exported, so other apps cannot deliver that
        // broadcast.
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (receiver.intentFilter.hasAction("com.cydevia.collegenetwork.collegesportsliveapp.AudioPlayer.CHANGE")) {
                flags.add(receiver.flags);
            }
        }
        assertEquals(List.of(Context.RECEIVER_NOT_EXPORTED), flags);
    }

    @Test
    public void pushOpenGoesThroughTheSplashToTheEvent() throws Exception {
        FeedServer.startOnce();
        // The receiver starts the launcher through a task stack, which Robolectric doesn't record: the context keeps it.
        Intent[] launch = new Intent[1];
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public int startActivitiesAsUser(Intent[] intents, Bundle options, UserHandle user) {
                // The last intent of a started stack is the one shown on top, so it is kept as the
                // launch target.
                launch[0] = intents[intents.length - 1];
                return 0;
            }
        };
        // An event-start push for sport m-footbl and event 103 must enter the app through the
        // splash.
        new ParsePushBroadcastReceiver().onReceive(context, new Intent(ParsePushBroadcastReceiver.ACTION_PUSH_OPEN).putExtra(
                ParsePushBroadcastReceiver.KEY_PUSH_DATA, "{\"alert_type\":\"eventStart\",\"sport\":\"m-footbl\",\"eventID\":\"103\"}"));
        assertEquals(SplashActivity.class.getName(), launch[0].getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Main receives the intent the splash forwarded, which must still carry the event so the
        // event-details screen opens and shows the expected text.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        FragmentEventDetails details = Screens.open(main, FragmentEventDetails.class);
        Screens.until(() -> Screens.shows(details.getView(), "Dalmont"));
    }

    @Test
    public void upgradeWarningOffersTheStoreAndHomeStillLoads() throws Exception {
        // With this school code set before main starts, main must show that school's title and an
        // upgrade warning.
        GameDayLiveApplication.get(RuntimeEnvironment.getApplication()).setSchoolCode("brk");
        MainActivity main = Screens.main();
        assertEquals("Brookfield Gameday Live", main.getTitle().toString());
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        Screens.assertShows(warning.getWindow().getDecorView(), "A new version of Brookfield Gameday Live is available. Go Brookfield!");
        // The warning cannot be cancelled with Back, so the user must choose one of its buttons.
        assertFalse(shadowOf(warning).isCancelable());
        assertEquals("NOT NOW", warning.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The positive button must open the store details page for this package; idling the looper
        // lets the click's activity start run.
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
    }

    /**
     * Filled by onError, which the bus calls for each UnexpectedError posted while this test is
     * registered.
     */
    final List<UnexpectedError> errors = new ArrayList<>();

    @Subscribe
    public void onError(UnexpectedError error) {
        errors.add(error);
    }

    @Test
    public void failedLoadsShowOneErrorAlert() throws Exception {
        MainActivity main = Screens.main();
        GameDayLiveApplication.get(main).getBus().register(this);
        // The same failing event load is requested twice: both attempts must post an error, but
        // only one alert may appear.
        main.m_navigationManager.navToEventDetails("alab", "m-footbl", "999");
        main.m_navigationManager.navToEventDetails("alab", "m-footbl", "999");
        Screens.until(() -> errors.size() == 2);
        // Robolectric records every dialog shown during this test, so a count of 1 means the
        // second error opened no alert.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Screens.assertShows(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "The server answered 404");
    }

    @Test
    public void ratePromptComesEverySeventhLaunchUntilRated() throws Exception {
        ApplicationSettings settings = new ApplicationSettings(RuntimeEnvironment.getApplication());
        // The launch count already reads 1 before main starts, and at that count no rating prompt
        // appears.
        assertEquals(1, settings.getLaunchCount());
        Screens.main();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // At a count of 7 the prompt appears. Answering yes and then the negative button of the
        // follow-up dialog must mark the app rated.
        setLaunchCount(7);
        Screens.main();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        Screens.assertShows(prompt.getWindow().getDecorView(), "Are you enjoying");
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.isAppRated());

        // Clears the recorded dialogs so the next null check sees only this launch's dialogs.
        ShadowAlertDialog.reset();
        // Fourteen is also a multiple of 7, so the missing prompt comes from the rated flag, not
        // the count.
        setLaunchCount(14);
        Screens.main();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Writes synchronously to the default shared preferences under the settings key, so the next
     * main launch reads this count.
     */
    private static void setLaunchCount(int count) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt(ApplicationSettings.LAUNCH_COUNT, count).commit();
    }
}
