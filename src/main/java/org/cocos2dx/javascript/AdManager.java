package org.cocos2dx.javascript;

import android.app.Activity;

/** Where ads would be shown. No ad network is named by the game, so it keeps the activity only. */
public class AdManager {
    private static final AdManager mInstance = new AdManager();
    private Activity mActivity;

    public static AdManager getInstance() {
        return mInstance;
    }

    public void init(Activity activity) {
        mActivity = activity;
    }

    public void onResume() {}

    public void onPause() {}

    public void onDestroy() {}
}
