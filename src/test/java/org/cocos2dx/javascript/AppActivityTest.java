/*
 * Checks AppActivity's static bridge methods against Robolectric shadows. Each test sets a system
 * value through a shadow or the settings, calls the static method and compares either the result
 * or the effect on the window, clipboard, toasts or started activities.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

public class AppActivityTest extends ActivityTest {
    @Test
    public void startShowsTheGlViewAndSetsUpBilling() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The first child of the content view is the engine's GL surface view.
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        // Both messages are already in the log when setup() returns, so billing setup and the SKU
        // query finish during startup here.
        assertTrue(logged("小明", "初始化成功"));
        assertTrue(logged("小明", "查询商品信息成功"));
    }

    @Test
    public void activityThatIsNotTaskRootClosesCleanly() {
        // This second activity is reported as not being the task root; the test passes if no step
        // of its full lifecycle throws.
        ActivityController<AppActivity> second = Robolectric.buildActivity(AppActivity.class);
        shadowOf(second.get()).setIsTaskRoot(false);
        second.setup().pause().stop().destroy();
    }

    @Test
    public void nativeLogWritesTheMessage() {
        AppActivity.showNativeLog("from js");
        assertTrue(logged("明哥", "from js"));
    }

    @Test
    public void deviceIdsComeFromTheSystem() {
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
        // These are the values the shadows return, and the three getters must return them
        // unchanged.
        telephony.setSubscriberId("460001234567890");
        telephony.setDeviceId("865432109876543");
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("460001234567890", AppActivity.getPhoneIMSI());
        assertEquals("865432109876543", AppActivity.getPhoneIMEI());
        assertEquals("a1b2c3", AppActivity.getPhoneDeviceID());
    }

    @Test
    public void deviceIdsFallBackOnNullAndOnError() {
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
        // With null from the system, IMSI and IMEI fall back to fixed strings, while the Android
        // ID is returned as null.
        telephony.setSubscriberId(null);
        telephony.setDeviceId(null);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        assertEquals("xxxsfdsfsfsde", AppActivity.getPhoneIMSI());
        assertEquals("1629992806665543", AppActivity.getPhoneIMEI());
        assertNull(AppActivity.getPhoneDeviceID());

        telephony.setSubscriberId("460001234567890");
        telephony.setDeviceId("865432109876543");
        // Without the phone-state permission, the ids set above are not returned and the getters
        // give the same fallbacks as for null.
        telephony.setReadPhoneStatePermission(false);
        assertEquals("xxxsfdsfsfsde", AppActivity.getPhoneIMSI());
        assertEquals("1629992806665543", AppActivity.getPhoneIMEI());
    }

    @Test
    public void deviceInfoComesFromBuild() {
        ShadowBuild.setBrand("Acme");
        ShadowBuild.setModel("R1");
        ShadowBuild.setDevice("r1dev");
        assertEquals("Acme", AppActivity.getDeviceBrand());
        assertEquals("r1dev", AppActivity.getSystemDevice());
        assertEquals("R1", AppActivity.getSystemModel());
        // Device info joins brand, model and the literal "android" with commas, so "r1dev" from
        // setDevice does not appear in it.
        assertEquals("Acme,R1,android", AppActivity.getDeviceInfo());
    }

    @Test
    public void brightnessIsReadFromSettingsAndSetOnTheWindow() {
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        assertEquals(100, AppActivity.getScreenBrightness());
        // Reading uses the system setting, but writing goes to the window on a 0..1 scale: 51 /
        // 255 = 0.2.
        AppActivity.setScreenBrightness(51);
        assertEquals(0.2f, activity.getWindow().getAttributes().screenBrightness, 0.0001f);
    }

    @Test
    public void shareOffersTheTextToSendingApps() {
        AppActivity.share("read this book");
        // The share goes out as a chooser that wraps a plain-text send intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("read this book", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() {
        AppActivity.copyMessage("INVITE42");
        // The clipboard text and the toast are only checked after the main looper runs, so the
        // test idles it first.
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("INVITE42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("The Code is copied, paste to your friends", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toastShowsTheText() {
        AppActivity.showToastMessage("saved");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fileIsExistsAnswersTrueOrFalse() throws Exception {
        File file = File.createTempFile("book", ".txt");
        file.deleteOnExit();
        // The answer is the string "true" or "false", not a boolean.
        assertEquals("true", AppActivity.fileIsExists(file.getPath()));
        assertEquals("false", AppActivity.fileIsExists(file.getPath() + ".missing"));
    }
}
