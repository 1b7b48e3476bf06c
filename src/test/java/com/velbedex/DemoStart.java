package com.velbedex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.SdkStandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The demo game's start under Robolectric, the host here, with the stand-in SDK server up: the
 * launcher Activity from the manifest,
 * its 3 s splash, then the screen its MAINID intent opens, drawn to target/demo-screen.png.
 * Not a test (surefire does not pick it up by name); the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DemoStart {

    @Test
    public void start() throws Exception {
        SdkStandInServer server = new SdkStandInServer().start();
        Activity game = launch();
        File png = new File("target/demo-screen.png").getAbsoluteFile();
        View decor = game.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Demo screen: " + png);
        server.stop();
    }

    /** Starts the app as its launcher does and returns the Activity the splash hands over to. */
    public static Activity launch() throws Exception {
        // Static state lives on between tests in one JVM; a real start is a new process, where the
        // demo has no earlier game Activity.
        java.lang.reflect.Field last = JYSdkDemoActivity.class.getDeclaredField("mActivity");
        last.setAccessible(true);
        last.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(activityClass(launcher), launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(activityClass(next), next).setup().get();
    }

    /** Runs main-looper work, including HTTP callbacks posted from OkHttp's threads, until done holds (10 s at most). */
    public static boolean idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return done.getAsBoolean();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName component = intent.resolveActivity(app.getPackageManager());
        return (Class<? extends Activity>) Class.forName(component.getClassName());
    }
}
