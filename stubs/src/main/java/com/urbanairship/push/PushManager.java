// Stand-in for Urban Airship's PushManager: keeps the push on/off state and the device's tags in
// memory; nothing is registered or sent. Push starts off.
package com.urbanairship.push;

import java.util.HashSet;
import java.util.Set;

public class PushManager {
    private static final PushManager SHARED = new PushManager();

    private final PushPreferences preferences = new PushPreferences();
    private Set<String> tags = new HashSet<String>();

    public static PushManager shared() {
        return SHARED;
    }

    public static void enablePush() {
        SHARED.preferences.pushEnabled = true;
    }

    public static void disablePush() {
        SHARED.preferences.pushEnabled = false;
    }

    public PushPreferences getPreferences() {
        return preferences;
    }

    public void setTags(Set<String> tags) {
        this.tags = new HashSet<String>(tags);
    }

    public Set<String> getTags() {
        return tags;
    }
}
