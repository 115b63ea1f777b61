/*
 * Base for the activity tests. Each test gets a fresh AppActivity taken through create, start and
 * resume, and the activity is paused, stopped and destroyed after the test. Static helpers read
 * back what was logged: scripts sent to JS are read from the bridge's log tag, so tests check
 * bridge calls by their exact text.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts AppActivity as Android would before each test, and takes it down after. */
@RunWith(RobolectricTestRunner.class)
public abstract class ActivityTest {
    /**
     * Set before every test by startActivity, so subclasses use these directly.
     */
    ActivityController<AppActivity> controller;
    AppActivity activity;

    @Before
    public void startActivity() {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void finishActivity() {
        controller.pause().stop().destroy();
    }

    /** The scripts handed to the engine's JS bridge, in order. */
    static List<String> js() {
        // Tests read the scripts from the log, so they rely on the bridge logging each script
        // under this tag.
        return ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge").stream()
                .map(log -> log.msg).collect(Collectors.toList());
    }

    static long logCount(String tag, String message) {
        // Counts exact matches only, so a message with any extra text is not counted.
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.equals(message)).count();
    }

    static boolean logged(String tag, String message) {
        return logCount(tag, message) > 0;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Sleeps 20 ms between idles so background threads, such as downloads, can post work to
        // the main looper; if the deadline passes first, the final assert fails the test.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
