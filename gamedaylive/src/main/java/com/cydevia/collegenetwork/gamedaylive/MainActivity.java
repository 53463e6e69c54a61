/*
 * Runs the app's main screen. It injects its services from an activity-scoped Dagger graph and
 * builds the toolbar and drawer, plus a side ad on tablets. It then loads school data and
 * navigates home once three asynchronous loads have all succeeded. `loadData` runs those loads in
 * parallel and joins them with a `CountDownLatch`. The metadata load holds back its count when an
 * upgrade is forced, so home is not reached in that case. Push-notification extras from the launch
 * intent or from `onNewIntent` become navigation calls on `NavigationManager`. Otto events re-run
 * the load for a newly selected school or show errors; the bus is registered only between
 * `onStart` and `onStop`. A broadcast receiver opens the audio player for playback-change
 * broadcasts.
 */
package com.cydevia.collegenetwork.gamedaylive;

import android.animation.Animator;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.cydevia.collegenetwork.gamedaylive.ioc.ActivityModule;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.AVMedia;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SchoolMetadata;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SchoolShortName;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.Sport;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SportFacilities;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.Story;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.UnexpectedError;
import com.cydevia.collegenetwork.gamedaylive.lib.service.Log;
import com.cydevia.collegenetwork.gamedaylive.lib.service.SchoolService;
import com.cydevia.collegenetwork.gamedaylive.lib.service.SuccessCallback;
import com.cydevia.collegenetwork.gamedaylive.lib.util.StringUtils;
import com.cydevia.collegenetwork.gamedaylive.ui.event.SchoolSelectedEvent;
import com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentNavigationDrawer;
import com.cydevia.collegenetwork.gamedaylive.ui.util.AdUtils;
import com.cydevia.collegenetwork.gamedaylive.ui.util.ApplicationSettings;
import com.cydevia.collegenetwork.gamedaylive.ui.util.CompatibilityUtil;
import com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager;
import com.cydevia.collegenetwork.gamedaylive.ui.util.SchoolsNameCache;
import com.cydevia.collegenetwork.gamedaylive.ui.util.ServiceDataCache;
import com.cydevia.collegenetwork.gamedaylive.ui.util.SportsLookup;
import com.cydevia.collegenetwork.gamedaylive.ui.view.CustomActionBarContent;
import com.cydevia.collegenetwork.util.TrackingHelper;
import com.comscore.analytics.comScore;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.gson.Gson;
import com.parse.ParseInstallation;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * Fragment managing the behaviors, interactions and presentation of the navigation drawer.
     */
    private FragmentNavigationDrawer mNavigationDrawerFragment;
    /**
     * Used to store the last screen title. For use in {@link #restoreActionBar()}.
     */
    private CharSequence mTitle;
    /**
     * Registered in `onCreate`; `onDestroy` unregisters it and sets it to null, and its null check
     * there keeps unregister from running twice.
     */
    private PlaybackChangeReceiver changeReceiver;

    /**
     * Injected fields are filled by `activityScopedGraph.inject` in `onCreate`; they are null
     * until that call.
     */
    @Inject NavigationManager m_navigationManager;
    @Inject Bus m_bus;
    @Inject ServiceDataCache m_serviceDataCache;

    @Inject SchoolService m_schoolService;
    @Inject SportsLookup m_sportsLookup;
    @Inject SchoolsNameCache m_schoolsNameCache;
    @Inject ApplicationSettings m_applicationSettings;
    @Inject MediaPlayer m_mediaPlayer;
    private PublisherAdView m_indexAdView;
    private SchoolMetadata m_schoolMetadata;
    /**
     * Set once in `onCreate`. It decides the orientation lock, whether the right panel and side ad
     * are looked up, and whether the loading overlay is animated.
     */
    private boolean m_isTablet;
    private DrawerLayout m_drawerLayout;
    /**
     * Looked up only on tablets, so it stays null on phones; the right-panel methods check for
     * that before animating.
     */
    private View m_containter_right;
    /**
     * Null on phones and on tablet layouts without `layout_ad`; `hideAd` and `showAd` dereference
     * it directly, so they need it to be present.
     */
    private ViewGroup m_adLayout;
    /**
     * Message of the alert now on screen; `showAlertDialog` uses it to skip a repeat, and the
     * dialog's dismiss listener resets it.
     */
    private String m_currentError;
    private ViewGroup m_loadingLayout;
    private MenuItem m_rosterAction;
    /**
     * Read once in `onCreate`; it keys every school-scoped service call below and the tablet ad
     * view.
     */
    private String m_schoolCode;
    private CustomActionBarContent m_customActionBarContent;
    private Toolbar m_toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("MainActivity", "onCreate ([savedInstanceState])");
        
        // The activity graph extends the application graph with `ActivityModule` bound to this
        // activity. Injection comes before `super.onCreate`, so the fields are already set while
        // the framework restores state there.
        ObjectGraph activityScopedGraph = GameDayLiveApplication.get(this).plus(new ActivityModule(this));
        activityScopedGraph.inject(this);

        super.onCreate(savedInstanceState);


        m_isTablet = CompatibilityUtil.isTablet(this);
        // Tablets may rotate only between the two landscape orientations, phones only between the
        // two portrait ones.
        setRequestedOrientation(m_isTablet ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        // `NavigationManager` must hold this activity before any navigation call, including
        // `navToHome` from the `loadData` callbacks.
        m_navigationManager.setMainActivity(this);
        
        setContentView(R.layout.activity_main);

        m_toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        setSupportActionBar(m_toolbar);
        m_schoolCode = GameDayLiveApplication.get(this).getSchoolCode();

        if(isTablet()){
            m_containter_right = findViewById(R.id.container_right);        
            m_adLayout = (ViewGroup)findViewById(R.id.layout_ad);            
            
            // If the tablet layout has no ad container, no ad view is made. `m_indexAdView` then
            // stays null and the ad calls in `updateAd`, `onResume`, `onPause` and `onDestroy` are
            // skipped.
            if (m_adLayout != null) {
                m_indexAdView = AdUtils.getTabletAdView(this, m_schoolCode);
                m_adLayout.addView(m_indexAdView);
            }
        }       

        // `setTitle`, `setSubtitle` and `updateAd` forward to this view only when it is non-null.
        m_customActionBarContent = new CustomActionBarContent(this);

        mNavigationDrawerFragment = (FragmentNavigationDrawer)getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);

        m_loadingLayout = (ViewGroup)findViewById(R.id.layout_loading);        
        
        mTitle = getTitle();

        m_drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);

        // Set up the drawer.        
        mNavigationDrawerFragment.setUp(R.id.navigation_drawer, m_drawerLayout);

        // The toolbar's own title and home icon are turned off; titles show in the custom view,
        // which `setTitle` keeps updated.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setCustomView(m_customActionBarContent);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        
        loadData();
        
        changeReceiver = new PlaybackChangeReceiver();
        // Register for playback change intents; a sticky broadcast, if present, is handled right away.
        // Only the app's own PlaybackService sends them, so the receiver is not exported.
        IntentFilter changeFilter = new IntentFilter("com.cydevia.collegenetwork.collegesportsliveapp.AudioPlayer.CHANGE");
        Intent intent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? registerReceiver(changeReceiver, changeFilter, Context.RECEIVER_NOT_EXPORTED)
                : registerReceiver(changeReceiver, changeFilter);
        if (intent != null) {
            changeReceiver.onReceive(this, intent);
        }
        else {
            // With no sticky playback intent, nothing beyond this log happens and no player is
            // shown.
            android.util.Log.d("MainActivity","Call clearPlayer from init");

        }
        
        // The feedback prompt shows on an unrated app when the launch count is a multiple of 7.
        // For example, counts 0, 7 and 14 prompt, while 8 does not.
        if (!m_applicationSettings.isAppRated() && (m_applicationSettings.getLaunchCount()%7)==0) {
            showFeedbackAlert();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        // A push that arrives on a new intent is handled at once, whereas the launch intent's push
        // waits until `loadData` has finished.
        if(extras != null && extras.containsKey("com.parse.Data")){//present in case of push notification
            handlePushNotification(extras);
        }

        super.onNewIntent(intent);
    }

    /**
     * Shows the loading overlay and starts three independent chains: school short names, active
     * sports then facilities, and school metadata. Each chain runs `onComplete` once from its
     * success handler. The latch reaches zero only after all three, and then home is shown and any
     * pending push is handled.
     */
    private void loadData() {
        showLoading();

        // The count 3 must equal the number of chains that call `onComplete`; adding a chain
        // without raising it would navigate before that chain is done.
        final CountDownLatch latch = new CountDownLatch(3);
        final Runnable onComplete = new Runnable(){

            @Override
            public void run() {
                
                // The `Runnable` itself is the lock shared by all three callbacks. `countDown` and
                // the zero check therefore act as one step, and only the call that brings the
                // count to zero navigates.
                synchronized (this) {
                    latch.countDown();
         
                    if (latch.getCount()==0){
                        m_navigationManager.navToHome();
                        
                        Bundle extras = getIntent().getExtras();
                        if(extras != null && extras.containsKey("com.parse.Data")){//present in case of push notification
                            handlePushNotification(extras);
                            // Handled once: a later loadData (another school) must not open it again.
                            getIntent().removeExtra("com.parse.Data");
                        }
                    }
                }
            }
        };

        m_schoolService.getSchoolShortNames(new SuccessCallback<List<SchoolShortName>>(){
            @Override
            protected void success(final List<SchoolShortName> schoolShortNames) {
                for (SchoolShortName schoolShortName : schoolShortNames) {
                    // Fills the name cache from the service's code-to-name pairs before the count
                    // is taken.
                    m_schoolsNameCache.put(schoolShortName.code, schoolShortName.name);
                }

                onComplete.run();
            }
        });

        // Facilities are requested only after active sports arrive, because the facility sort
        // reads ranks from `m_sportsLookup`.
        m_schoolService.getActiveSports(m_schoolCode, new SuccessCallback<List<Sport>>(){

            @Override
            protected void success(final List<Sport> allSports) {
                for (Sport sport : allSports) {
                    m_sportsLookup.put(sport.code, sport);
                }

                m_schoolService.getSchoolFacilities(m_schoolCode, new SuccessCallback<List<SportFacilities>>(){
                    @Override
                    protected void success(final List<SportFacilities> sportFacilities) {
                        // A null facilities list skips sorting and is passed to the drawer as is.
                        if (sportFacilities != null) {
                            Collections.sort(sportFacilities, new Comparator<SportFacilities>(){
                                @Override
                                public int compare(SportFacilities lhs, SportFacilities rhs) {
                                    // Sorts by ascending sport rank, and a sport code missing from
                                    // the lookup ranks as `MAX_VALUE`. For example, ranks 1 and 3
                                    // give -2, so rank 1 comes first. Rank 2 against a missing
                                    // code gives 2 minus `MAX_VALUE`, a negative number, so the
                                    // known sport comes first.
                                    int lhsRank = Integer.MAX_VALUE;
                                    if(m_sportsLookup.containsKey(lhs.sportCode)) lhsRank = m_sportsLookup.get(lhs.sportCode).rank;
                                    int rhsRank = Integer.MAX_VALUE;
                                    if(m_sportsLookup.containsKey(rhs.sportCode)) rhsRank = m_sportsLookup.get(rhs.sportCode).rank;
                                    return lhsRank - rhsRank;
                                }});
                        }
                        // The drawer gets sports and sorted facilities together, and then this
                        // whole chain counts down once.
                        mNavigationDrawerFragment.setSportAndFacilities(allSports, sportFacilities);
                        onComplete.run();
                    }
                });
            }
        });

        m_schoolService.getSchoolMetadata(m_schoolCode, new SuccessCallback<SchoolMetadata>(){

            @Override
            protected void success(SchoolMetadata schoolMetadata) {
                // Stored so `getSchoolMetadata` callers can read it after the load.
                m_schoolMetadata = schoolMetadata;
                
                // Through the overridden `setTitle`, this also sets `mTitle`, so
                // `restoreActionBar` later reshows the school title.
                setTitle(m_schoolMetadata.title_live);
                mNavigationDrawerFragment.setupSchool(m_schoolMetadata);
                
                // A text-colour failure is logged and skipped, so the upgrade checks and the
                // countdown still run.
                try{
                    m_customActionBarContent.setTitleColor(m_schoolMetadata.getTextColor());
                }catch(Exception e){
                    Log.e("MainActivity", "Error loading text color: ", e);
                }
                
                final String alertTitle = getString(R.string.msg_upgrade_title);
                final String alertMessage = getString(R.string.msg_upgrade, m_schoolMetadata.title_live, m_schoolMetadata.war_cry);
                final String link = getString(R.string.link_upgrade, GameDayLiveApplication.get(MainActivity.this).getPackageName());
                
                // The warning is tested first. If both flags are set, the dismissible warning
                // shows, but the check at the end still withholds the countdown.
                // `setCancelable(false)` means only its buttons close it.
                if (m_schoolMetadata.shouldWarnUpgrade()) {
                    new AlertDialog.Builder(MainActivity.this)
                    .setTitle(alertTitle)
                    .setMessage(alertMessage)
                    .setPositiveButton("UPDATE", new OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            m_navigationManager.showPopupWebUrl(link);
                        }})
                    .setNegativeButton("NOT NOW", null)
                    .setCancelable(false)
                    .show();
                }
                else if (m_schoolMetadata.shouldForceUpgrade()) {
                    // The forced-upgrade dialog offers only `UPDATE`; it does not call
                    // `setCancelable(false)`.
                    new AlertDialog.Builder(MainActivity.this)
                    .setTitle(alertTitle)
                    .setMessage(alertMessage)
                    .setPositiveButton("UPDATE", new OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            m_navigationManager.showPopupWebUrl(link);
                        }})
                    .show();
                }

                // When an upgrade is forced, `onComplete` is never run for this chain, so the
                // latch cannot reach zero and neither home nor a pending push is opened.
                if (!m_schoolMetadata.shouldForceUpgrade()) {
                    onComplete.run();
                }
            }
        });
    }

    /**
     * Values of `alert_type` that `handlePushNotification` recognises; any other value leads home.
     */
    static class NotificationType {
        public static final String EventStart = "eventStart";
        public static final String FinalScore = "finalScore";
        public static final String Promotion = "promotion";
        public static final String Headline = "headline";
    }

    /**
     * Parses the `com.parse.Data` JSON string and navigates by `alert_type`.
     * `JSONObject.getString` throws on a missing key, and the catch below only logs. So an
     * `eventStart` push with no `eventID` key navigates nowhere, while an empty `eventID` goes
     * home.
     */
    public void handlePushNotification(Bundle extras) {
        try{
            if(extras.containsKey("com.parse.Data")){//present in case of push notification
                JSONObject pushJSONTemp = new JSONObject(extras.getString("com.parse.Data"));

                String notificationType = pushJSONTemp.getString("alert_type");

                if (NotificationType.EventStart.equals(notificationType) || NotificationType.FinalScore.equals(notificationType)) {
                    String sportCode = pushJSONTemp.getString("sport");
                    String eventID = pushJSONTemp.getString("eventID");

                    if (StringUtils.isNotEmpty(sportCode) && StringUtils.isNotEmpty(eventID)) {
                        m_navigationManager.navToEventDetails(m_schoolCode, sportCode, eventID);
                    } else {
                        m_navigationManager.navToHome();
                    }
                }
                else if (NotificationType.Headline.equals(notificationType)) {
                    String storyURL = pushJSONTemp.getString("storyURL");

                    if (StringUtils.isNotEmpty(storyURL)) {
                        Story story = new Story();
                        story.url = storyURL;
                        m_navigationManager.navToStory(m_schoolCode, story);
                    } else {
                        m_navigationManager.navToHome();
                    }
                }
                else if (NotificationType.Promotion.equals(notificationType)) {                        
                    // Navigate to the first promoted sport the user is subscribed to.
                    
                    if(pushJSONTemp.has("promotion")){
                        // Drops the cached `Promotions` entry before choosing where to go.
                        m_serviceDataCache.remove("Promotions");
                        // Subscribed sports come from the current installation's `promotion`
                        // array. The first sport in the push's array that is also subscribed wins.
                        // For example, push `["fb","bb"]` with subscriptions `["bb"]` opens `bb`.
                        // With no match, the method returns without navigating.
                        JSONArray jsonArray = ParseInstallation.getCurrentInstallation().getJSONArray("promotion");
                        List<String> subscribedSports = new ArrayList<String>();
                        for (int i=0;i<jsonArray.length();i++) {
                            String mySport = jsonArray.getString(i);                                        
                            subscribedSports.add(mySport);
                        }                            
                        
                        JSONArray promoArray = pushJSONTemp.getJSONArray("promotion");
                        for (int i=0;i<promoArray.length();i++) {
                            String mySport = promoArray.getString(i);  
                            if(subscribedSports.contains(mySport)){
                                m_navigationManager.navToSportHome(mySport);
                                return;
                            }
                        }
                    }else{
                        m_navigationManager.navToHome();
                    }
                }
                else{
                    m_navigationManager.navToHome();
                }
            }
        }catch(Exception e){
            Log.e("MainActivity", "Error in run ([])", e);
        }
    }
    
    /**
     * A two-step prompt. "Yes" leads to a store-rating prompt and "No" to a feedback-email prompt.
     * In the rating prompt, OK and Never both mark the app rated, which stops the prompt for good.
     * Not Now leaves it unrated, so it comes back at the next launch count that is a multiple of
     * 7.
     */
    private void showFeedbackAlert() {
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_message, null);
        
        TextView text = (TextView) layout.findViewById(R.id.txt_message);
        text.setText(String.format("Are you enjoying %s?", getString(R.string.app_name)));

        AlertDialog alertDialog = new AlertDialog.Builder(this)
        .setView(layout)
        .setPositiveButton("Yes", new OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                
                OnClickListener clickListener = new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        switch (which) {
                        case DialogInterface.BUTTON_POSITIVE: // Positive
                            m_applicationSettings.setAppRated(true);
                            
                            // The `market` scheme is tried first; if no app handles it, the
                            // `ActivityNotFoundException` falls back to the web store link below.
                            Uri uri = Uri.parse("market://details?id=" + getPackageName());
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            try {
                                startActivity(goToMarket);
                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                            }
                            
                            break;
                        case DialogInterface.BUTTON_NEGATIVE: // Negative
                            m_applicationSettings.setAppRated(true);
                            break;
                        default:
                            break;
                        }  
                    }
                };
                
                LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(R.layout.dialog_message, null);
                
                TextView text = (TextView) layout.findViewById(R.id.txt_message);
                text.setText(String.format("Great! We'd really appreciate it if you took the time to review %s in the Google Play Store. Thank you!", getString(R.string.app_name))); 
                
                new AlertDialog.Builder(MainActivity.this)
                .setView(layout)
                .setPositiveButton("OK", clickListener)
                .setNegativeButton("Never", clickListener)
                .setNeutralButton("Not Now", clickListener)
                .show();
            }})
            .setNegativeButton("No", new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    
                    LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
                    View layout = inflater.inflate(R.layout.dialog_message, null);
                    
                    TextView text = (TextView) layout.findViewById(R.id.txt_message);
                    text.setText("We're sorry to hear that. We'd really appreciate your feedback about how we can make this app better. Please let us know what you think."); 
                    
                    new AlertDialog.Builder(MainActivity.this)
                    .setView(layout)
                    .setPositiveButton("OK", new OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Leaves composing the email to the application object, with this
                            // activity as the starting context.
                            GameDayLiveApplication.get(MainActivity.this).startFeedbackEmail(MainActivity.this);
                        }})
                        .setNegativeButton("Cancel", null)
                        .show();
                } })
                .create();
                
                alertDialog.show();
    }

    @Override
    public void setTitle(CharSequence title) {
        // `title.toString()` below needs a non-null title. `mTitle` is updated even while the
        // custom view is not yet created.
        Log.d("MainActivity", String.format("setTitle : title = %s", title));

        mTitle = title; 
        if (m_customActionBarContent != null) {
            m_customActionBarContent.setTitle(title.toString());
        }
        super.setTitle(title);
    }

    /**
     * Resets the navigation mode and re-sends the stored title through `setTitle`, so the custom
     * view shows it again.
     */
    public void restoreActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        setTitle(mTitle);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        Log.d("MainActivity", "onConfigurationChanged ([newConfig])");
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Clears settings and the service cache before reloading, so the new `loadData` starts from
     * empty caches. It reuses the `m_schoolCode` read in `onCreate`.
     */
    @Subscribe public void onSchoolSelected(SchoolSelectedEvent schoolSelectedEvent) {
        restoreActionBar();
        
        m_applicationSettings.clear();
        m_serviceDataCache.clear();
        
        loadData();
    }
    
    @Subscribe public void onError(UnexpectedError unexpectedError) {
        // Repeats of a message already on screen are skipped by `showAlertDialog`; the loading
        // overlay is hidden either way.
        showAlertDialog("Error", unexpectedError.getMesasge());
        hideLoading();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        
        boolean result = true;
        // The menu is built only while the drawer is closed, and its settings item is always
        // hidden.
        if (!mNavigationDrawerFragment.isDrawerOpen()) {
            
            getMenuInflater().inflate(R.menu.main, menu);
            
            MenuItem settingsItem = menu.findItem(R.id.action_settings);
            settingsItem.setVisible(false);
            
            restoreActionBar();
        }
        else{
            result = super.onCreateOptionsMenu(menu);
        }
        
        return result;
    }

    @Override
    public void onStart() {
        // Registering in `onStart` and unregistering in `onStop` means `onSchoolSelected` and
        // `onError` run only while the activity is started.
        m_bus.register(this);

        // A null sport requests the front-page ad with no sport.
        updateAd(null);
        
        super.onStart();        
    }

    /**
     * Hides the tablet ad, requests a new one for the given sport and fades it in over 500 ms once
     * loaded. On phones only the action-bar content's ad is updated.
     */
    public void updateAd(String sport) {
        if(m_indexAdView != null){
            m_indexAdView.setVisibility(View.GONE);
            m_indexAdView.loadAd(AdUtils.getAdRequest(AdUtils.AD_POSITION_FRONTPAGE, sport, this));
            m_indexAdView.setAdListener(new AdListener(){
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                    m_indexAdView.setVisibility(View.VISIBLE);
                    m_indexAdView.setAlpha(0);
                    m_indexAdView.animate()
                    .alpha(1)
                    .setDuration(500)
                    .start();
                }});
        }

        if (m_customActionBarContent != null) {
            m_customActionBarContent.updateAdForSport(sport);
        }
    }

    @Override
    public void onStop() {
        m_bus.unregister(this);
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        // Paired with the exit calls in `onPause`, so foreground tracking spans resume to pause.
        comScore.onEnterForeground();
        TrackingHelper.startActivity(this);
        
        if(m_indexAdView != null){
            m_indexAdView.resume();
        }
    }

    @Override
    protected void onPause() {
        comScore.onExitForeground();
        TrackingHelper.stopActivity();

        if(m_indexAdView != null){
            m_indexAdView.pause();
        }

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The ad view is destroyed and the receiver unregistered before `super.onDestroy`.
        if(m_indexAdView != null){
            m_indexAdView.destroy();
        }

        if(changeReceiver != null){
            unregisterReceiver(changeReceiver);
            changeReceiver = null;
        }

        super.onDestroy();
    }

    /**
     * Hides the status and navigation bars. The `LAYOUT` flags let content extend under them, and
     * `LAYOUT_STABLE` keeps insets fixed when they toggle.
     */
    public void hideSystemUI(){
        View decorView = getWindow().getDecorView();

        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN 
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public void showSystemUI(){
        View decorView = getWindow().getDecorView();

        // Keeps the same `LAYOUT` flags and drops only the hide flags, so content does not resize
        // when the bars come back.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN 
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    @Override
    public void onBackPressed() {

        // A true result from `NavigationManager` finishes the activity; false leaves back handling
        // to the framework.
        if (!m_navigationManager.onBackPressed()) {
            super.onBackPressed();
        }
        else{
            finish();
        }
    }

    public void showAlertDialog(String title, String message) {
        // Skips a message equal to the one already showing. For example, two `Timeout` errors in a
        // row give one dialog; after OK resets `m_currentError`, the next one shows. `message`
        // must not be null.
        if(!message.equals(m_currentError)){
            m_currentError = message;
            AlertDialog alertDialog = new AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton("OK", null)
            .setCancelable(false)
            .create();

            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    m_currentError = null;                    
                }
            });

            alertDialog.show();
        }
    }

    /**
     * The panel is set to `GONE` when the slide-out ends. On phones the container is null, so no
     * animation starts and the listener never fires.
     */
    public void hideRightPanel(){
        Animation animSlideOut = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
        animSlideOut.setAnimationListener(new Animation.AnimationListener(){

            @Override
            public void onAnimationEnd(Animation animation) {
                m_containter_right.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }});
        if(m_containter_right != null){
            m_containter_right.startAnimation(animSlideOut);
        }
    }

    public void showRightPanel() {
        // Here the panel becomes `VISIBLE` when the slide-in starts, so the animation is seen.
        Animation animSlideIn = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
        animSlideIn.setAnimationListener(new Animation.AnimationListener(){

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                m_containter_right.setVisibility(View.VISIBLE);
            }});
        if(m_containter_right != null){
            m_containter_right.startAnimation(animSlideIn);
        }

    }

    /**
     * The overlay exists only in phone behaviour; on tablets both loading methods do nothing. It
     * starts transparent and fades in over 300 ms.
     */
    public void showLoading() {
        if (!isTablet()) {        
            m_loadingLayout.setVisibility(View.VISIBLE);
            m_loadingLayout.setAlpha(0);
            m_loadingLayout.animate().alpha(1).setDuration(300).start();
        }
    }

    public void hideLoading() {
        if (!isTablet()) {
            // After the 300 ms fade-out the overlay is set to `GONE`, so it stops being drawn.
            m_loadingLayout.animate()
                .alpha(0)
                .setListener(new Animator.AnimatorListener() {
                    
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }
                    
                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                    
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        m_loadingLayout.setVisibility(View.GONE);
                    }
                    
                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }
                })
                .setDuration(300)
                .start();
        }
    }

    public void setSubtitle(String title) {
        if (m_customActionBarContent != null) {
            m_customActionBarContent.setSubTitle(title);
        }
    }

    public void openDrawer() {
        // The drawer is attached at the left edge, so `Gravity.LEFT` addresses it here and in
        // `toggleDrawer`.
        m_drawerLayout.openDrawer(Gravity.LEFT);
    }

    public void toggleDrawer() {
        if (m_drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            m_drawerLayout.closeDrawer(Gravity.LEFT);
        }
        else {
            m_drawerLayout.openDrawer(Gravity.LEFT);
        }
    }

    public SchoolMetadata getSchoolMetadata() {
        return m_schoolMetadata;
    }
    
    public SportsLookup getSportsLookup() {
        return m_sportsLookup;
    }

    public boolean isTablet() {
        return m_isTablet;
    }

    public void hideAd() {
        m_adLayout.setVisibility(View.GONE);
    }

    public void showAd() {
        m_adLayout.setVisibility(View.VISIBLE);
    }

    // Handles playback change broadcasts and shows the audio player for the received media.
    private class PlaybackChangeReceiver extends BroadcastReceiver {

        /**
         * Builds a context for the app's own package to get its class loader and sets it on the
         * extras before reading them. The `MEDIA` extra is JSON that Gson maps to `AVMedia`, and a
         * missing extra parses to null. `NameNotFoundException` is only logged.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                Context packageContext = context.createPackageContext(context.getPackageName(), Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
                Bundle extras = intent.getExtras();
                extras.setClassLoader(packageContext.getClassLoader());

                Gson gson = new Gson();
                AVMedia media = gson.fromJson(extras.getString("MEDIA"), AVMedia.class);

                // A null media means there is nothing to play.
                if(media != null){
                    m_navigationManager.showAudioPlayer(media);
                }
            } catch (PackageManager.NameNotFoundException e) {
                android.util.Log.e("MainActivity", "Name not found exception in playback change", e);
            }

        }
    };
}
