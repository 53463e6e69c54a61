/*
 * Robolectric tests for media features: the audio bar backed by PlaybackService, video playback,
 * the login and subscription gate on premium media, and the in-app game tracker page. The static
 * helpers drawer, event, eventMediaButton, find and nextService reach these screens and are
 * visible to other tests in the package. Robolectric only records service starts, so the audio
 * test takes each recorded intent with nextService and hands it to a ServiceController itself. It
 * also tells ShadowMediaPlayer how long the stream is and advances the main looper's clock to move
 * playback forward. The login tests rely on the feed server refusing sign-in and subscription, and
 * check that no token is stored and no service is started.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;
import android.webkit.WebView;

import com.cydevia.collegenetwork.gamedaylive.AudioPlayer.PlaybackService;
import com.cydevia.collegenetwork.gamedaylive.MainActivity;
import com.cydevia.collegenetwork.gamedaylive.R;
import com.cydevia.collegenetwork.gamedaylive.Screens;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.AVMedia;
import com.cydevia.collegenetwork.gamedaylive.ui.adapter.MediaListAdapter;
import com.cydevia.collegenetwork.gamedaylive.ui.util.ApplicationSettings;
import com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager;
import com.cydevia.collegenetwork.gamedaylive.ui.view.IconButton;
import com.cydevia.collegenetwork.gamedaylive.video.MovieActivity;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The media jobs: the audio bar, video, the login gate of premium media and the in-app web page. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {

    /** Clicks a group of the navigation drawer. */
    public static void drawer(MainActivity main, FragmentNavigationDrawer.NavigationGroup group) {
        // Renders each group view and matches on its tag. It then clicks by the group's flat
        // position, derived from its packed position, so the drawer's own click handling runs. If
        // no group matches, it throws AssertionError.
        ExpandableListView menu = (ExpandableListView) main.findViewById(R.id.list_menu);
        ExpandableListAdapter adapter = menu.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            View view = adapter.getGroupView(g, false, null, menu);
            if (view.getTag() == group) {
                menu.performItemClick(view, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), adapter.getGroupId(g));
                return;
            }
        }
        throw new AssertionError(group + " not in the drawer");
    }

    /** Opens an event's details as a game tile does. */
    static View event(MainActivity main, String sport, String id) throws Exception {
        // Uses the activity's private NavigationManager to open the details directly, with the
        // school argument fixed.
        NavigationManager navigation = ReflectionHelpers.getField(main, "m_navigationManager");
        navigation.navToEventDetails("alab", sport, id);
        return Screens.open(main, FragmentEventDetails.class).getView();
    }

    /** Opens an event's details and returns its media button with the label. */
    static View eventMediaButton(MainActivity main, String sport, String id, String label) throws Exception {
        event(main, sport, id);
        // Media buttons appear only once the event has loaded. The current fragment's view is
        // looked up again after the wait, because it is fetched fresh each time.
        Screens.until(() -> find(Screens.current(main).getView(), label) != null);
        return find(Screens.current(main).getView(), label);
    }

    static View find(View view, String texts) {
        // Depth-first search that matches only an IconButton whose texts, joined with no
        // separator, equal the label exactly. The first match wins, and null means none was found.
        if (view instanceof IconButton && String.join("", Screens.texts(view)).equals(texts)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), texts);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The service start the app asked for last, run as the system runs it. */
    static Intent nextService(Class<?> type) {
        // getNextStartedService removes the intent from Robolectric's queue, so successive calls
        // return successive starts. The asserts fail if there is none or it targets another class.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void freeAudioFromTheMediaListPlaysInTheAudioBar() throws Exception {
        MainActivity main = Screens.main();
        drawer(main, FragmentNavigationDrawer.NavigationGroup.Multimedia);
        final RecyclerView list = (RecyclerView) Screens.open(main, FragmentMediaList.class).getView().findViewById(R.id.list_media);
        final MediaListAdapter adapter = (MediaListAdapter) list.getAdapter();
        // Waits for more than three items, then scans for the position of media 7202.
        Screens.until(() -> adapter.getItemCount() > 3);
        int position = 0;
        while (!"7202".equals(adapter.getItem(position).media_id)) position++;
        // Scrolls to the row and lets a frame pass. findViewHolderForAdapterPosition returns null
        // for a row that has not been laid out.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame: the list lays out its rows
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Screens.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);

        // the device plays the stream: a minute long, ready at once
        Intent play = nextService(PlaybackService.class);
        // The service intent carries the media as JSON under "MEDIA"; decoding it gives the URL
        // the player will open.
        AVMedia media = new Gson().fromJson(play.getStringExtra("MEDIA"), AVMedia.class);
        // Registers that URL with a 60000 ms duration and no preparation delay, so the shadow
        // player prepares at once and reports its length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(media.getBestQualityMediaUrl()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Runs the service with that intent as start id 1; the pause and close commands later use
        // ids 2 and 3.
        ServiceController<PlaybackService> service = Robolectric.buildService(PlaybackService.class, play).create().startCommand(0, 1);
        View bar = main.findViewById(R.id.container_audio_player);
        // Advances 5.5 s of looper time. The total shows 01:00 for 60000 ms, the current time
        // 00:05 because 5500 ms truncates to 5 s, and the scrubber's max is the duration in ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));

        assertEquals(media.event_title, ((TextView) bar.findViewById(R.id.txt_media_title)).getText().toString());
        assertEquals("01:00", ((TextView) bar.findViewById(R.id.txt_total_time)).getText().toString());
        assertEquals("00:05", ((TextView) bar.findViewById(R.id.txt_current_time)).getText().toString());
        assertEquals(60000, ((SeekBar) bar.findViewById(R.id.bar_media_scrubber)).getMax());

        // Pause sends another service start. Running it as start id 2 pauses playback, so after
        // three more seconds the time still reads 00:05.
        bar.findViewById(R.id.btn_play_pause).performClick();
        service.withIntent(nextService(PlaybackService.class)).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("00:05", ((TextView) bar.findViewById(R.id.txt_current_time)).getText().toString());

        // back in the app later: the sticky broadcasts bring the bar back with the playback state
        MainActivity again = Screens.main();
        // A new activity shows the bar only once the sticky broadcasts arrive, so the test waits
        // for its view before reading the time.
        Screens.until(() -> again.findViewById(R.id.txt_current_time) != null);
        assertEquals("00:05", ((TextView) again.findViewById(R.id.txt_current_time)).getText().toString());

        // closing the bar stops the service
        again.findViewById(R.id.btn_close).performClick();
        // Close sends one more command, after which the service has called stopSelf. Destroying it
        // then lets the activity remove the bar.
        service.withIntent(nextService(PlaybackService.class)).startCommand(0, 3);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        Screens.until(() -> again.findViewById(R.id.txt_current_time) == null);
    }

    @Test
    public void aMediaRowWithoutAPictureHidesItsProgressBar() throws Exception {
        MainActivity main = Screens.main();
        // A single AVMedia with no fields set, so it has no picture. It is bound through a plain
        // FrameLayout parent as view type 0.
        MediaListAdapter adapter = new MediaListAdapter(main, List.of(new AVMedia()), null);
        MediaListAdapter.BaseViewHolder row = adapter.onCreateViewHolder(new FrameLayout(main), 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.progressBar2).getVisibility());
    }

    @Test
    public void freeVideoFromEventDetailsOpensTheMovieScreenOnItsUrl() throws Exception {
        MainActivity main = Screens.main();
        // The label must match the button's joined texts exactly; the free watch button starts the
        // movie screen.
        eventMediaButton(main, "m-footbl", "101", "Watch | FREE").performClick();
        Screens.until(() -> shadowOf(main).peekNextStartedActivity() != null);

        Intent movie = shadowOf(main).getNextStartedActivity();
        assertEquals(MovieActivity.class.getName(), movie.getComponent().getClassName());
        // Builds the recorded intent into a real activity. The VideoView is the first child of the
        // first child of the content frame.
        MovieActivity activity = Robolectric.buildActivity(MovieActivity.class, movie).setup().get();
        VideoView video = (VideoView) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals("http://api.gamedaylive.example/media/7102.mp4", shadowOf(video).getVideoURIString());
        // The shadow VideoView does not play on its own. Calling the prepared listener lets the
        // screen start playback, and calling the completion listener reports that the clip ended.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertTrue(video.isPlaying());
        shadowOf(video).getOnCompletionListener().onCompletion(null); // reports the clip ended
    }

    @Test
    public void premiumMediaAsksForALoginThatTheServiceRefuses() throws Exception {
        MainActivity main = Screens.main();
        eventMediaButton(main, "m-footbl", "101", "Listen | PREMIUM").performClick();
        // With no stored token, a premium item opens a login dialog tagged "LOGIN".
        Screens.until(() -> main.getSupportFragmentManager().findFragmentByTag("LOGIN") != null);

        View login = main.getSupportFragmentManager().findFragmentByTag("LOGIN").getView();
        ((EditText) login.findViewById(R.id.txt_email)).setText("fan@mail.example");
        ((EditText) login.findViewById(R.id.txt_password)).setText("secret");
        login.findViewById(R.id.btn_login).performClick();
        // ProgressDialog is an AlertDialog subclass, so it is excluded; the wait is for the alert
        // that follows the sign-in attempt.
        Screens.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));

        AlertDialog refusal = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("LOGIN FAILED", shadowOf(refusal).getTitle().toString());
        assertEquals("Sign-in is not available.", shadowOf(refusal).getMessage().toString());
        // A refused sign-in must leave no token stored, start no playback service and keep the
        // login dialog in place.
        assertNull(new ApplicationSettings(main).getUserAccessToken());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("LOGIN").isRemoving());
    }

    @Test
    public void aLoginClosedBeforeTheServiceAnswersStaysClosed() throws Exception {
        MainActivity main = Screens.main();
        eventMediaButton(main, "m-footbl", "101", "Listen | PREMIUM").performClick();
        Screens.until(() -> main.getSupportFragmentManager().findFragmentByTag("LOGIN") != null);
        DialogFragment login = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("LOGIN");
        ((EditText) login.getView().findViewById(R.id.txt_email)).setText("fan@mail.example");
        ((EditText) login.getView().findViewById(R.id.txt_password)).setText("secret");
        login.getView().findViewById(R.id.btn_login).performClick();
        // Dismisses the dialog right after submitting, before any answer.
        // executePendingTransactions removes the fragment at once.
        login.dismiss();
        main.getSupportFragmentManager().executePendingTransactions();

        // Polls for two seconds so the sign-in answer arrives. It must not bring back the dialog
        // or show an alert.
        long answered = System.currentTimeMillis() + 2000;
        Screens.until(() -> System.currentTimeMillis() > answered);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("LOGIN"));
        assertFalse(ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void aClosedVideoPlayerNoLongerHearsTheScreen() throws Exception {
        MainActivity main = Screens.main();
        // Puts the video player on the back stack and pops it at once, running its full
        // create-and-destroy cycle.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.container,
                FragmentVideoPlayer.newInstance("http://api.gamedaylive.example/media/7102.mp4")).addToBackStack(null).commit();
        main.getSupportFragmentManager().executePendingTransactions();
        main.getSupportFragmentManager().popBackStackImmediate();

        // Reads the decor view's private listener holder. After the pop, no system UI visibility
        // listener may remain registered there.
        Object screenListeners = ReflectionHelpers.getField(main.getWindow().getDecorView(), "mListenerInfo");
        assertNull(ReflectionHelpers.getField(screenListeners, "mOnSystemUiVisibilityChangeListener"));
    }

    @Test
    public void theGameTrackerLinkOpensTheInAppWebPage() throws Exception {
        MainActivity main = Screens.main();
        // Event 103 has a game tracker; its button becomes visible only after the event has
        // loaded.
        final View tracker = event(main, "m-footbl", "103").findViewById(R.id.btn_game_tracker);
        Screens.until(() -> tracker.getVisibility() == View.VISIBLE);
        tracker.performClick();
        // Waits until the web fragment is both current and resumed before reading its loaded URL
        // and the activity title.
        Screens.until(() -> Screens.current(main) instanceof FragmentWebView && Screens.current(main).isResumed());

        WebView page = (WebView) Screens.current(main).getView();
        // The loaded URL is the tracker page for event 103 with the event id and an app flag added
        // as query parameters.
        assertEquals("http://assets.example/schools/alab/gametracker/103.html?event=103&gamedayliveapp", shadowOf(page).getLastLoadedUrl());
        assertEquals("Game Tracker", main.getTitle().toString());
    }

    @Test
    public void premiumMediaWithAStoredLoginStillNeedsTheSubscriptionTheServiceRefuses() throws Exception {
        MainActivity main = Screens.main();
        // A stored token skips the login dialog. The server then refuses the subscription, so a
        // "Please Subscribe" alert appears and no service starts.
        new ApplicationSettings(main).setUserAccessToken("token-of-an-earlier-login");
        eventMediaButton(main, "m-footbl", "101", "Listen | PREMIUM").performClick();
        Screens.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));

        assertEquals("Please Subscribe", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("LOGIN"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
