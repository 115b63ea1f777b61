package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

/**
 * Where the activity's events would reach third-party SDKs. No SDK is named by the game, so it
 * keeps what it is handed and forwards the events to nothing.
 */
public class SDKWrapper {
    private static final SDKWrapper mInstance = new SDKWrapper();
    private Context mContext;
    private GLSurfaceView mGLSurfaceView;

    public static SDKWrapper getInstance() {
        return mInstance;
    }

    public void init(Context context) {
        mContext = context;
    }

    public void setGLSurfaceView(GLSurfaceView view, Context context) {
        mGLSurfaceView = view;
        mContext = context;
    }

    public void onResume() {}

    public void onPause() {}

    public void onDestroy() {}

    public void onBackPressed() {}

    public void onConfigurationChanged(Configuration newConfig) {}

    public void onRestart() {}

    public void onStop() {}

    public void onStart() {}

    public void onNewIntent(Intent intent) {}

    public void onRestoreInstanceState(Bundle savedInstanceState) {}

    public void onSaveInstanceState(Bundle outState) {}

    public void onActivityResult(int requestCode, int resultCode, Intent data) {}
}
