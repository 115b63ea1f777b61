/*
 * Signs in through AppActivity's Facebook and Google methods by answering the sign-in activity
 * each one starts for a result. The activity sends the user to JS as Base64 of a JSON object
 * inside a one-argument script call, and the helper strips the call and decodes it. Cancels,
 * sign-outs, event logging and the Graph request are checked through log messages.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.facebook.AccessToken;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends ActivityTest {
    /**
     * Takes the next activity started for a result and delivers the given code and data back to
     * the activity as if it had returned.
     */
    private IntentForResult answerSignIn(int resultCode, Intent data) {
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, resultCode, data);
        return request;
    }

    /** The Base64 JSON that the last script starting with prefix hands to JS. */
    private static JSONObject userSentToJs(String prefix) throws Exception {
        // Keeps the last matching script, since reduce keeps the second of each pair; if nothing
        // matches, get throws.
        String script = js().stream().filter(s -> s.startsWith(prefix)).reduce((a, b) -> b).get();
        // Strips the prefix and the trailing "');", leaving Base64 that is decoded with NO_WRAP
        // and parsed as JSON.
        String base64 = script.substring(prefix.length(), script.length() - "');".length());
        return new JSONObject(new String(Base64.decode(base64, Base64.NO_WRAP), StandardCharsets.UTF_8));
    }

    private void facebookLogin() {
        AppActivity.facebookAuth();
        // The answer carries the profile as string extras: id, first name and last name.
        answerSignIn(Activity.RESULT_OK, new Intent()
                .putExtra("id", "1001").putExtra("firstName", "Ann").putExtra("lastName", "Lee"));
    }

    @Test
    public void facebookLoginSendsTheProfileToJs() throws Exception {
        facebookLogin();
        JSONObject user = userSentToJs("cc.Utils.setFaceBookUser('");
        assertEquals("Ann", user.getString("firstName"));
        assertEquals("Lee", user.getString("lastName"));
        assertEquals("1001", user.getString("id"));
        // The avatar is not in the answer's extras but contains the id, so it is derived from it.
        assertTrue(user.getString("avatar").contains("1001"));
        // The toast only shows after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("facebook login"));
    }

    @Test
    public void facebookCancelLogsOut() {
        facebookLogin();
        // A cancelled second login logs the sign-out, a null current profile and the earlier
        // profile's first name, so the successful login has to come first.
        AppActivity.facebookAuth();
        answerSignIn(Activity.RESULT_CANCELED, null);
        assertTrue(logged("小明", "退出登陆facebook"));
        assertTrue(logged("小明", "facebook login  currentProfile is null"));
        assertTrue(logged("小明", "facebook login  oldProfile firstName : Ann"));
    }

    @Test
    public void logEventReachesTheAppEventsLogger() {
        AppActivity.logEvent("chapter_read");
        // The event name reaches AppEventsLogger, which logs it as "event " followed by the name.
        assertTrue(logged("AppEventsLogger", "event chapter_read"));
    }

    @Test
    public void graphMeRequestRunsItsCallback() {
        facebookLogin();
        // The request asks for id, email, names and a large picture; the logged answer carries the
        // id and the names only.
        activity.graphRequest(new AccessToken("token", "1001"));
        assertTrue(logged("GraphRequest", "me?fields=id,email,first_name,last_name,picture.type(large)"
                + " answered {\"id\":\"1001\",\"first_name\":\"Ann\",\"last_name\":\"Lee\"}"));
    }

    @Test
    public void googleLoginSendsTheAccountToJsAndLogsOut() throws Exception {
        AppActivity.googleAuth();
        IntentForResult request = answerSignIn(Activity.RESULT_OK, new Intent()
                .putExtra("id", "g-7").putExtra("email", "ann@example.com").putExtra("givenName", "Ann")
                .putExtra("familyName", "Lee").putExtra("photoUrl", "https://example.com/ann.png"));
        // Google sign-in is started with request code 500.
        assertEquals(500, request.requestCode);
        JSONObject user = userSentToJs("cc.Utils.setGoogleUser('");
        assertEquals("https://example.com/ann.png", user.getString("avatar"));
        assertEquals("Ann", user.getString("firstName"));
        assertEquals("Lee", user.getString("lastName"));
        assertEquals("ann@example.com", user.getString("email"));
        assertEquals("g-7", user.getString("id"));

        // With 1, loginOut signs out of Google, as the logged message names google.
        AppActivity.loginOut(1);
        assertTrue(logged("小明", "退出登陆google"));
    }

    @Test
    public void googleCancelLogsTheStatusAndSendsNothing() {
        AppActivity.googleAuth();
        answerSignIn(Activity.RESULT_CANCELED, null);
        // The status code of the cancelled result is logged, and no user is sent to JS.
        assertTrue(logged("小明", "signInResult:failed code = 12501"));
        assertFalse(js().stream().anyMatch(s -> s.startsWith("cc.Utils.setGoogleUser")));
    }
}
