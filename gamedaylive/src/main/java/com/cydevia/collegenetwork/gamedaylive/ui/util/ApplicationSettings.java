/*
 * Gives typed access to the app's default SharedPreferences for the user's first name, access
 * token, last interstitial time, launch count and rated flag. Every instance reads the same store,
 * which is reached through the application context, so a value written through one instance is
 * seen by all others. The setters write with apply(), which does not wait for the disk write, and
 * clear() writes with commit(), which waits.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Date;

public class ApplicationSettings {
	
	public static final String USER_FIRST_NAME = "USER_FIRST_NAME";
	public static final String MY_SPORTS = "MY_SPORTS";
	/**
	 * getUserAccessToken returns null when this key is unset, and MediaUtil treats null as not
	 * logged in.
	 */
	public static final String MEDIA_ACCESS_TOKEN = "MEDIA_ACCESS_TOKEN";
	/**
	 * Holds epoch milliseconds, not a formatted date.
	 */
	public static final String LAST_AD_TIME = "LAST_AD_TIME";
	public static final String LAUNCH_COUNT = "LAUNCH_COUNT";
	public static final String IS_APP_RATED = "IS_APP_RATED";
	private final SharedPreferences m_preferences;

    private Context context;

	public ApplicationSettings( Context context ) {
        this.context = context;
		m_preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
	}

	public String getUserFirstName() {
		return(m_preferences.getString(USER_FIRST_NAME, null));
	}

	public void setUserFirstName(String userFirstName) {
		SharedPreferences.Editor editor = m_preferences.edit();
		editor.putString(USER_FIRST_NAME, userFirstName);
		editor.apply();
	}
	
	public String getUserAccessToken() {
		return(m_preferences.getString(MEDIA_ACCESS_TOKEN, null));
	}

	public void setUserAccessToken(String userAccessToken) {
		SharedPreferences.Editor editor = m_preferences.edit();
		editor.putString(MEDIA_ACCESS_TOKEN, userAccessToken);
		editor.apply();
	}
	
	public Date getLastAdTime() {
		// A missing value reads as 0, which is the epoch, so callers comparing against now see it
		// as long past.
		return(new Date(m_preferences.getLong(LAST_AD_TIME, 0)));
	}

	public void setLastAdTime(Date lastAdTime) {
		SharedPreferences.Editor editor = m_preferences.edit();
		editor.putLong(LAST_AD_TIME, lastAdTime.getTime());
		editor.apply();
	}
	
	public int getLaunchCount() {
		return(m_preferences.getInt(LAUNCH_COUNT, 0));
	}
	
	public void incrementLaunchCount(){
		// Starts from the stored count, or 0 when unset, so the first call stores 1.
		int launchCount = getLaunchCount() + 1;
		
		SharedPreferences.Editor editor = m_preferences.edit();
		editor.putInt(LAUNCH_COUNT, launchCount);
		editor.apply();
	}
	
	public boolean isAppRated() {
		return(m_preferences.getBoolean(IS_APP_RATED, false));
	}

	public void setAppRated(boolean isAppRated) {
		SharedPreferences.Editor editor = m_preferences.edit();
		editor.putBoolean(IS_APP_RATED, isAppRated);
		editor.apply();
	}
	
	public void clear() {
		SharedPreferences.Editor editor = m_preferences.edit();
		editor.clear();
		// commit() writes at once and waits, unlike the apply() used by the setters.
		editor.commit();
	}
}
