// Stand-in for Urban Airship's push preferences: the push-enabled flag, kept in memory.
package com.urbanairship.push;

public class PushPreferences {
    boolean pushEnabled;

    PushPreferences() {
    }

    public boolean isPushEnabled() {
        return pushEnabled;
    }
}
