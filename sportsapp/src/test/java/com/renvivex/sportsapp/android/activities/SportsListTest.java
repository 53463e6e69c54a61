/*
 * Covers the sports list: reaching it from the splash screen, the first-start alert prompt,
 * opening a sport's news, and switching sport with the nav bar dropdown. Conf.SPORT_CODE is
 * checked after each pick, because the tabs read the sport from there.
 */
package com.renvivex.sportsapp.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.renvivex.sportsapp.android.Conf;
import com.renvivex.sportsapp.android.alab.R;
import com.urbanairship.push.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SportsListTest extends AppTest {
	@Test
	public void splashLoadsTheSportsListWhoseSportOpensItsNews() {
		SplashActivity splash = start(SplashActivity.class, new Intent());
		waitFor("the sports list to open", () -> shadowOf(splash).peekNextStartedActivity() != null);
		SportsListActivity sports = next(splash, SportsListActivity.class);
		ListView list = sports.findViewById(R.id.list);
		waitFor("the sports", () -> rows(list.getAdapter(), list).contains("Women's Volleyball"));
		// Football is adapter row 2, and the same position is tapped below.
		assertEquals("Football", rows(list.getAdapter(), list).get(2));

		// the first start offers alerts
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Game Alerts", shadowOf(prompt).getTitle().toString());
		// Push is turned off first, so only the prompt's positive button can turn it on.
		PushManager.disablePush();
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(PushManager.shared().getPreferences().isPushEnabled());

		// Position 2 is Football, so afterwards Conf holds m-footbl and the nav bar shows that
		// name.
		shadowOf(list).performItemClick(2);
		NewsActivity news = next(sports, NewsActivity.class);
		assertEquals("m-footbl", Conf.SPORT_CODE);
		assertEquals("Football", texts(news.findViewById(R.id.navbar_sport_name)));
	}

	@Test
	public void backToTheListAndAnotherSportKeepsTheDropdown() {
		pick("m-footbl", "Football");
		// Finishing News returns to the list, as the Back key would.
		start(NewsActivity.class, new Intent()).finish(); // back to the list
		pick("m-baskbl", "Men's Basketball");
		NewsActivity news = start(NewsActivity.class, new Intent());
		// The dropdown's parent must still be visible after a second sport is picked.
		assertEquals(View.VISIBLE, ((View) news.findViewById(R.id.navbar_dropdown).getParent()).getVisibility());
	}

	@Test
	public void theDropdownSwitchesToAnotherSportsNews() {
		pick("m-footbl", "Football");
		NewsActivity news = start(NewsActivity.class, new Intent());
		news.findViewById(R.id.navbar_dropdown).performClick();
		waitFor("the sport picker", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Select your sport", shadowOf(picker).getTitle().toString());
		// Picker item 1 is Men's Basketball, so the sport code becomes m-baskbl.
		shadowOf(picker).clickOnItem(1);
		assertEquals("m-baskbl", Conf.SPORT_CODE);
		// The switch closes the current News tab and starts a fresh one for the new sport.
		assertTrue("the old tab is closed", news.isFinishing());
		next(news, NewsActivity.class);
	}
}
