package org.cocos2dx.javascript;

import android.app.Activity;
import android.provider.Settings;

public class BrightnessTools {
    /** The system's screen brightness setting, 0..255; 0 when it is not set. */
    public static int getScreenBrightness(Activity activity) {
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
    }
}
