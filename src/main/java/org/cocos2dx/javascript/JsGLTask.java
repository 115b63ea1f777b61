package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/** A piece of JS for the GL thread; run() hands it to the engine. */
public class JsGLTask implements Runnable {
    private final String jsCode;

    public JsGLTask(String jsCode) {
        this.jsCode = jsCode;
    }

    @Override
    public void run() {
        Cocos2dxJavascriptJavaBridge.evalString(jsCode);
    }
}
