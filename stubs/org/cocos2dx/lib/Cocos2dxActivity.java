/*
 * Stand-in for the Cocos2d-x engine's activity (a whole engine, not rebuilt here): it shows the
 * view that onCreateView() gives and runs GL tasks at once, as there is no GL thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(onCreateView());
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    public void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
