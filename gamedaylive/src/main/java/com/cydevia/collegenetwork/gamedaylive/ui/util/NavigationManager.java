/*
 * Routes the main activity between screens. Each navTo method builds a fragment and, depending on
 * whether the device is a tablet, does one of four things: replaces the main container, fills both
 * the main and right containers, slides the fragment into the right panel, or shows it as a
 * dialog. Back stack entries are named with the SHOW_ constants. navToHome pops back to the HOME
 * entry, and onBackPressed reads the top two entry names to decide whether to consume back and
 * whether to show the right panel and ad. External links leave the app through ACTION_VIEW
 * intents. The audio player lives in its own container outside the back stack and is tracked
 * through m_currentAudio.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.util;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.cydevia.collegenetwork.gamedaylive.MainActivity;
import com.cydevia.collegenetwork.gamedaylive.MapsActivity;
import com.cydevia.collegenetwork.gamedaylive.R;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.AVMedia;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.BioEntry;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.NewsItem;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SchoolMetadata;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SportFacilities;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.Story;
import com.cydevia.collegenetwork.gamedaylive.lib.service.Log;
import com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentAudioPlayer;
import com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentDebugSettings;
import com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentEventDetails;
import com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentHome;
import com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentLoginDialog;
import com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentMediaList;
import com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentSchedule;
import com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentSettings;
import com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentSportHome;
import com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentSportNotificationSettings;
import com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentSportRoster;
import com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentStoryView;
import com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentTwitterView;
import com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentVenue;
import com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentWebView;
import com.google.gson.Gson;

public class NavigationManager {

	/**
	 * These strings name back stack entries and tag fragments; navToHome and onBackPressed compare
	 * entry names against them, so changing a value changes how back and home behave.
	 */
	public static final String SHOW_HOME = "HOME";
	public static final String SHOW_SPORT_HOME = "SPORT_HOME";
	public static final String SHOW_BIO_DETAILS = "BIO_DETAILS";
	public static final String SHOW_ROSTER = "ROSTER";
	public static final String SHOW_EVENT_DETAILS = "EVENT_DETAILS";
	public static final String SHOW_SCHEDULE = "SCHEDULE";
	private static final String SHOW_SETTINGS = "SETTINGS";
	public static final String SHOW_TWITTER = "TWITTER";
	private static final String SHOW_LOCATION_BEACON = "LOCATION_BEACON";
	public static final String SHOW_LOGIN = "LOGIN";
	public static final String SHOW_WEB_URL = "WEB_URL";
	public static final String SHOW_MEDIA_LIST = "MEDIA_LIST";
	public static final String SHOW_STORY = "STORY";
	public static final String SHOW_VENUE = "VENUE";
	public static final String SHOW_VIDEO = "VIDEO";
	public static final String SHOW_DEBUG_SETTINGS = "DEBUG_SETTINGS";
	public static final String SHOW_SPORT_NOTIFICATIONS = "SPORT_NOTIFICATIONS";
    public static final String SHOW_AUDIO = "AUDIO";
    public static final String SHOW_WEB_POPUP_URL = "WEB_POPUP_URL";

    protected MainActivity m_fragmentActivity;
    protected FragmentManager m_supportFragmentManager;
    /**
     * Read once in setMainActivity; nearly every navTo method branches on it.
     */
    private boolean m_isTablet;
    /**
     * The media currently open in the audio player, or null once it is closed; showAudioPlayer
     * compares media_id against it to avoid reopening the same media.
     */
    private AVMedia m_currentAudio;

    public NavigationManager(MainActivity fragmantActivity) {
        setMainActivity(fragmantActivity);
    }
    
    /**
     * Caches the activity's fragment manager and the tablet flag, and every navigation call uses
     * these cached values, so a new activity instance only takes effect after this runs.
     */
    public void setMainActivity(MainActivity fragmantActivity) {
        m_fragmentActivity = fragmantActivity;
        m_supportFragmentManager = m_fragmentActivity.getSupportFragmentManager();
        m_isTablet = CompatibilityUtil.isTablet(m_fragmentActivity);
    }

    public void navToHome() {
    	Log.d("NavigationManager","navToHome ([])");
    	// With more than one entry, popBackStack with flag 0 pops everything above the most recent
    	// entry named HOME and keeps HOME itself. For example, HOME, SPORT_HOME, ROSTER becomes
    	// HOME.
    	if (m_fragmentActivity != null && m_supportFragmentManager.getBackStackEntryCount() > 1) {
	        if (m_isTablet) {
	        	// Tablet web pages hide the right panel and ad, so both are restored before
	        	// returning home; the null argument asks for the ad without a sport.
	        	m_fragmentActivity.showRightPanel();
	        	m_fragmentActivity.updateAd(null);
	        }
			m_supportFragmentManager.popBackStack(SHOW_HOME, 0);
    	} else {
	        // With one entry or none, a fresh HOME is pushed; on tablets the right panel gets a
	        // schedule created with a null code.
	        if (m_isTablet) {
	            navToFragment(new FragmentHome(), FragmentSchedule.newInstance(null), SHOW_HOME);
	        } else {
	            navToFragment(new FragmentHome(), SHOW_HOME);
	        }
    	}
    }
    
    public void navToSportHome(String sport) {
        if (m_isTablet) {
            // The right panel shows the schedule for the same sport, and the ad is switched to
            // that sport.
            navToFragment(FragmentSportHome.newInstance(sport), FragmentSchedule.newInstance(sport), SHOW_SPORT_HOME);
            m_fragmentActivity.updateAd(sport);
        } else {
            navToFragment(FragmentSportHome.newInstance(sport), SHOW_SPORT_HOME);
        }
    }
    
    public void navToSportRoster(String sport) {
        FragmentSportRoster fragment = FragmentSportRoster.newInstance(sport);
        if (m_isTablet) {
            // On tablets the roster is shown as a dialog under the ROSTER tag rather than pushed
            // into the main container.
            fragment.show(m_supportFragmentManager, SHOW_ROSTER);
        } else {
            if (sport != null) {
                // The title uses the value that getSportsLookup holds for the sport key; a null
                // sport leaves the fragment's own title.
                fragment.setTitle("ROSTER: " + m_fragmentActivity.getSportsLookup().get(sport));
            }
            navToFragment(fragment, SHOW_ROSTER);
        }
    }

    public void navToEventDetails(String school, String sport, String id) {
        FragmentEventDetails fragment = FragmentEventDetails.newInstance(school, sport, id);
        if (m_isTablet) {
            // On tablets the main container is left as it is and the details slide into the right
            // panel.
            navToFragmentRight(fragment, SHOW_EVENT_DETAILS);
        } else {
            navToFragment(fragment, SHOW_EVENT_DETAILS);
        }
    }

    public void navToVenue(SportFacilities.FacilityInfo facilityInfo) {
        FragmentVenue fragment = FragmentVenue.newInstance(facilityInfo);
        if (m_isTablet) {
            navToFragmentRight(fragment, SHOW_VENUE);
        } else {
            navToFragment(fragment, SHOW_VENUE);
        }
    }
    
    public void navToSportNotificationSettings(String sport) {
    	FragmentSportNotificationSettings fragment = FragmentSportNotificationSettings.newInstance(sport);
	    if (m_isTablet) {
	    	fragment.show(m_supportFragmentManager, SHOW_SPORT_NOTIFICATIONS);
	    } else {
	        navToFragment(fragment, SHOW_SPORT_NOTIFICATIONS);
	    }
    }

    public void navToSchedule(String code) {
        // The schedule always replaces the main container, even on tablets.
        navToFragment(FragmentSchedule.newInstance(code), SHOW_SCHEDULE);
    }
    
    public void navToSettings() {
        FragmentSettings fragmentSettings = new FragmentSettings();
        if (m_isTablet) {
            fragmentSettings.show(m_supportFragmentManager, SHOW_SETTINGS);
        } else {
            navToFragment(fragmentSettings, SHOW_SETTINGS);
        }
    }
    
    public void navToTwitter() {
        FragmentTwitterView fragment = new FragmentTwitterView();
	    if (m_isTablet) {
	    	fragment.show(m_supportFragmentManager, SHOW_TWITTER);
	    } else {
	        navToFragment(fragment, SHOW_TWITTER);
	    }
    }
    
    public void navToFacebook() {
        // The link comes from the school metadata and opens outside the app through
        // showPopupWebUrl.
        String facebookLink = m_fragmentActivity.getSchoolMetadata().facebook_link;
        showPopupWebUrl(facebookLink);
    }

    public void navToInstagram() {
        String instagramLink = m_fragmentActivity.getSchoolMetadata().instagram_link;
        showPopupWebUrl(instagramLink);
    }

    /**
     * Opens the URL in whichever app handles ACTION_VIEW. If none can, the
     * ActivityNotFoundException is logged and its message is shown in an alert instead of
     * propagating.
     */
    public void showPopupWebUrl(String rawUrl) {
        Log.d("NavigationManager", String.format("showPopupWebUrl : rawUrl = %s", rawUrl));
        Uri uri = Uri.parse(rawUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            m_fragmentActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("NavigationManager", "Error in showPopupWebUrl ([rawUrl])", e);
            m_fragmentActivity.showAlertDialog("Error", e.getMessage());
        }
    }

    public void showLoginDialog() {
        FragmentLoginDialog fragmentLoginDialog = new FragmentLoginDialog();
        // The login dialog is shown the same way on phones and tablets.
        fragmentLoginDialog.show(m_supportFragmentManager, SHOW_LOGIN);
    }
    
    public void navToWebUrl(String title, String webUrl) {
    	// Web pages take the full width on tablets, so the right panel and ad are hidden before
    	// the push; onBackPressed decides later whether to bring them back.
    	if (m_isTablet) {
    		m_fragmentActivity.hideRightPanel();
    		m_fragmentActivity.hideAd();
    	}
        navToFragment(FragmentWebView.newInstance(title, webUrl), SHOW_WEB_URL);
    }
    
    public void navToWebContent(String contents) {
        // Recorded under the same WEB_URL name as navToWebUrl, so onBackPressed treats both alike.
        navToFragment(FragmentWebView.newInstanceForContent(contents), SHOW_WEB_URL);
    }
    
    public void navToStory(NewsItem newsItem) {
    	FragmentStoryView fragment = FragmentStoryView.newInstanceForNewsItem(newsItem);
    	if (m_isTablet) {
    		// On tablets a story is a dialog; on phones it is pushed under the STORY name.
    		fragment.show(m_supportFragmentManager, SHOW_STORY);
	    } else {
	        navToFragment(fragment, SHOW_STORY);
	    }
    }
    
    public void navToStory(String content, Story story) {
    	FragmentStoryView fragment = FragmentStoryView.newInstanceForStory(content, story);
    	if (m_isTablet) {
    		fragment.show(m_supportFragmentManager, SHOW_STORY);
	    } else {
	        navToFragment(fragment, SHOW_STORY);
	    }
    }
    
    public void navToBioDetials(BioEntry bioEntry) {
        // The bio page opens outside the app through showPopupWebUrl.
        showPopupWebUrl(bioEntry.bio_page);
    }

    public void navToTailgateTracker() {
        Intent intent = new Intent(m_fragmentActivity, MapsActivity.class);
        // The school metadata is serialized with Gson and passed as a JSON string extra to
        // MapsActivity.
        intent.putExtra(SchoolMetadata.EXTRA_SCHOOL_METADATA, new Gson().toJson(m_fragmentActivity.getSchoolMetadata()));
        m_fragmentActivity.startActivity(intent);
    }
    
    public void navToDebugSettings() {
        FragmentDebugSettings fragment = new FragmentDebugSettings();
        navToFragment(fragment, SHOW_DEBUG_SETTINGS);
    }

    public void navToMediaList() {
            if (m_isTablet) {
        	}
            // The media list always replaces the main container; MEDIA_LIST is one of the names
            // for which onBackPressed hides the right panel.
            navToFragment(new FragmentMediaList(), SHOW_MEDIA_LIST);
    }

    /**
     * Replaces the main container and records the change under uniqueId, so a back pop restores
     * the previous fragment. It does nothing when no fragment manager is set.
     */
    private void navToFragment(Fragment fragment, String uniqueId) {
        if (m_supportFragmentManager != null) {
            m_supportFragmentManager.beginTransaction()
                    .replace(R.id.container, fragment)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .addToBackStack(uniqueId)
                    .commit();
        }
    }

    private void navToFragmentRight(Fragment fragment, String uniqueId) {
        if (m_supportFragmentManager != null) {
            // The panel is made visible first so the fragment has somewhere to appear; the
            // animations slide in on enter and slide out on pop exit.
            m_fragmentActivity.showRightPanel();
            m_supportFragmentManager.beginTransaction()
		            .setCustomAnimations(R.anim.slide_in_right, 0, 0, R.anim.slide_out_right)
		            .replace(R.id.container_right_content, fragment)
		            .addToBackStack(uniqueId)
		            .commit();
        }
    }
    
    /**
     * Both containers are replaced in one transaction recorded as one entry, so a single back pop
     * restores both.
     */
    private void navToFragment(Fragment fragment, Fragment fragment_right, String uniqueId) {
    	if (m_supportFragmentManager != null) {
    		m_fragmentActivity.showRightPanel();
            m_supportFragmentManager.beginTransaction()
                    .replace(R.id.container, fragment)
                    .replace(R.id.container_right_content, fragment_right)
                    .addToBackStack(uniqueId)
                    .commit();
        }
    }
    
    /**
     * Returns true, consuming back, when the top entry is HOME, so the home screen is never
     * popped; otherwise it returns false. On tablets the entry below the top is the screen back
     * reveals. For example, with HOME, WEB_URL, EVENT_DETAILS the second-last entry is WEB_URL, so
     * the panel and ad are hidden; any other name shows them.
     */
    public boolean onBackPressed() {
    	if (m_supportFragmentManager != null && m_supportFragmentManager.getBackStackEntryCount() > 0) {
    		FragmentManager.BackStackEntry lastEntry = getLastBackStackEntry();
    		if (lastEntry.getName().equals(NavigationManager.SHOW_HOME)) {
    			return true;
    		}

            if (m_isTablet) {
                FragmentManager.BackStackEntry secondLastEntry = getSecondLastBackStackEntry();
                if (secondLastEntry != null) {
                    String secondLastEntryName = secondLastEntry.getName();
                    if (secondLastEntryName.equals(NavigationManager.SHOW_WEB_URL) || secondLastEntryName.equals(NavigationManager.SHOW_VIDEO) || secondLastEntryName.equals(NavigationManager.SHOW_MEDIA_LIST)) {
                        m_fragmentActivity.hideRightPanel();
                        m_fragmentActivity.hideAd();
                    } else {
                        m_fragmentActivity.showRightPanel();
                        m_fragmentActivity.showAd();
                    }
                }
            }
    	}

        return false;
    }
    
    /**
     * Needs at least one back stack entry; with none, the index is -1.
     */
    public FragmentManager.BackStackEntry getLastBackStackEntry() {
        return m_supportFragmentManager.getBackStackEntryAt(m_supportFragmentManager.getBackStackEntryCount() - 1);
    }
    
    /**
     * Returns null when fewer than two entries exist.
     */
    public FragmentManager.BackStackEntry getSecondLastBackStackEntry() {
    	FragmentManager.BackStackEntry secondLastEntry = null;
    	int size = m_supportFragmentManager.getBackStackEntryCount();
    	if (size >= 2) {
    		secondLastEntry = m_supportFragmentManager.getBackStackEntryAt(size - 2);
    	}
    	return secondLastEntry;
    }
    
    /**
     * Finds the player by its AUDIO tag, removes it with a shrink animation, and clears
     * m_currentAudio so the same media can be opened again. It does nothing if no player is shown.
     */
    public void closeAudioPlayer() {
        Fragment fullPlayer = m_supportFragmentManager.findFragmentByTag(SHOW_AUDIO);
        
        if (fullPlayer != null) {
        	m_supportFragmentManager.beginTransaction()
        		.setCustomAnimations(0, R.anim.abc_shrink_fade_out_from_bottom)
                .remove(fullPlayer)
                .commit();
            m_currentAudio = null;
        }
    }

    public void showAudioPlayer(final AVMedia response) {
        // A request for the media already playing, matched by media_id, is ignored; anything else
        // replaces the player.
        if (m_currentAudio == null || !response.media_id.equals(m_currentAudio.media_id)) {
            m_currentAudio = response;
            final FragmentAudioPlayer fragmentAudioPlayer = FragmentAudioPlayer.newInstance(response);

            fragmentAudioPlayer.setOnCloseClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeAudioPlayer();
                }
            });
            // The player is kept off the back stack so back navigation does not close it; it is
            // tagged AUDIO so closeAudioPlayer can find it.
            m_supportFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.grow_from_bottom, 0)
                    .disallowAddToBackStack()
                    .replace(R.id.container_audio_player, fragmentAudioPlayer, NavigationManager.SHOW_AUDIO)
                    .commit();
        }
    }
}
