/*
 * Runs the SDK's in-game screens under Robolectric on the demo game, after a real login against
 * the local test server. Each test builds its own account with login and chooses whether it is
 * verified and phone-bound, since those decide which dialogs follow the login. Server settings
 * changed before login steer the online-time limit, VIP and updates. shown waits until a dialog of
 * a type is on screen, view finds views by resource name, settle lets asynchronous answers land,
 * and tap sends a raw touch pair. Tests that stop the server start it again before ending.
 */
package com.galmeren.jysdklib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmeren.addiction.ui.dialog.ObsessionTipsDialog;
import com.galmeren.jygeneralimp.config.JYSDKConfig;
import com.galmeren.jypaylib.ui.dialog.PayDiaLog;
import com.galmeren.jypublictoolslib.utils.ResourcesUtil;
import com.galmeren.jysdklib.ui.activity.CustomerServiceActivity;
import com.galmeren.jysdklib.ui.activity.JYSDKUserCenterActivity;
import com.galmeren.jysdklib.ui.dialog.EditidcheckSuccessDialog;
import com.galmeren.jysdklib.ui.dialog.ExitGameDialog;
import com.galmeren.jysdklib.ui.dialog.IdCheckDialog;
import com.galmeren.jysdklib.ui.dialog.JYSdkBindDialog;
import com.galmeren.jysdklib.ui.dialog.JyUpdateDownloadDialog;
import com.galmeren.jysdklib.ui.dialog.NoticeInfoDialog;
import com.galmeren.jysdklib.ui.dialog.TipsDialog;
import com.galmeren.jysdklib.ui.enfloatview.FloatingView;
import com.galmeren.jysdklib.ui.popwindow.FloatMenuPopWindow;
import com.galmeren.vivosdklib.R;
import com.google.gson.JsonObject;
import com.velbedex.DemoStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.SdkStandInServer;

/**
 * The in-game SDK screens on the demo's Activity after a login, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class InGameJobsTest {
    /**
     * These are the ID numbers sent to the ID check. MINOR_ID is the one the online-time test
     * needs for its limit to apply.
     */
    private static final String ADULT_ID = "110101199003071233";
    private static final String MINOR_ID = "110101201501011233";
    private SdkStandInServer server;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        server = new SdkStandInServer().start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A new account (verified with idno unless null, bound to phone unless null), logged in on the demo. */
    private void login(String name, String idno, String phone) throws Exception {
        // The access token from registration lets the test verify and bind through the API
        // directly, before the SDK sees the account.
        String token = DemoStart.register(name, "secret01").getAsJsonObject("data").get("access_token").getAsString();
        if (idno != null) {
            DemoStart.post("/v1/api/user/id_card", "{\"params\":{\"access_token\":\"" + token + "\",\"truename\":\"张三\",\"idno\":\"" + idno + "\"}}");
        }
        if (phone != null) {
            // An SMS code is requested first. The server keeps it, and smsCode reads it back for
            // the bind call.
            DemoStart.post("/v1/api/sms_code", "{\"params\":{\"phone\":\"" + phone + "\"}}");
            DemoStart.post("/v1/api/user/bind_phone", "{\"params\":{\"access_token\":\"" + token + "\",\"phone\":\"" + phone
                    + "\",\"code\":\"" + server.smsCode(phone) + "\"}}");
        }
        // Logging in only after the setup means the SDK meets the account in its verified and
        // bound state.
        DemoStart.accountLogin(DemoStart.startToLogin(), name, "secret01");
        // The test fails here if login did not complete, before any dialog is checked.
        assertTrue(JYSDKConfig.IS_LOGIN);
        game = DemoStart.game.get();
    }

    private <T extends Dialog> T shown(Class<T> type) throws InterruptedException {
        // A one-element array holds the result, because the lambda can only capture effectively
        // final locals.
        Object[] found = new Object[1];
        DemoStart.idleUntil(() -> {
            // The loop walks every dialog ever shown and keeps the last showing one of the type.
            // If idleUntil gives up, the result is null, and the caller fails when it first uses
            // it.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (type.isInstance(d) && d.isShowing()) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    private <T extends View> T view(Dialog d, String id) {
        return d.findViewById(ResourcesUtil.getIdId(d.getContext(), id));
    }

    /** Lets pending HTTP answers and work posted for the next half second run. */
    private void settle() throws InterruptedException {
        // Ten rounds of a 50 ms real sleep plus 50 ms of looper time. The real time lets network
        // threads answer, and the looper time runs what they post back.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, never move past the touch slop. The
        // ball's onTouchEvent therefore treats the pair as a tap and calls its listener, where
        // performClick would not reach that code.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void afterLoginNoticeRealNameCheckAndBindPhone() throws Exception {
        // The account is neither verified nor bound, so the notice, the ID check and the phone
        // bind follow the login in that order.
        login("player11", null, null);

        NoticeInfoDialog notice = shown(NoticeInfoDialog.class);
        // The notice text is the server's notice setting, shown unchanged.
        assertEquals(server.settings().get("notice").getAsString(), ((TextView) view(notice, "tv_des")).getText().toString());

        IdCheckDialog idCheck = shown(IdCheckDialog.class);
        ((TextView) view(idCheck, "edt_name_dialog")).setText("李四");
        ((TextView) view(idCheck, "edt_idcode_dialog")).setText(MINOR_ID);
        // The check is submitted with MINOR_ID. It still succeeds, shows the success dialog and
        // sets the real-name flag to 1.
        view(idCheck, "btn_idcheck_dialog").performClick();
        shown(EditidcheckSuccessDialog.class);
        assertEquals(1, JYSDKConfig.IS_REAL_NAME_AUTH);
        // After the check, the SDK asks the server for the online-time check.
        assertTrue(DemoStart.idleUntil(() -> server.requests("/v1/api/user/timeout_check").size() > 0));

        JYSdkBindDialog bind = shown(JYSdkBindDialog.class);
        ((TextView) view(bind, "edt_phone")).setText("13900000011");
        view(bind, "btn_get_code").performClick();
        // The code request lands asynchronously. Once the server holds a code for the number, the
        // test types it in.
        assertTrue(DemoStart.idleUntil(() -> server.smsCode("13900000011") != null));
        ((TextView) view(bind, "edt_code")).setText(server.smsCode("13900000011"));
        view(bind, "btn_bind").performClick();
        assertTrue(DemoStart.idleUntil(() -> !bind.isShowing()));
        // Logging in again through the API confirms the phone was saved on the account. The
        // password is sent as its MD5, as the SDK sends it.
        JsonObject again = DemoStart.post("/v1/api/user/login", "{\"params\":{\"username\":\"player11\",\"password\":\""
                + com.galmeren.jypublictoolslib.utils.MD5Util.encode("secret01") + "\"}}");
        assertEquals("13900000011", again.getAsJsonObject("data").get("mobile_phone").getAsString());
    }

    @Test
    public void realNameCheckTellsWhenTheServerIsDown() throws Exception {
        // The account is bound but not verified, so only the ID check follows the login.
        login("player18", null, "13900000018");
        IdCheckDialog idCheck = shown(IdCheckDialog.class);
        // The server is stopped once the dialog is up, so only the check request fails.
        server.stop();
        ((TextView) view(idCheck, "edt_name_dialog")).setText("李四");
        ((TextView) view(idCheck, "edt_idcode_dialog")).setText(ADULT_ID);
        view(idCheck, "btn_idcheck_dialog").performClick();

        TipsDialog tip = shown(TipsDialog.class);
        // The error tip includes the port the server listened on.
        assertTrue(((TextView) view(tip, "tv_tips_body")).getText().toString().contains("18080"));
        // The server is restarted so that tearDown has a running server to stop.
        server.start();
    }

    @Test
    public void payAsksForRealNameFirstAndSkipGoesOn() throws Exception {
        login("player12", null, "13900000012");
        // Closing the login-time check leaves the account unverified, so pay asks for the check
        // again.
        shown(IdCheckDialog.class).dismiss();

        game.findViewById(R.id.gamePayBtn).performClick();
        IdCheckDialog beforePay = shown(IdCheckDialog.class);
        // Skip goes on to the pay dialog without verifying.
        view(beforePay, "tv_idcheck_skip").performClick();

        assertTrue(shown(PayDiaLog.class).isShowing());
    }

    @Test
    public void floatingBallMenuUserCenterCustomerServiceAndVip() throws Exception {
        // The account is verified and bound, so the game is left clear of the ID check and the
        // bind dialog.
        login("player13", ADULT_ID, "13900000013");
        // After a pause and resume, the ball sits in the game's content frame.
        DemoStart.game.pause().resume();
        View ball = FloatingView.get().getView();
        assertEquals(game.findViewById(android.R.id.content), ball.getParent());

        tap(ball);
        FloatMenuPopWindow menu = FloatMenuPopWindow.getPopupWindowInstance();
        assertTrue(menu.isShowing());
        // The menu's items are the children of the content view's second child. Three are
        // expected: index 0 opens the user center and index 2 the VIP tip.
        ViewGroup items = (ViewGroup) ((ViewGroup) menu.getContentView()).getChildAt(1);
        assertEquals(3, items.getChildCount());

        items.getChildAt(0).performClick();
        JYSDKUserCenterActivity center = DemoStart.awaitStarted(JYSDKUserCenterActivity.class);
        assertEquals("http://127.0.0.1:18080/page/user_center.html", shadowOf(center.getWebView()).getLastLoadedUrl());
        // The bridge object registered as UserCenterJSNative is called by reflection, the way the
        // page's script would call it.
        Object page = shadowOf(center.getWebView()).getJavascriptInterface("UserCenterJSNative");
        page.getClass().getMethod("onUserCenterGoCustomerService").invoke(page);
        CustomerServiceActivity service = DemoStart.awaitStarted(CustomerServiceActivity.class);
        TextView qq = DemoStart.view(service, "tv_qq");
        // The QQ number fills in after an asynchronous answer, so it is awaited.
        assertTrue(DemoStart.idleUntil(() -> "800000000".contentEquals(qq.getText())));

        tap(ball);
        ((ViewGroup) ((ViewGroup) FloatMenuPopWindow.getPopupWindowInstance().getContentView()).getChildAt(1)).getChildAt(2).performClick();
        TipsDialog vipTip = shown(TipsDialog.class);
        assertEquals("充值满500元即可成为超级VIP", ((TextView) view(vipTip, "tv_tips_body")).getText().toString());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void userCenterPageBridgeSavesPasswordRealNameAndLogsOut() throws Exception {
        login("player17", null, "13900000017");
        // The user center is started directly with the h5_url extra, not through the ball menu.
        JYSDKUserCenterActivity center = org.robolectric.Robolectric.buildActivity(JYSDKUserCenterActivity.class,
                new Intent().putExtra("h5_url", "http://127.0.0.1:18080/page/user_center.html")).setup().get();
        Object page = shadowOf(center.getWebView()).getJavascriptInterface("UserCenterJSNative");
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, center.getWebView().getSettings().getMixedContentMode());

        // Pages of the user center load in it; other sites open in the browser, away from the bridge.
        android.webkit.WebViewClient links = shadowOf(center.getWebView()).getWebViewClient();
        // A user-center page is handled (true) and loaded in the same web view, so it becomes the
        // last URL.
        assertTrue(links.shouldOverrideUrlLoading(center.getWebView(), "http://127.0.0.1:18080/page/vip.html"));
        assertEquals("http://127.0.0.1:18080/page/vip.html", shadowOf(center.getWebView()).getLastLoadedUrl());
        // An outside site is also handled (true) but not loaded. The last URL stays vip.html, and
        // a VIEW intent for the site is started instead.
        assertTrue(links.shouldOverrideUrlLoading(center.getWebView(), "https://other.example/page"));
        assertEquals("http://127.0.0.1:18080/page/vip.html", shadowOf(center.getWebView()).getLastLoadedUrl());
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://other.example/page", browser.getDataString());
        // A QR code that is not a picture is not saved, and nothing throws.
        android.os.Environment.getExternalStorageDirectory().mkdirs();
        com.galmeren.jypublictoolslib.utils.ScreenShot.saveBitmap(center, new java.io.ByteArrayInputStream("not a picture".getBytes()));

        // getUserCenterParam answers by loading a javascript: URL that calls androidUserCallback
        // with the game key. settle lets that answer arrive.
        page.getClass().getMethod("getUserCenterParam").invoke(page);
        settle();
        assertTrue(DemoStart.idleUntil(() -> String.valueOf(shadowOf(center.getWebView()).getLastLoadedUrl())
                .startsWith("javascript:androidUserCallback({\"key\":\"demo_game_key\"")));
        // The page reports a new password, and the first stored local account takes it.
        page.getClass().getMethod("onEditPassSuccess", String.class).invoke(page, "{\"username\":\"player17\",\"password\":\"newpass17\"}");
        // A check result with real_name_auth 1 sets the SDK's real-name flag.
        page.getClass().getMethod("onCheckIdSuccess", String.class).invoke(page, "{\"code\":0,\"data\":{\"real_name_auth\":1,\"age\":30}}");
        settle();
        assertEquals("newpass17", com.galmeren.jypublictoolslib.utils.LocalDataStore.getAllLocalUsers().get(0).get("passwd"));
        assertEquals(1, JYSDKConfig.IS_REAL_NAME_AUTH);

        // Logging out through the bridge ends the login and finishes the user center.
        page.getClass().getMethod("onUserCenterLogout").invoke(page);
        settle();
        assertFalse(JYSDKConfig.IS_LOGIN);
        assertTrue(center.isFinishing());
    }

    @Test
    public void exitDialogCancelsOrLogsOutAndExits() throws Exception {
        login("player14", ADULT_ID, "13900000014");
        // Back on the game opens the SDK's exit dialog.
        game.onBackPressed();
        ExitGameDialog exit = shown(ExitGameDialog.class);
        // The first button cancels. The dialog logs its cancel message and the game keeps running.
        view(exit, "bt_exit_1").performClick();
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> "取消退出游戏".equals(l.msg)));

        game.onBackPressed();
        // The second button logs out, which makes one logout request, and then exits.
        view(shown(ExitGameDialog.class), "bt_exit_2").performClick();
        assertTrue(DemoStart.idleUntil(() -> server.requests("/v1/api/log/logout").size() == 1));
        SecurityManager none = System.getSecurityManager();
        // This manager turns System.exit into a SecurityException the test can catch, and allows
        // every other permission.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            // 600 ms of looper time lets the delayed exit run.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        } catch (SecurityException expected) {
            // the game's Activity is finished and the process would end here
        } finally {
            // The previous manager is restored whether or not the exit was reached.
            System.setSecurityManager(none);
        }
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> "退出游戏成功".equals(l.msg)));
        assertTrue(game.isFinishing());
    }

    @Test
    public void updateIsOfferedDownloadedWithResumeAndInstalled() throws Exception {
        // The server config announces version 2 with a download URL before the demo launches, so
        // the update dialog is offered.
        JsonObject config = server.settings().getAsJsonObject("config");
        config.addProperty("update_version", "2");
        config.addProperty("update_url", "http://127.0.0.1:18080/download/game-v2.apk");
        // A partial file already in Download lets the download resume from its size. The finished
        // file must still be the full size.
        File apk = new File(android.os.Environment.getExternalStorageDirectory(), "Download/game-v2.apk");
        apk.getParentFile().mkdirs();
        try (FileOutputStream part = new FileOutputStream(apk)) {
            part.write("/download/game-v2.apk/download/game-v2.apk".getBytes());
        }
        com.velbedex.JYSdkDemoActivityTest.grantPermissions();
        DemoStart.launch();
        JyUpdateDownloadDialog update = shown(JyUpdateDownloadDialog.class);
        view(update, "btn_dialog_update").performClick();

        // The button turns to 安装 only when the download ends, and the file then holds 256 × 1024 =
        // 262144 bytes.
        assertTrue(DemoStart.idleUntil(() -> "安装".contentEquals(((TextView) view(update, "btn_dialog_update")).getText())));
        assertEquals("100%", ((TextView) view(update, "update_progress_speed")).getText().toString());
        assertEquals(256 * 1024, apk.length());
        // Tapping the button again starts the installer with the APK MIME type.
        view(update, "btn_dialog_update").performClick();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void minorPastOnlineTimeIsLoggedOutByTheHeartbeat() throws Exception {
        // A minor allowance of 0 minutes means the first check after login already finds the time
        // used up.
        server.settings().addProperty("minor_online_minutes", 0);
        login("player15", MINOR_ID, "13900000015");
        ObsessionTipsDialog tips = shown(ObsessionTipsDialog.class);
        assertEquals("您今日的游戏时间已用完，请注意休息", ((TextView) view(tips, "tv_obessiontips_body")).getText().toString());
        ShadowToast.reset();

        // OK on the tip logs the player out at once, and the logout is announced by a toast.
        view(tips, "btn_obsessiontips_ok").performClick();

        assertFalse(JYSDKConfig.IS_LOGIN);
        assertTrue(DemoStart.idleUntil(() -> ShadowToast.showedToast("SDK内部调用注销")));
    }

    @Test
    public void vipPageOpensAfterEnterGameAtMostOnceADay() throws Exception {
        // vip.money is set to 0 before login. With that setting, entering the game opens the VIP
        // page for this new account.
        server.settings().getAsJsonObject("vip").addProperty("money", 0);
        login("player16", ADULT_ID, "13900000016");
        game.findViewById(R.id.enterGame).performClick();
        JYSDKUserCenterActivity vip = DemoStart.awaitStarted(JYSDKUserCenterActivity.class);
        assertEquals("http://127.0.0.1:18080/page/vip.html", shadowOf(vip.getWebView()).getLastLoadedUrl());
        Object page = shadowOf(vip.getWebView()).getJavascriptInterface("UserCenterJSNative");
        page.getClass().getMethod("getVipParam").invoke(page);
        // Opening the page and calling getVipParam make two click_vip requests in all.
        assertTrue(DemoStart.idleUntil(() -> server.requests("/v1/api/user/click_vip").size() == 2));
        settle();
        // The page is put off through the bridge, and the looper is idled so its work runs.
        page.getClass().getMethod("onUserVipLater").invoke(page);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        game.findViewById(R.id.enterGame).performClick();
        // A second enter the same day still makes the click_vip request, but no Activity is
        // started.
        assertTrue(DemoStart.idleUntil(() -> server.requests("/v1/api/user/click_vip").size() == 3));
        settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
