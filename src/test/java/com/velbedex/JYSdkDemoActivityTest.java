package com.velbedex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.galmeren.jypublictoolslib.http.HandleResponse;
import com.galmeren.vivosdklib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The demo from its launcher, with no SDK server reachable: init goes through its permission step
 * to the config request, which fails, and the game is told "初始化失败".
 */
@RunWith(RobolectricTestRunner.class)
public class JYSdkDemoActivityTest {

    /** Runs main-looper work, including HTTP callbacks posted from OkHttp's threads, until a toast shows. */
    static String awaitToast() throws InterruptedException {
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void initButtonReportsFailureWithoutServer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity demo = DemoStart.launch();
        ShadowToast.reset();

        demo.findViewById(R.id.gameInitBtn).performClick();

        assertEquals("初始化失败", awaitToast());
    }

    @Test
    public void deniedPermissionsStillReachConfig() throws Exception {
        Activity demo = DemoStart.launch();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment request = demo.getFragmentManager().getFragments().get(0);
        String[] asked = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        int[] denied = new int[asked.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        request.onRequestPermissionsResult(0, asked, denied);

        assertEquals("初始化失败", awaitToast());
    }

    @Test
    public void responseCodeIsMinusOneForEmptyOrBrokenBodies() {
        assertEquals(0, HandleResponse.handleCode("{\"code\":0}"));
        assertEquals(-1, HandleResponse.handleCode(null));
        assertEquals(-1, HandleResponse.handleCode(""));
        assertEquals(-1, HandleResponse.handleCode("{\"message\":\"x\"}"));
    }
}
