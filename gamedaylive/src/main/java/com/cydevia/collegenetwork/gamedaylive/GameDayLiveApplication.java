/*
 * Holds application-wide state: the Dagger graphs, an Otto bus that is also reachable statically,
 * a separate preferences store for the school and condensed typefaces. onCreate fills all of these
 * before anything else uses them: it publishes the bus, opens the school preferences, fills the
 * typeface map, counts the launch, initialises Parse and tracking, and then reports the stored
 * school to tracking. plus() must be called before inject(), because inject() uses the activity
 * graph that plus() builds. Setting the school code stores it and reports it to tracking again;
 * the school year is only stored.
 */
package com.cydevia.collegenetwork.gamedaylive;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;

import com.cydevia.collegenetwork.gamedaylive.ioc.ApplicationModule;
import com.cydevia.collegenetwork.gamedaylive.lib.util.Constants;
import com.cydevia.collegenetwork.gamedaylive.ui.util.ApplicationSettings;
import com.cydevia.collegenetwork.util.TrackingHelper;
import com.parse.Parse;
import com.squareup.otto.Bus;

import dagger.ObjectGraph;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The application: holds the Dagger graphs, the event bus, the chosen school and year, the
 * typefaces, and sets up Parse and tracking once per launch.
 */
public class GameDayLiveApplication extends Application {

    /**
     * Name of the separate preferences file that holds the school code and year.
     */
    private static final String PREFS_SCHOOL = "school";
    private static final String SCHOOL_CODE = "SCHOOL_CODE";
    private static final String SCHOOL_YEAR = "SCHOOL_YEAR";
    /**
     * Copy of the running instance's bus, assigned in onCreate, so it is null before then.
     */
    private static Bus s_bus;

    private ObjectGraph m_objectGraph;
    /**
     * Replaced by each plus() call; inject() dereferences it, so plus() has to run first.
     */
    private ObjectGraph m_activityGraph;
    private final Bus m_bus = new Bus();
    private final Map<Integer, Typeface> m_typefaceLookup = new HashMap<Integer, Typeface>();
    /**
     * A fresh random id for each process, so every launch gets its own ad session.
     */
    private final String m_adSession = UUID.randomUUID().toString();
    private SharedPreferences m_schoolPreferences;

    public static GameDayLiveApplication get(Context context) {
        // Any context of the app gives the same instance through its application context.
        return (GameDayLiveApplication) context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Published first, so static callers can reach the bus once onCreate has begun.
        s_bus = m_bus;
        // Kept apart from the default preferences, which ApplicationSettings.clear() wipes.
        m_schoolPreferences = getSharedPreferences(PREFS_SCHOOL, MODE_PRIVATE);

        // Keys are Typeface style constants; only NORMAL and BOLD are filled, so any other style
        // looks up null.
        m_typefaceLookup.put(Typeface.NORMAL, Typeface.create("sans-serif-condensed", Typeface.NORMAL));
        m_typefaceLookup.put(Typeface.BOLD, Typeface.create("sans-serif-condensed", Typeface.BOLD));

        // Counted once per process start, not once per activity.
        new ApplicationSettings(this).incrementLaunchCount();
        Parse.initialize(this, getString(R.string.parse_application_id), getString(R.string.parse_client_key));
        TrackingHelper.configureAppMeasurement(this, getString(R.string.omniture_rsids), getString(R.string.kochava_app_id));
        // Reports the stored school, or the default school, to tracking on each start.
        setSchoolInfo(getSchoolCode());
    }

    /**
     * Extends the application graph with the given modules (MainActivity's ActivityModule). The
     * result becomes the graph that {@link #inject(Object)} uses, so the activity, its fragments,
     * adapters and views share one set of services and caches.
     */
    public ObjectGraph plus(Object... modules) {
        // The application graph is built lazily on the first call and then kept; later calls only
        // replace the activity graph.
        if (m_objectGraph == null) {
            m_objectGraph = ObjectGraph.create(new ApplicationModule(this));
        }
        m_activityGraph = m_objectGraph.plus(modules);
        return m_activityGraph;
    }

    public void inject(Object object) {
        m_activityGraph.inject(object);
    }

    public Bus getBus() {
        return m_bus;
    }

    /** The running application's bus, for callers that hold no context (SuccessCallback). */
    public static Bus getCurrentBus() {
        return s_bus;
    }

    public String getSchoolCode() {
        // Falls back to Constants.SchoolCode.ALAB when no school has been chosen.
        return m_schoolPreferences.getString(SCHOOL_CODE, Constants.SchoolCode.ALAB);
    }

    public void setSchoolCode(String schoolCode) {
        // apply() writes to disk asynchronously, but the next getSchoolCode() already sees the new
        // value.
        m_schoolPreferences.edit().putString(SCHOOL_CODE, schoolCode).apply();
        setSchoolInfo(schoolCode);
    }

    public String getSchoolYear() {
        String[] schoolYears = getResources().getStringArray(R.array.school_years);
        // Without a stored year, the last entry of the school_years array is used.
        return m_schoolPreferences.getString(SCHOOL_YEAR, schoolYears[schoolYears.length - 1]);
    }

    public void setSchoolYear(String schoolYear) {
        // Unlike the school code, the year is not reported to tracking.
        m_schoolPreferences.edit().putString(SCHOOL_YEAR, schoolYear).apply();
    }

    public String getAdSession() {
        return m_adSession;
    }

    public String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package gives null, which the feedback body then prints as the text
            // "null".
            return null;
        }
    }

    public Map<Integer, Typeface> getTypefaceLookup() {
        return m_typefaceLookup;
    }

    public void startFeedbackEmail(Activity activity) {
        // The body opens with empty lines, followed by the version, API level and device model.
        String feedbackBody = "\n";
        feedbackBody += "\n Version: " + getVersionName();
        feedbackBody += "\n OS API Level: " + Build.VERSION.SDK;
        feedbackBody += "\n Device: " + Build.MODEL;

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("plain/text");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@app-help.example" });
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, String.format("User Feedback for %s App", getString(R.string.app_name)));
        emailIntent.putExtra(Intent.EXTRA_TEXT, feedbackBody);
        // The chooser lets the user pick a mail app each time.
        activity.startActivity(Intent.createChooser(emailIntent, "Send Feedback"));
    }

    /** Tracking names the school by its label in Constants.SchoolCode. */
    private void setSchoolInfo(String schoolCode) {
        // Falls back to the code itself when no constant matches.
        String schoolName = schoolCode;
        // Reads each public field of Constants.SchoolCode by reflection; get(null) reads a static
        // value, and if several constants share the code, the last match wins.
        for (Field field : Constants.SchoolCode.class.getFields()) {
            try {
                if (schoolCode.equals(field.get(null))) {
                    schoolName = field.getName();
                }
            } catch (IllegalAccessException e) {
                // public constants only
            }
        }
        TrackingHelper.setSchoolInfo(schoolCode, schoolName);
    }
}
