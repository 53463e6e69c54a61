/*
 * Exercises the tabs inside one sport: News with its top-story gallery and lists, Audio & Video
 * and its player, Settings, and Alerts. Each test picks football first, because the tabs read the
 * sport from Conf. Assertions go by the visible texts of list rows and views, plus the intents the
 * screens start.
 */
package com.renvivex.sportsapp.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.renvivex.sportsapp.android.alab.R;
import com.urbanairship.push.PushManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TabsTest extends AppTest {
	@Test
	public void newsShowsTheTopStoriesAndTheListsAndOpensAStory() {
		pick("m-footbl", "Football");
		NewsActivity news = start(NewsActivity.class, new Intent());
		ListView list = news.findViewById(R.id.list);
		Gallery gallery = news.findViewById(R.id.gallery);
		// Five gallery items mean the news feed has arrived, so the list rows can be read.
		waitFor("the news", () -> gallery.getAdapter().getCount() == 5);
		List<String> rows = rows(list.getAdapter(), list);
		// Row 0 is left out of the comparison, and the rest alternate section headers and story
		// titles.
		assertEquals(rows.toString(), Arrays.asList("Football News", "Recruiting class ranked in top 40", "General News",
				"Athletics hall of fame names its 2011 class", "New turf for the practice fields"), rows.subList(1, rows.size()));

		// Position 2 is "Recruiting class ranked in top 40", so the story page must contain its
		// title and body.
		shadowOf(list).performItemClick(2);
		NewsDetailActivity story = next(news, NewsDetailActivity.class);
		assertEquals(View.VISIBLE, story.findViewById(R.id.share).getVisibility());
		String page = shadowOf((WebView) story.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("Recruiting class ranked in top 40") && page.contains("Twenty-two players signed"));
		story.findViewById(R.id.share).performClick();
		// Share goes through a chooser, so the real share intent sits in the started intent's
		// EXTRA_INTENT.
		Intent share = shadowOf(story).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://www.alab.example/news/recruits"));
	}

	@Test
	public void audioAndVideoListsTheClipsAndPlaysOne() {
		pick("m-footbl", "Football");
		AudioVideoActivity av = start(AudioVideoActivity.class, new Intent());
		ListView list = av.findViewById(R.id.list);
		waitFor("the clips", () -> list.getAdapter().getCount() > 0);
		List<String> rows = rows(list.getAdapter(), list);
		// Five rows: a Video header and its clip, then an Audio header and two clips.
		assertEquals(rows.toString(), 5, rows.size());
		assertEquals("Video", rows.get(0));
		// Each clip row ends with its time, here " 7:00 PM".
		assertTrue(rows.get(1).startsWith("Crestview at Alab (video) | ") && rows.get(1).endsWith(" 7:00 PM"));
		assertEquals("Audio", rows.get(2));
		assertTrue(rows.get(4).startsWith("Alab at Brookfield | "));
		// Position 1 is the video clip, and its player page embeds the clip's mp4 URL.
		shadowOf(list).performItemClick(1);
		MediaPlayerActivity player = next(av, MediaPlayerActivity.class);
		String page = shadowOf((WebView) player.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("http://media.sportsdata.example/media/7102.mp4"));
		// The player shows a "Flash Not Installed" alert, while the A/V tab stays open behind it.
		assertEquals("Flash Not Installed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertFalse("the A/V tab stays", av.isFinishing());
	}

	@Test
	public void thePlayerComesBackAfterAPause() {
		pick("m-footbl", "Football");
		Intent intent = new Intent().putExtra("link", "http://media.sportsdata.example/media/7102.mp4");
		// The controller is built directly and not through start, so AppTest's @After does not
		// pause it, and the test pauses it itself at the end.
		ActivityController<MediaPlayerActivity> player = Robolectric.buildActivity(MediaPlayerActivity.class, intent).setup();
		// After a pause and resume, the last loaded page still carries the link.
		player.pause().resume();
		String page = shadowOf((WebView) player.get().findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("http://media.sportsdata.example/media/7102.mp4"));
		player.pause();
	}

	@Test
	public void settingsShowThePushStateAndOpenFeedbackAndAlerts() {
		pick("m-footbl", "Football");
		// Push is off before Settings opens, so the row reads "Notifications: Off".
		PushManager.disablePush();
		SettingsActivity settings = start(SettingsActivity.class, new Intent());
		assertEquals("Notifications: Off", texts(settings.findViewById(R.id.push)));
		assertEquals("Terms of Service", texts(settings.findViewById(R.id.terms)));
		assertEquals("Version 1.0", texts(settings.findViewById(R.id.version)));
		settings.findViewById(R.id.feedback).performClick();
		// Feedback mail also goes through a chooser, and the first EXTRA_EMAIL address is checked.
		Intent mail = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("feedback@collegesports.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		settings.findViewById(R.id.push).performClick();
		next(settings, NotificationsActivity.class);
	}

	@Test
	public void alertsTurnPushOnAndTagTheChosenSports() {
		pick("m-footbl", "Football");
		PushManager.disablePush();
		NotificationsActivity alerts = start(NotificationsActivity.class, new Intent());
		LinearLayout sports = alerts.findViewById(R.id.push_holder);
		// Three sport rows mean the sports have loaded.
		waitFor("the sports", () -> sports.getChildCount() == 3);
		// While push is off, the sport checkboxes are disabled.
		assertFalse("off while push is off", sports.getChildAt(0).findViewById(R.id.checkbox).isEnabled());
		((CheckBox) alerts.findViewById(R.id.alerts_enabled)).setChecked(true);
		assertTrue(PushManager.shared().getPreferences().isPushEnabled());
		((CheckBox) sports.getChildAt(1).findViewById(R.id.checkbox)).setChecked(false);
		// Unchecking sport row 1 leaves the other two sports as push tags.
		assertEquals(new HashSet<String>(Arrays.asList("m-footbl", "w-volley")), PushManager.shared().getTags());
	}
}
