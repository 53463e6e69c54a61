/*
 * Drives the Games tab from the sports list through each game screen, using the feed server behind
 * AppTest. GamesActivity routes to LiveGame, PostGame or PreGame depending on the sport picked,
 * and the tests read the scores, headers and list rows of that screen. A Store subclass answers
 * the purchase-state query, so live audio can be tried both unpaid and paid.
 */
package com.renvivex.sportsapp.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.android.vending.billing.MarketBillingService;
import com.renvivex.sportsapp.android.Conf;
import com.renvivex.sportsapp.android.alab.R;
import com.renvivex.sportsapp.android.models.ScheduleItem;

import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GamesTest extends AppTest {
	/** The Games tab of the sport, as it routes. */
	static <T extends GamesBaseActivity> T games(String code, String name, Class<T> route) {
		// The sport must be picked before GamesActivity starts, because the routing reads Conf's
		// sport.
		pick(code, name);
		GamesActivity games = start(GamesActivity.class, new Intent());
		// Routing waits on feed data, so the helper first waits until some activity has been
		// started.
		waitFor("the game screen", () -> shadowOf(games).peekNextStartedActivity() != null);
		// GamesActivity only routes, so it must already be finishing when its target starts.
		assertTrue(games.isFinishing());
		return next(games, route);
	}

	/**
	 * Reads the rows from the game screen's own adapter and list.
	 */
	static List<String> rows(GamesBaseActivity game) {
		return rows(game.adapter, game.list);
	}

	@Test
	public void aGameUnderWayOpensLiveCoverage() {
		LiveGameActivity live = games("m-footbl", "Football", LiveGameActivity.class);
		// Both the list rows and the home score must be filled before any assertion, because they
		// appear at separate times.
		waitFor("the summary", () -> !rows(live).isEmpty() && live.homeScore.getText().length() > 0);
		assertEquals("Gameday: Live Coverage", live.sectionHeader.getText().toString());
		assertEquals("10", live.homeScore.getText().toString());
		assertEquals("7", live.visitScore.getText().toString());
		List<String> rows = rows(live);
		assertTrue(rows.toString(), rows.contains("Gameday Play-By-Play"));
		assertTrue(rows.toString(), rows.contains("Leaders"));
	}

	@Test
	public void aGameFinishedTodayOpensPostGame() {
		PostGameActivity post = games("m-baskbl", "Men's Basketball", PostGameActivity.class);
		assertEquals("Gameday: Post Game Coverage", post.sectionHeader.getText().toString());
		assertEquals("Final Score", post.contextView.getText().toString());
		waitFor("the box score and news", () -> rows(post).contains("News") && rows(post).contains("Gameday Boxscore"));
		assertEquals("68", post.visitScore.getText().toString());
		assertEquals("61", post.homeScore.getText().toString());
		// The visitors won 68 to 61, so only the visitors' winner mark shows.
		assertEquals(View.VISIBLE, post.visitWinner.getVisibility());
		assertEquals(View.INVISIBLE, post.homeWinner.getVisibility());
	}

	@Test
	public void postGameShowsItsPostgameStories() {
		PostGameActivity post = games("m-baskbl", "Men's Basketball", PostGameActivity.class);
		waitFor("the postgame story", () -> rows(post).contains("Second-half run lifts Alab at Crestview"));
	}

	@Test
	public void aGameScreenWithoutAGameStillOpens() {
		pick("w-volley", "Women's Volleyball");
		PreGameActivity pre = start(PreGameActivity.class, new Intent());
		PostGameActivity post = start(PostGameActivity.class, new Intent());
		// Neither screen gets a "game" extra, yet both still fill their News section.
		waitFor("the news", () -> rows(pre).contains("News") && rows(post).contains("News"));
	}

	@Test
	public void aFailedEventFeedStillEndsTheLoading() {
		pick("w-volley", "Women's Volleyball");
		ScheduleItem game = new ScheduleItem();
		// The game starts one hour from now, so it belongs on PreGame.
		game.dateTime = new Date(System.currentTimeMillis() + 3600000L);
		game.eventId = 399; // not in the event feed
		start(PreGameActivity.class, new Intent().putExtra("game", game));
		// reduce keeps the last element, so this picks the most recently shown progress dialog.
		Dialog loading = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).reduce((a, b) -> b).get();
		// The event lookup fails, and the test passes only if the progress dialog is still
		// dismissed.
		waitFor("the loading to end", () -> !loading.isShowing());
	}

	@Test
	public void theNextGameOpensPreGameWithItsStories() {
		PreGameActivity pre = games("w-volley", "Women's Volleyball", PreGameActivity.class);
		// A game that has not started shows "--" in place of a score.
		assertEquals("--", pre.homeScore.getText().toString());
		assertTrue(pre.sectionHeader.getText().toString().startsWith("Gameday: "));
		waitFor("the stories", () -> rows(pre).contains("Pregame"));
		assertTrue(rows(pre).toString(), rows(pre).contains("Volleyball opens league play at Brookfield"));
		// The countdown text has the form "N days, ...", so the timer has run once at least.
		assertTrue("the countdown runs", pre.timeView.getText().toString().contains("days, "));
	}

	@Test
	public void aSectionHeaderTapOpensNothingAndAStoryTapOpensIt() {
		PostGameActivity post = games("m-baskbl", "Men's Basketball", PostGameActivity.class);
		waitFor("the news", () -> rows(post).contains("News"));
		int header = rows(post).indexOf("News") + 1; // the game header is list row 0
		shadowOf(post.list).performItemClick(header);
		// A tap on the section header starts no activity.
		assertEquals(null, shadowOf(post).getNextStartedActivity());
		// The row right after the header is the first story, and it opens in NewsDetailActivity.
		shadowOf(post.list).performItemClick(header + 1);
		next(post, NewsDetailActivity.class);

		PreGameActivity pre = games("w-volley", "Women's Volleyball", PreGameActivity.class);
		waitFor("the stories", () -> rows(pre).contains("Pregame"));
		// This taps the "Pregame" header (rows index plus the header offset), which must also
		// start nothing.
		shadowOf(pre.list).performItemClick(rows(pre).indexOf("Pregame") + 1);
		assertEquals(null, shadowOf(pre).getNextStartedActivity());
	}

	@Test
	public void theFanCornerOpensTheShopAndAlerts() {
		LiveGameActivity live = games("m-footbl", "Football", LiveGameActivity.class);
		// The merchandise link is visible only after its data has loaded.
		waitFor("the links", () -> fanCorner(live).findViewById(R.id.merchandise).getVisibility() == View.VISIBLE);
		fanCorner(live).findViewById(R.id.merchandise).performClick();
		Intent shop = shadowOf(live).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, shop.getAction());
		// The shop opens as an ACTION_VIEW intent on the school's shop URL.
		assertEquals("http://shop.alab.example/athletics", shop.getDataString());
		fanCorner(live).findViewById(R.id.alerts).performClick();
		next(live, NotificationsActivity.class);
	}

	/** The fan corner row as the list shows it. */
	static View fanCorner(GamesBaseActivity game) {
		// Each row is built fresh from the adapter with no recycled view, and the fan corner is
		// the first row that holds a live_audio button.
		for (int i = 0; i < game.adapter.getCount(); i++) {
			View row = game.adapter.getView(i, null, game.list);
			if (row != null && row.findViewById(R.id.live_audio) != null) return row;
		}
		// Throws rather than returning null, so a missing row fails the test with a clear message.
		throw new AssertionError("no fan corner");
	}

	/** A store whose answers the test sets. */
	static class Store extends MarketBillingService {
		/**
		 * state is the answer given for every product (CANCELED unless a test sets it), and
		 * purchases counts the queries, so tests can wait until the store has been asked.
		 */
		int state = CANCELED, purchases;

		Store() {
			super(RuntimeEnvironment.getApplication());
		}

		@Override
		protected int purchaseState(String productId) {
			// Counted before answering, so a waiter sees the count rise as soon as the query
			// happens.
			purchases++;
			return state;
		}
	}

	/** Live audio of the live football game, with billing checked at the sports list. */
	LiveGameActivity liveAudio(Store store) {
		// The store is installed before the sports list starts, because billing is checked there.
		store(store);
		LiveGameActivity live = games("m-footbl", "Football", LiveGameActivity.class);
		// Tapping live audio before billing is known would test nothing, so this waits first.
		waitFor("billing supported", () -> AndroidSportsActivity.purchaseObserver.billingSupported);
		waitFor("the audio status", () -> ((Button) fanCorner(live).findViewById(R.id.live_audio)).getText().toString().equals("Listen Live"));
		return live;
	}

	@Test
	public void liveAudioUnpaidAsksForThePurchaseEveryTimeAndNeverPlays() {
		Store store = new Store();
		LiveGameActivity live = liveAudio(store);
		// Two taps show that a refusal is not remembered: each tap asks the store again.
		for (int tap = 1; tap <= 2; tap++) {
			live.liveAudioButton.performClick();
			final int taps = tap;
			// taps is a final copy of the loop counter, because the lambda cannot capture tap.
			waitFor("the store's answer", () -> store.purchases == taps);
			// Runs the posted answer on the main looper before checking that nothing unlocked.
			idle();
			assertFalse(Conf.liveContentUnlocked());
			assertEquals(View.GONE, live.findViewById(R.id.webview).getVisibility());
			assertEquals("Listen Live", live.liveAudioButton.getText().toString());
		}
	}

	@Test
	public void liveAudioPaidUnlocksAndPlays() {
		Store store = new Store();
		store.state = 0; // purchased
		LiveGameActivity live = liveAudio(store);
		live.liveAudioButton.performClick();
		// The first tap on a paid item only unlocks and does not play.
		waitFor("the unlock", Conf::liveContentUnlocked);
		// The second tap plays: the web player is shown, its page holds the audio URL, and the
		// button now offers to close it.
		live.liveAudioButton.performClick();
		WebView player = live.findViewById(R.id.webview);
		assertEquals(View.VISIBLE, player.getVisibility());
		assertTrue(shadowOf(player).getLastLoadDataWithBaseURL().data.contains("http://media.sportsdata.example/media/7104.mp3"));
		assertEquals("Close Player", live.liveAudioButton.getText().toString());
	}
}
