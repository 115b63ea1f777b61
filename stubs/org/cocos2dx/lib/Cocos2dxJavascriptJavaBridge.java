/*
 * Stand-in for the Cocos2d-x engine's JavaScript bridge (a whole engine, not rebuilt here): there
 * is no JS engine, so each script is written to the log under this class's name.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String script) {
        Log.d("Cocos2dxJavascriptJavaBridge", script);
    }
}
