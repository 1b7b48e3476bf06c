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
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.galmeren.addiction.manager.OnLineTimerManager;
import com.galmeren.jygeneralimp.api.JYGLogicImp;
import com.galmeren.jygeneralimp.config.JYSDKConfig;
import com.galmeren.jypublictoolslib.utils.MD5Util;
import com.galmeren.jypublictoolslib.utils.ResourcesUtil;
import com.galmeren.jysdklib.ui.activity.SdkLoginActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import standin.SdkStandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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
        System.out.println("Demo screen: " + screenshot(launch(), "target/demo-screen.png"));
        server.stop();
    }

    /** Draws the Activity's window into a PNG file and returns the file. */
    public static File screenshot(Activity activity, String path) throws Exception {
        // Absolute, so the printed path can be opened from anywhere.
        File png = new File(path).getAbsoluteFile();
        View decor = activity.getWindow().getDecorView();
        // The decor must be laid out: Bitmap.createBitmap throws on a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    /** The demo's Activity of the last launch, to move it through its lifecycle. */
    public static ActivityController<? extends Activity> game;

    /** Starts the app as its launcher does and returns the Activity the splash hands over to. */
    public static Activity launch() throws Exception {
        // Static state lives on between tests in one JVM; a real start is a new process, where the
        // demo has no earlier game Activity.
        java.lang.reflect.Field last = JYSdkDemoActivity.class.getDeclaredField("mActivity");
        last.setAccessible(true);
        last.set(null, null);
        // Stopped before the manager is dropped, so the old timer does not keep running beside a
        // new one.
        JYGLogicImp.stopTimer();
        java.lang.reflect.Field timer = OnLineTimerManager.class.getDeclaredField("mTimerManager");
        timer.setAccessible(true);
        timer.set(null, null);
        JYSDKConfig.IS_INIT = false;
        JYSDKConfig.IS_LOGIN = false;
        JYSDKConfig.Token = null;
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher Activity from the manifest, taken through create, start and resume.
        Activity splash = Robolectric.buildActivity(activityClass(launcher), launcher).setup().get();
        // Three seconds of looper time let the splash hand over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        game = Robolectric.buildActivity(activityClass(next), next).setup();
        return game.get();
    }

    /** Runs main-looper work, including HTTP callbacks posted from OkHttp's threads, until done holds (10 s at most). */
    public static boolean idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 50 ms, 10 s; the real sleep gives OkHttp's threads time to post
        // their callbacks.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Checked once more, so the answer reflects the last idle.
        return done.getAsBoolean();
    }

    /**
     * The start a player sees with the stand-in server up and permissions granted: init opens the
     * SDK's login screen on the demo, which is returned.
     */
    public static Activity startToLogin() throws Exception {
        JYSdkDemoActivityTest.grantPermissions();
        launch();
        return awaitStarted(SdkLoginActivity.class);
    }

    /** Logs in with name and password on the SDK's login screen and returns the latest toast. */
    public static String accountLogin(Activity login, String name, String password) throws Exception {
        view(login, "tv_account_login").performClick();
        ((TextView) view(login, "actv_account")).setText(name);
        ((TextView) view(login, "et_pwd")).setText(password);
        ShadowToast.reset();
        view(login, "btn_account_login").performClick();
        // Success ends the wait at the first toast once IS_LOGIN holds; otherwise it waits for a
        // second toast, up to 10 s.
        idleUntil(() -> ShadowToast.shownToastCount() > 0 && (JYSDKConfig.IS_LOGIN || ShadowToast.shownToastCount() > 1));
        return ShadowToast.getTextOfLatestToast();
    }

    public static <T extends View> T view(Activity a, String id) {
        return a.findViewById(ResourcesUtil.getIdId(a, id));
    }

    /** Waits for an Activity of that class to be started, and creates it from its intent. */
    public static <T extends Activity> T awaitStarted(Class<T> cls) throws InterruptedException {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            // Takes intents off the queue until one matches; those of other classes are consumed
            // and gone for later calls.
            for (Intent i = app.getNextStartedActivity(); i != null && found[0] == null; i = app.getNextStartedActivity()) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        if (found[0] == null) {
            throw new AssertionError(cls.getSimpleName() + " was not started");
        }
        return Robolectric.buildActivity(cls, found[0]).setup().get();
    }

    /** An account on the stand-in server, made as the SDK's registration makes one; returns its login answer. */
    public static JsonObject register(String name, String password) throws Exception {
        // The password is sent as its MD5, as the SDK's registration sends it.
        return post("/v1/api/user/reg", "{\"params\":{\"username\":\"" + name + "\",\"password\":\""
                + MD5Util.encode(password) + "\"}}");
    }

    public static JsonObject post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection throws on an error status here, so a refused request fails the caller.
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // Resolved through the package manager; an intent no Activity answers throws here.
        ComponentName component = intent.resolveActivity(app.getPackageManager());
        return (Class<? extends Activity>) Class.forName(component.getClassName());
    }
}
