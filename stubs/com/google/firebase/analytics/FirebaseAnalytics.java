// Stand-in for Firebase Analytics: events are logged to the device log only; there is no
// analytics service here.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    public static class Param {
        public static final String ITEM_NAME = "item_name";
    }

    public static class Event {
        public static final String VIEW_ITEM = "view_item";
    }

    /**
     * The context is never read here, unlike in the SDK.
     */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.d("FirebaseAnalytics", name + " " + params);
    }
}
