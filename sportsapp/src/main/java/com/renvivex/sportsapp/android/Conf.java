package com.renvivex.sportsapp.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.urbanairship.push.PushManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's shared state: the school, the chosen sport and the ids of the feed being loaded, which
 * getString fills into the feed templates. The purchase and prompt flags live in the app's
 * preferences.
 */
public class Conf {
	public static final String SCHOOL_CODE = "alab";

	public static Context appContext;

	public static String SPORT_CODE = "";
	public static String SPORT_NAME = "";
	public static int schoolYear;
	public static int eventId;
	public static int mediaId;
	public static int bioId;

	/**
	 * Live game refresh period in ms by sport code; a sport not listed refreshes every 30 s.
	 */
	public static Map<String, Long> liveGameRefreshRates = new HashMap<String, Long>();

	public static final String PREFS = "sportsapp";
	public static final String LIVE_CONTENT_UNLOCKED = "liveContentUnlocked";
	private static final int RATING_LAUNCHES = 5;

	public static String getString(String template) {
		return template.replace("${schoolCode}", SCHOOL_CODE)
				.replace("${sportCode}", SPORT_CODE)
				.replace("${schoolYear}", "" + schoolYear)
				.replace("${eventId}", "" + eventId)
				.replace("${mediaId}", "" + mediaId);
	}

	public static String getSchoolLogo(String code) {
		return "http://grfx.sportsdata.example/schools/" + code + "/images/logo.png";
	}

	/**
	 * True once the store has reported live audio as purchased.
	 */
	public static boolean liveContentUnlocked() {
		return appContext != null && prefs(appContext).getBoolean(LIVE_CONTENT_UNLOCKED, false);
	}

	public static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * On the first start only, asks whether to turn on game alerts.
	 */
	public static void promptForAlerts(Activity activity) {
		final SharedPreferences prefs = prefs(activity);
		if (prefs.getBoolean("promptedForAlerts", false)) return;
		prefs.edit().putBoolean("promptedForAlerts", true).commit();
		new AlertDialog.Builder(activity)
			.setTitle("Game Alerts")
			.setMessage("Would you like to receive alerts for your teams' games?")
			.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					PushManager.enablePush();
				}
			})
			.setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					PushManager.disablePush();
				}
			})
			.show();
	}

	/**
	 * Counts the starts and, on the fifth, asks once for a rating in the store.
	 */
	public static void begForRating(final Activity activity) {
		SharedPreferences prefs = prefs(activity);
		int launches = prefs.getInt("launches", 0) + 1;
		prefs.edit().putInt("launches", launches).commit();
		if (launches != RATING_LAUNCHES) return;
		new AlertDialog.Builder(activity)
			.setTitle("Rate this app")
			.setMessage("If you enjoy this app, please take a moment to rate it.")
			.setPositiveButton("Rate it", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					activity.startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + activity.getPackageName())));
				}
			})
			.setNegativeButton("No thanks", null)
			.show();
	}
}
