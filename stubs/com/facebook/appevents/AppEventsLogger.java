// Stand-in for the Facebook SDK's app event logger: there is no Facebook service here, so the
// app's activation and deactivation are not reported anywhere.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {
    public static void activateApp(Context context) {
    }

    public static void deactivateApp(Context context) {
    }
}
