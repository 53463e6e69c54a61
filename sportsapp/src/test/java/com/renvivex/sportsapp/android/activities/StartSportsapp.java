/*
 * Renders the first two screens a user sees and saves each as a text file and a PNG. The start
 * method walks from splash to sports list and calls show at each stop. show lets pending UI work
 * finish, joins the visible texts (and those of any showing alert dialog), and draws the window's
 * decor view into a bitmap.
 */
package com.renvivex.sportsapp.android.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.renvivex.sportsapp.android.alab.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start command (README "Start"): runs the launcher activity with the feed server and the
 * store stand-in, follows it to the sports list and writes each screen's texts and picture to
 * target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartSportsapp extends AppTest {
	@Test
	public void start() throws Exception {
		SplashActivity splash = start(SplashActivity.class, new Intent());
		show(splash, "1-splash");
		waitFor("the sports list to open", () -> shadowOf(splash).peekNextStartedActivity() != null);
		SportsListActivity sports = next(splash, SportsListActivity.class);
		ListView list = sports.findViewById(R.id.list);
		// Waits for more than two rows and no footer view, so the picture shows the loaded list.
		waitFor("the sports", () -> list.getAdapter().getCount() > 2 && list.getFooterViewsCount() == 0);
		show(sports, "2-sports-list");
	}

	static void show(Activity activity, String name) throws Exception {
		// Runs pending main-looper work, so the captured screen is up to date.
		idle();
		File dir = new File("target/start");
		dir.mkdirs();
		View screen = activity.getWindow().getDecorView();
		String texts = texts(screen);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Only a dialog that is still showing is added, marked "[dialog]" after the screen texts.
		if (dialog != null && dialog.isShowing()) texts += "\n[dialog] " + texts(dialog.getWindow().getDecorView());
		Files.write(new File(dir, name + ".txt").toPath(), (texts + "\n").getBytes(StandardCharsets.UTF_8));
		System.out.println(name + ": " + texts);
		// The bitmap has the decor view's size, and the real pixels come from the native graphics
		// mode set on the class.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// try-with-resources closes the PNG file even if compress throws.
		try (OutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
