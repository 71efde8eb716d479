// Stand-in for the Facebook SDK's com.facebook.appevents.AppEventsLogger (the real SDK cannot be
// had here). A plain analytics logger that writes each event to android.util.Log. Only the members
// the app uses.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

/**
 * Logs app events under the tag "AppEvents".
 */
public class AppEventsLogger {

    private static final String TAG = "AppEvents";

    private final String packageName;

    private AppEventsLogger(String packageName) {
        this.packageName = packageName;
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger(context.getPackageName());
    }

    public void logEvent(String eventName) {
        Log.i(TAG, packageName + ": " + eventName);
    }
}
