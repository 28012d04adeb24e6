// Stand-in for the Facebook core SDK's AppEventsLogger: app activation is logged nowhere.
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {
    public static void activateApp(Application application) {
    }
}
