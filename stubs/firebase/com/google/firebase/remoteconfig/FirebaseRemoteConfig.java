// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which no registry
// serves: the settings fetched from Firebase. No project answers here and the app sets no
// defaults, so every key has Remote Config's own default value.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfig {
    /** What Remote Config answers for a number that neither the server nor a default sets. */
    public static final long DEFAULT_VALUE_FOR_LONG = 0L;

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private FirebaseRemoteConfig() {}

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public long getLong(String key) {
        return DEFAULT_VALUE_FOR_LONG;
    }
}
