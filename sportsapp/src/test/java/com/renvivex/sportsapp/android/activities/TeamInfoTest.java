/*
 * Covers the Team Info tab and the AsyncImage cache behind its photos. The team helper picks a
 * sport, opens TeamInfoActivity and taps an entry, then the test reads that screen once its feed
 * is in: schedule, roster with bio swipes, staff, galleries. The last three tests call AsyncImage
 * directly with photo URLs from the feed server: a late answer must not replace a newer photo, a
 * failed page is not remembered as an image, and removed photos do not push out the ones kept.
 */
package com.renvivex.sportsapp.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvivex.sportsapp.android.alab.R;
import com.renvivex.sportsapp.android.views.AsyncImageView;
import com.teltedex.utils.AsyncImage;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class TeamInfoTest extends AppTest {
	/** The team tab's entry at the list position (the header is row 0), opened. */
	static <T extends Activity> T team(String code, String name, int position, Class<T> entry) {
		pick(code, name);
		TeamInfoActivity team = start(TeamInfoActivity.class, new Intent());
		shadowOf((ListView) team.findViewById(R.id.list)).performItemClick(position);
		return next(team, entry);
	}

	static ListView list(Activity a) {
		return a.findViewById(R.id.list);
	}

	@Test
	public void theScheduleSplitsRecentAndUpcomingAndOpensTheGames() {
		ScheduleActivity schedule = team("m-footbl", "Football", 1, ScheduleActivity.class);
		ListView list = list(schedule);
		waitFor("the schedule", () -> list.getAdapter().getCount() > 0);
		List<String> rows = rows(list.getAdapter(), list);
		assertEquals("Recent Events", rows.get(0));
		// endsWith skips the row's leading date text, and the row reads away team, score, "at",
		// home team, score.
		assertTrue(rows.get(1), rows.get(1).endsWith("Alab | 17 | at | Brookfield | 20"));
		assertTrue(rows.get(2), rows.get(2).endsWith("Crestview | 20 | at | Alab | 31"));
		assertEquals("Upcoming Events", rows.get(3));
		// Five rows: two headers, two recent games and one upcoming game.
		assertEquals(5, rows.size());
		shadowOf(list).performItemClick(1);
		// A recent game opens PostGame, and the upcoming row (position 4) opens PreGame.
		next(schedule, PostGameActivity.class);
		shadowOf(list).performItemClick(4);
		next(schedule, PreGameActivity.class);
	}

	@Test
	public void theRosterListsTheAthletesAndSwipesThroughTheirBios() {
		RosterActivity roster = team("m-footbl", "Football", 2, RosterActivity.class);
		ListView list = list(roster);
		waitFor("the roster", () -> list.getAdapter().getCount() > 0);
		// The header, then one "number | name | position" row per athlete, in feed order.
		assertEquals("[2011 Athlete Roster, 12 | Carter, Jon | QB, 4 | Mills, Dee | RB, 81 | Ortiz, Ray | WR]",
				rows(list.getAdapter(), list).toString());
		// Position 2 is Mills, Dee, whose bio lists number, position, class, height, weight and
		// hometown.
		shadowOf(list).performItemClick(2);
		RosterDetailActivity detail = next(roster, RosterDetailActivity.class);
		TextView name = detail.findViewById(R.id.name);
		waitFor("the bio", () -> name.getText().length() > 0);
		assertEquals("Mills, Dee | #4 | RB | So. | 5-10 | 195 | Dothan, AL", texts((View) name.getParent()));

		// a swipe from left to right steps to the next athlete
		View swipe = detail.findViewById(R.id.swipe);
		int[] at = new int[2];
		swipe.getLocationInWindow(at);
		// y is the vertical middle of the swipe view in window coordinates, so all three events
		// land on it.
		float y = at[1] + swipe.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Down at x=20, a move to 150, then up at 300 within 60 ms: a quick left-to-right drag
		// sent through the activity's own dispatch.
		detail.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
		detail.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, 150, y, 0));
		detail.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 300, y, 0));
		// Ortiz, Ray is the roster row after Mills, Dee.
		waitFor("the next bio", () -> name.getText().toString().equals("Ortiz, Ray"));
	}

	@Test
	public void theStaffRosterListsTheHeadCoachFirst() {
		RosterActivity staff = team("m-footbl", "Football", 3, RosterActivity.class);
		ListView list = list(staff);
		waitFor("the staff", () -> list.getAdapter().getCount() > 0);
		assertEquals("[2011 Coaches and Staff, Grant, Lee | Head Coach, Bauer, Tom | Assistant Coach]", rows(list.getAdapter(), list).toString());
		shadowOf(list).performItemClick(1);
		RosterDetailActivity detail = next(staff, RosterDetailActivity.class);
		TextView name = detail.findViewById(R.id.name);
		waitFor("the bio", () -> name.getText().length() > 0);
		assertEquals("Grant, Lee", name.getText().toString());
		// A staff bio hides the player-only details but keeps their space (INVISIBLE, not GONE).
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.player_detail).getVisibility());
	}

	@Test
	public void theGalleriesOpenTheirPhotos() {
		GalleryListActivity galleries = team("m-footbl", "Football", 4, GalleryListActivity.class);
		ListView list = list(galleries);
		waitFor("the galleries", () -> list.getAdapter().getCount() > 0);
		assertEquals("[Image Galleries, Football at Brookfield, Football vs Crestview]", rows(list.getAdapter(), list).toString());
		// Position 2 is "Football vs Crestview", and the grid header names that gallery.
		shadowOf(list).performItemClick(2);
		GalleryGridActivity grid = next(galleries, GalleryGridActivity.class);
		assertEquals("Gallery: Football vs Crestview", texts(grid.findViewById(R.id.list_header)));
		GridView photos = grid.findViewById(R.id.grid);
		waitFor("the photos", () -> photos.getAdapter().getCount() == 3);
		shadowOf(photos).performItemClick(0);
		GalleryViewerActivity viewer = next(grid, GalleryViewerActivity.class);
		assertEquals("Photo by: Sam Lee", texts(viewer.findViewById(R.id.list_header)));
		AsyncImageView photo = viewer.findViewById(R.id.image);
		// The viewer's image URL points at the photo server.
		assertTrue(photo.url, photo.url.startsWith("http://grfx.sportsdata.example/"));
		assertFalse(viewer.isFinishing());
	}

	/**
	 * Shared prefix of the photo URLs used by the cache tests below.
	 */
	static final String PHOTOS = "http://grfx.sportsdata.example/photos/cache/";

	@Test
	public void aLateAnswerForAnEarlierPhotoLeavesTheCurrentOneShown() throws Exception {
		// Caches current.jpg first, so asking for it later answers at once from the cache.
		AsyncImage.getBlocking(PHOTOS + "current.jpg", null, null);
		AsyncImageView photo = new AsyncImageView(RuntimeEnvironment.getApplication());
		idle();
		// earlier.jpg is not cached and is fetched in the background, while current.jpg is shown
		// at once.
		photo.getUrl(PHOTOS + "earlier.jpg");
		photo.getUrl(PHOTOS + "current.jpg");
		Bitmap current = ((BitmapDrawable) photo.imageView.getDrawable()).getBitmap();
		long end = System.currentTimeMillis() + 15000;
		while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) Thread.sleep(20);
		idle();
		// Once that late answer has run, the current photo's bitmap must still be the one shown.
		assertSame(current, ((BitmapDrawable) photo.imageView.getDrawable()).getBitmap());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPageThatIsNoImageFailsAgainWhenAskedAgain() {
		final AtomicReference<Object> answer = new AtomicReference<Object>();
		AsyncImage.AsyncImageCB cb = new AsyncImage.AsyncImageCB() {
			public void gotImage(Bitmap image) { answer.set("image " + image); }
			public void requestFailed(Exception e) { answer.set(e); }
		};
		// The page exists but is not an image, so the blocking call reports a failure to cb.
		AsyncImage.getBlocking(PHOTOS + "missing", cb, null);
		assertTrue(answer.get() instanceof Exception);
		answer.set(null);
		// Asked again without blocking, it must fail again and not answer with an image.
		AsyncImage.getImage(PHOTOS + "missing", cb);
		waitFor("the second answer", () -> answer.get() != null);
		assertTrue(String.valueOf(answer.get()), answer.get() instanceof Exception);
	}

	@Test
	public void removedPhotosLeaveRoomForTheOthers() {
		AsyncImage.getBlocking(PHOTOS + "kept.jpg", null, null);
		// Sixty load-and-remove cycles of another photo must not push kept.jpg out of the cache.
		for (int i = 0; i < 60; i++) {
			AsyncImage.getBlocking(PHOTOS + "other.jpg", null, null);
			AsyncImage.removeImage(PHOTOS + "other.jpg");
		}
		final AtomicReference<Bitmap> hit = new AtomicReference<Bitmap>();
		AsyncImage.getImage(PHOTOS + "kept.jpg", new AsyncImage.AsyncImageCB() {
			public void gotImage(Bitmap image) { hit.set(image); }
		});
		// hit is set before getImage returns only when the photo is answered from the cache.
		assertNotNull("a cached photo answers at once", hit.get());
	}
}
