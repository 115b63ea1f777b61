/*
 * Stand-in for the Facebook SDK's app-events logger (an analytics service, not rebuilt here):
 * there is no analytics server, so each event is written to the log.
 */
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
    private AppEventsLogger() {}

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        Log.d("AppEventsLogger", "event " + eventName);
    }
}
