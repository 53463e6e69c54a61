// Stand-in for the comScore analytics SDK: foreground reporting does nothing and sends nothing.
package com.comscore.analytics;

public class comScore {
    public static void onEnterForeground() {
    }

    public static void onExitForeground() {
    }
}
