package com.tcc.android_h5;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.tcc.android_h5.app.H5Application;
import com.velbedex.DemoStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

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
        DemoStart.idleUntil(() -> server.requests("/v1/api/config").size() > 0);
        File png = new File("target/h5-screen.png").getAbsoluteFile();
        View decor = shell.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("H5 shell screen: " + png);
        server.stop();
    }
}
