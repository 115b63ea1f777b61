/*
 * Drives the app by hand from a JUnit run. It starts AppActivity under Robolectric with logs
 * printed to standard output, runs each ';'-separated command from the calls system property in
 * order, then tears the activity down. "wait N" idles the main looper for N seconds, and "result
 * OK|CANCELED key=value ..." answers the most recent activity started for a result. Any other word
 * names a public static AppActivity method, which is called with the remaining words as arguments.
 * The main looper is idled after every command so posted work runs before the next one.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as Android would, under Robolectric, then makes the calls given in -Dcalls,
 * separated by ';', as the game's scripts do through the engine's bridge (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws Exception {
        // Sends Robolectric's log to the console, so the scripts handed to the bridge and the
        // app's messages show as they happen.
        ShadowLog.stream = System.out;
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();
        // With the property unset, the only command is an empty string, which the isEmpty check
        // below skips.
        for (String call : System.getProperty("calls", "").split(";")) {
            String[] words = call.trim().split("\\s+");
            if (words[0].equals("wait")) {
                // The wait is given in seconds; the looper is idled about every 50 ms until it
                // ends, so background work can post to it.
                long end = System.currentTimeMillis() + Long.parseLong(words[1]) * 1000;
                while (System.currentTimeMillis() < end) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(50);
                }
            } else if (words[0].equals("result")) {
                IntentForResult latest = null;
                // Drains the queue and keeps only the last request, so earlier ones go unanswered;
                // if none was started, latest stays null when the result is delivered.
                for (IntentForResult next; (next = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
                    latest = next;
                }
                Intent data = new Intent();
                for (int i = 2; i < words.length; i++) {
                    // The limit of 2 lets a value contain '=', as in url=a=b; every extra is put
                    // as a String.
                    String[] pair = words[i].split("=", 2);
                    data.putExtra(pair[0], pair[1]);
                }
                // Any word but OK is delivered as a cancel.
                int resultCode = words[1].equals("OK") ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
                shadowOf(activity).receiveResult(latest.intent, resultCode, data);
            } else if (!words[0].isEmpty()) {
                // Prints the command with the method's return value, which is null for a void
                // method.
                System.out.println(call.trim() + " -> " + invoke(words));
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        controller.pause().stop().destroy();
    }

    private static Object invoke(String[] words) throws Exception {
        // The first public static method whose name matches and whose parameter count equals the
        // number of words after it is used.
        for (Method method : AppActivity.class.getMethods()) {
            if (method.getName().equals(words[0]) && Modifier.isStatic(method.getModifiers())
                    && method.getParameterCount() == words.length - 1) {
                Class<?>[] types = method.getParameterTypes();
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    // int parameters are parsed from the word, and all others get the raw string,
                    // so "loginOut 1" passes Integer 1 to an int parameter.
                    args[i] = types[i] == int.class ? (Object) Integer.parseInt(words[i + 1]) : words[i + 1];
                }
                return method.invoke(null, args);
            }
        }
        // No static method has that name and argument count.
        throw new NoSuchMethodException(words[0] + " with " + (words.length - 1) + " arguments");
    }
}
