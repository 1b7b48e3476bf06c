/*
 * Runs the demo activity under Robolectric to check SDK init end to end, and also checks request
 * signing and response-code parsing. Tests start the activity with DemoStart.launch and then wait
 * with DemoStart.idleUntil for a toast or a JYSDKConfig flag, because init has not finished when
 * launch returns. JYSDKConfig fields are static and carry over between tests, so a test that
 * asserts on them resets them first. deniedPermissionsStillReachConfig skips grantPermissions and
 * answers the permission request fragment itself.
 */
package com.velbedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.galmeren.jygeneralimp.config.JYSDKConfig;
import com.galmeren.jypublictoolslib.http.HandleResponse;
import com.galmeren.vivosdklib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.SdkStandInServer;

/**
 * The demo from its launcher. Init goes through its permission step to the active log and the
 * config request: with the stand-in server up, the config it serves is taken in; with no server,
 * the game is told "初始化失败".
 */
@RunWith(RobolectricTestRunner.class)
public class JYSdkDemoActivityTest {

    /**
     * Waits for any toast and returns the newest one's text, so a toast shown earlier in the same
     * test would end the wait at once.
     */
    static String awaitToast() throws InterruptedException {
        DemoStart.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    public static void grantPermissions() {
        // Grants the same three permissions that deniedPermissionsStillReachConfig answers as
        // denied.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void initButtonReportsFailureWithoutServer() throws Exception {
        grantPermissions();
        Activity demo = DemoStart.launch();
        // Cleared after launch so that only a toast raised by the click can end awaitToast.
        ShadowToast.reset();

        demo.findViewById(R.id.gameInitBtn).performClick();

        // No server is started in this test, so the config request cannot succeed and the failure
        // toast is the expected result.
        assertEquals("初始化失败", awaitToast());
    }

    @Test
    public void initBringsActiveLogAndConfigFromStandInServer() throws Exception {
        SdkStandInServer server = new SdkStandInServer().start();
        try {
            grantPermissions();
            // Reset before launch, because an earlier test could already have set IS_INIT to true
            // or filled h5_url.
            JYSDKConfig.IS_INIT = false;
            JYSDKConfig.h5_url = "";
            DemoStart.launch();
            // idleUntil returns whether the condition came true, so false here means init never
            // finished.
            assertTrue(DemoStart.idleUntil(() -> JYSDKConfig.IS_INIT));
            assertEquals("http://127.0.0.1:18080/page/privacy.html", JYSDKConfig.h5_url);
            assertEquals(1, JYSDKConfig.REAL_NAME_AUTH);
            // Exactly one active-log request per init; a repeated call would make the size 2.
            assertEquals(1, server.requests("/v1/api/log/active").size());
            assertEquals("1001", server.requests("/v1/api/config").get(0).body
                    .getAsJsonObject("game").get("game_id").getAsString());
            assertEquals("android", server.requests("/cps/activate").get(0).body.get("os").getAsString());
        } finally {
            // Stopped in finally so that a failed assertion does not leave the server running into
            // later tests.
            server.stop();
        }
    }

    @Test
    public void gameScreenCanBeMadeAgainAfterItIsDestroyed() throws Exception {
        DemoStart.launch();
        DemoStart.game.pause().stop().destroy();
        Activity again = org.robolectric.Robolectric.buildActivity(JYSdkDemoActivity.class).setup().get();
        assertFalse(again.isFinishing());
    }

    @Test
    public void deniedPermissionsStillReachConfig() throws Exception {
        Activity demo = DemoStart.launch();
        // Idling the main looper attaches the permission request fragment before it is read at
        // index 0.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment request = demo.getFragmentManager().getFragments().get(0);
        String[] asked = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        int[] denied = new int[asked.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Every permission is refused with request code 0, yet init must still reach the config
        // request and, with no server, show the failure toast.
        request.onRequestPermissionsResult(0, asked, denied);

        assertEquals("初始化失败", awaitToast());
    }

    @Test
    public void signCoversSortedFieldsAsJsonButNotTheSignItself() throws Exception {
        DemoStart.launch();
        java.util.SortedMap<String, Object> map = new java.util.TreeMap<>();
        map.put("sign", "old");
        map.put("b", java.util.Collections.singletonMap("c", 1));
        map.put("a", "x<y");
        map.put("n", null);
        // The TreeMap orders keys a, b, n, sign; sign and the null n are left out, the string is
        // quoted, the map is written as JSON, pairs are joined with & and the key is appended, and
        // x<y stays unescaped.
        byte[] md5 = java.security.MessageDigest.getInstance("MD5")
                .digest("a=\"x<y\"&b={\"c\":1}demo_game_key".getBytes("UTF-8"));
        // %032x pads the MD5 to 32 hex digits, keeping any leading zeros that BigInteger drops.
        assertEquals(String.format("%032x", new java.math.BigInteger(1, md5)),
                com.galmeren.jypublictoolslib.param.ParamHelper.createSign("UTF-8", map));
    }

    @Test
    public void responseCodeIsMinusOneForEmptyOrBrokenBodies() {
        // An empty body and a JSON object without a code field both give -1.
        assertEquals(0, HandleResponse.handleCode("{\"code\":0}"));
        assertEquals(-1, HandleResponse.handleCode(""));
        assertEquals(-1, HandleResponse.handleCode("{\"message\":\"x\"}"));
    }
}
