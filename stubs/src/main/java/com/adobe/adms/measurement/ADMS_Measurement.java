// Stand-in for Adobe's ADMS AppMeasurement (Omniture) tracker: one shared instance whose
// configuration and tracking calls do nothing and send nothing.
package com.adobe.adms.measurement;

import android.content.Context;

public class ADMS_Measurement {
    private static final ADMS_Measurement INSTANCE = new ADMS_Measurement();

    public static ADMS_Measurement sharedInstance(Context context) {
        return INSTANCE;
    }

    public static ADMS_Measurement sharedInstance() {
        return INSTANCE;
    }

    public void startActivity(Context context) {
    }

    public void stopActivity() {
    }

    public void configureMeasurement(String reportSuiteIDs, String trackingServer) {
    }

    public void setDebugLogging(boolean debugLogging) {
    }

    public void clearVars() {
    }

    public void setEvar(int evar, String value) {
    }

    public void setProp(int prop, String value) {
    }

    public void trackAppState(String state) {
    }
}
