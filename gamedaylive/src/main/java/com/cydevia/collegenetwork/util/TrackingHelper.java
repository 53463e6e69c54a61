package com.cydevia.collegenetwork.util;

import android.app.Activity;
import android.content.Context;

import com.adobe.adms.measurement.ADMS_Measurement;
import com.cydevia.collegenetwork.R;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.AVMedia;
import com.google.common.base.Splitter;
import com.kochava.android.tracker.Feature;

import java.util.Hashtable;

/**
    Helper class for wrapping our tracking calls in a clearer manner than interrupting primary class with nitty gritty tracking details.
 */
public class TrackingHelper {
    /**
     * Static state filled by configureAppMeasurement. setDebug and trackCustomAppState read it, so
     * configuration must come first.
     */
    private static String reportSuiteIDs;
    private static Feature feature;
    private static Context theContext;
    private static String primaryRSID;
    private static String schoolCode;
    private static String schoolName;

    public static void startActivity(Activity activity){
        //start tracking the activity
        ADMS_Measurement adms = ADMS_Measurement.sharedInstance(activity);
        adms.startActivity(activity);
    }

    public static void stopActivity(){
        // stop tracking the activity
        ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
        adms.stopActivity();

    }

    /**
     * rsids must be non-null because it is split here. For "a,b" the primary RSID is "a".
     */
    public static void configureAppMeasurement(Context context, String rsids, String kochavaAppID){
        theContext = context;
        ADMS_Measurement adms = ADMS_Measurement.sharedInstance(context);
        reportSuiteIDs = rsids;

        // The Kochava Feature exists only when an app ID is given. Every event call checks it for
        // null, so Kochava events are skipped without one.
        if(kochavaAppID != null){
            feature = new Feature(context, kochavaAppID);
        }
        // the primary RSID is the first one of the comma-separated list
        primaryRSID = Splitter.on(',').split(reportSuiteIDs).iterator().next();
        //configure ADMS_Measurement
        String serverName = context.getString(R.string.omniture_server);
        adms.configureMeasurement(reportSuiteIDs, serverName);
    }

    public static void setDebug(boolean enableDebug){
        // Uses theContext, which is set only by configureAppMeasurement.
        Feature.enableDebug(enableDebug);
        Feature.setErrorDebug(enableDebug);
        ADMS_Measurement.sharedInstance(theContext).setDebugLogging(enableDebug);
    }


    public static void setSchoolInfo(String schoolCode, String schoolName){
        TrackingHelper.schoolCode = schoolCode;
        TrackingHelper.schoolName = schoolName;

    }

    /**
     * Each call clears earlier variables, then sets eVar and prop 3, 5 and 66 plus prop 9. School
     * code "abc" and name "State" give "cbscn-abc|State". Before setSchoolInfo this gives
     * "cbscn-null|null".
     */
    public static void trackCustomAppState(String appState){
       ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
       Hashtable<String,String> vars = new Hashtable<String,String>();
       adms.clearVars(); // clear previously set variables before applying new values

       // platform name
       adms.setEvar(3,"native app" );
       adms.setProp(3,"native app");

       // primary RSID
       adms.setEvar(5, primaryRSID);
       adms.setProp(5, primaryRSID);
       // user agent
       adms.setProp(9, "D=User-Agent");

       // school code and name
       adms.setEvar(66, String.format("cbscn-%s|%s", schoolCode, schoolName));
       adms.setProp(66, String.format("cbscn-%s|%s", schoolCode, schoolName));


       // the channel is the passed in appState string
       adms.trackAppState("cbscn:"+appState);

       // Kochava gets the raw appState, while Adobe gets it with the "cbscn:" prefix.
       if (feature != null) feature.event("HardStart", appState);

    }


   /**
        Specific method for providing kochava "post video/audio complete" tracking

   */
    public static void trackMediaComplete(AVMedia media){
        // media must be non-null. isVideo picks ClipEnded, otherwise AudioEnded.
        if (media.isVideo()) {
            if (feature != null) feature.event("ClipEnded", media.toKochavaEventData());
        } else {
            if (feature != null) feature.event("AudioEnded", media.toKochavaEventData());
        }
    }

}
