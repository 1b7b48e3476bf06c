package com.tcc.android_h5;

import com.tcc.android_h5.app.H5Application;
import com.tcc.android_h5.dialog.TipDialog;
import com.velbedex.DemoStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.SdkStandInServer;

/**
 * The H5 game shell's start under Robolectric, the host here: H5Application, the stand-in server
 * up, the shell's Activity with its config and game page, its first screen drawn to
 * target/h5-screen.png. Not a test (surefire does not pick it up by name); the README runs it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = H5Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class H5Start {

    @Test
    public void start() throws Exception {
        SdkStandInServer server = new SdkStandInServer().start();
        H5GameActivity shell = Robolectric.buildActivity(H5GameActivity.class).setup().get();
        // Its result is ignored: the screenshot is taken even if the dialog never shows.
        DemoStart.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof TipDialog);
        System.out.println("H5 shell screen: " + DemoStart.screenshot(shell, "target/h5-screen.png"));
        // Not reached if the screenshot throws; the server is then left running.
        server.stop();
    }
}
