/*
 * Drives the SDK's account screens under Robolectric: each test brings the demo up to the SDK
 * login screen through DemoStart, fills and taps views found by resource entry name, then checks
 * the static flag JYSDKConfig.IS_LOGIN, the users kept by LocalDataStore, toasts, started
 * Activities and the requests recorded by SdkStandInServer. A new server object is started before
 * each test and stopped after it. Answers from the server arrive from other threads, so checks
 * wait through DemoStart.idleUntil or awaitStarted instead of asserting right after a click.
 * DemoStart.launch resets static SDK state, and some tests clear IS_LOGIN themselves between steps
 * so each wait sees a new login.
 */
package com.galmeren.jysdklib.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.galmeren.addiction.manager.OnLineTimerManager;
import com.galmeren.jygeneralimp.config.JYSDKConfig;
import com.galmeren.jypublictoolslib.utils.LocalDataStore;
import com.galmeren.jypublictoolslib.utils.ResourcesUtil;
import com.velbedex.DemoStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import standin.SdkStandInServer;

/**
 * The account jobs, each from the SDK's own login entry on the demo (init opens the login screen),
 * against the stand-in server. The game's login callback shows the oauth token, or the message.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private SdkStandInServer server;

    @Before
    public void setUp() throws Exception {
        // start() returns the server, so the running instance is the one tearDown stops.
        server = new SdkStandInServer().start();
    }

    @After
    public void tearDown() {
        // The server-down test starts the server again at its end, so this stop also finds it
        // running there.
        server.stop();
    }

    /**
     * Looks a view up by its resource entry name through ResourcesUtil.getIdId rather than an R
     * field; T is inferred at the call site, so a wrong type fails with ClassCastException where
     * the result is assigned.
     */
    static <T extends View> T view(Activity a, String id) {
        return DemoStart.view(a, id);
    }

    /**
     * Sets the text directly, with no key events; the cast fails if the id names a view that is
     * not a TextView.
     */
    static void type(Activity a, String id, String text) {
        ((TextView) view(a, id)).setText(text);
    }

    /**
     * performClick runs the listener on the test thread; any request it sends still needs a wait
     * for its answer.
     */
    static void click(Activity a, String id) {
        view(a, id).performClick();
    }

    @Test
    public void accountLoginReachesGameAndIsSavedForAutoLogin() throws Exception {
        // Storage is mounted so the check below, that no user file was written to the card, could
        // fail; unmounted, the file would be missing anyway.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The account is made through the registration endpoint with the password MD5-encoded as
        // the SDK sends it, so the screen only has to log in.
        DemoStart.register("player01", "secret01");
        Activity login = DemoStart.startToLogin();

        // accountLogin returns the latest toast, which after a successful login is the text the
        // game's login callback showed.
        String shown = DemoStart.accountLogin(login, "player01", "secret01");

        assertTrue(JYSDKConfig.IS_LOGIN);
        assertTrue(login.isFinishing());
        // The toast text is passed as the assertion message so a failure prints what was shown;
        // the token must be 32 lowercase hex characters.
        assertTrue(shown, shown.matches("[0-9a-f]{32}"));
        assertEquals("player01", LocalDataStore.getLastLoginUser().getUser_name());
        // One login leaves exactly one entry in the local list that feeds the account drop-down.
        assertEquals(1, LocalDataStore.getAllLocalUsers().size());
        // The saved password stays off the shared card, where other apps could read it.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "tcc_game/config/tcc_user_data.txt").exists());

        // Next start: the saved user goes through token login, with the welcome bar.
        DemoStart.launch();
        // launch clears IS_LOGIN again, so this wait passes only when the saved user's login at
        // start completes.
        assertTrue(DemoStart.idleUntil(() -> JYSDKConfig.IS_LOGIN));
        // The login at start goes through the token endpoint, not the account endpoint.
        assertEquals(1, server.requests("/v1/api/user/token_login").size());
    }

    @Test
    public void loginScreenReportsEmptyFieldsAndWrongPassword() throws Exception {
        DemoStart.register("player02", "secret02");
        Activity login = DemoStart.startToLogin();

        // With no login, accountLogin waits up to 10 s for a second toast and then returns the
        // latest one, here the message for empty fields.
        assertEquals("请检查帐号/密码输入", DemoStart.accountLogin(login, "", ""));
        // Its result is not used; the checks below look at state and at every toast shown.
        DemoStart.accountLogin(login, "player02", "wrong-pw");

        assertFalse(JYSDKConfig.IS_LOGIN);
        assertFalse(login.isFinishing());
        // showedToast searches all toasts since accountLogin's reset, not just the latest.
        assertTrue(ShadowToast.showedToast("密码错误"));
        // A failed login leaves the online timer of OnLineTimerManager not running.
        assertFalse(OnLineTimerManager.IS_RUNING);
    }

    @Test
    public void loginIsKeptWhenTheScreenIsClosedBeforeTheAnswer() throws Exception {
        DemoStart.register("player05", "secret05");
        // Only used to get the SDK initialised; the test builds its own login screen so it can
        // destroy it.
        DemoStart.startToLogin();
        // setup() takes the screen through create, start and resume and makes it visible.
        ActivityController<SdkLoginActivity> screen = Robolectric.buildActivity(SdkLoginActivity.class).setup();
        click(screen.get(), "tv_account_login");
        type(screen.get(), "actv_account", "player05");
        type(screen.get(), "et_pwd", "secret05");
        click(screen.get(), "btn_account_login");
        // Destroyed before the main looper has run the answer, so the login has to complete with
        // no live screen.
        screen.pause().stop().destroy();
        assertTrue(DemoStart.idleUntil(() -> JYSDKConfig.IS_LOGIN));
        assertEquals("player05", LocalDataStore.getLastLoginUser().getUser_name());

        // Cleared by hand so the next wait passes only on a new login from quick_login.
        JYSDKConfig.IS_LOGIN = false;
        ActivityController<JYSDKLoginMainUI> main = Robolectric.buildActivity(JYSDKLoginMainUI.class).setup();
        // The main screen's guest button, with the screen destroyed straight after the tap.
        click(main.get(), "quick_login");
        main.pause().stop().destroy();
        assertTrue(DemoStart.idleUntil(() -> JYSDKConfig.IS_LOGIN));

        JYSDKConfig.IS_LOGIN = false;
        ActivityController<AccountRegistrationActivity> quick = Robolectric.buildActivity(AccountRegistrationActivity.class).setup();
        // The same for quick registration on the registration chooser.
        click(quick.get(), "btn_fast_login_register");
        quick.pause().stop().destroy();
        assertTrue(DemoStart.idleUntil(() -> JYSDKConfig.IS_LOGIN));
    }

    @Test
    public void serverDownIsToldOnThePhoneLoginAndRegistrationScreens() throws Exception {
        Activity login = DemoStart.startToLogin();
        // Stopped after init, so the login screen is up but the phone login request cannot
        // connect.
        server.stop();
        click(login, "tv_phone_login");
        type(login, "et_phone", "13800000004");
        type(login, "et_code", "123456");
        // Clears earlier toasts so only answers to this tap count.
        ShadowToast.reset();
        click(login, "btn_phone_login");
        assertTrue(DemoStart.idleUntil(() -> ShadowToast.showedToast("登录失败")));

        Activity phoneReg = Robolectric.buildActivity(JYSdkEditPasswordActivity.class).setup().get();
        type(phoneReg, "edt_phone", "13800000004");
        type(phoneReg, "edt_code", "123456");
        type(phoneReg, "edt_password", "secret04");
        ShadowToast.reset();
        click(phoneReg, "btn_phone_register");
        // The toast is expected to include the port 18080 of the address that could not be
        // reached; String.valueOf turns no toast into the text null instead of throwing.
        assertTrue(DemoStart.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("18080")));
        // Started again so tearDown has a running server to stop.
        server.start();
    }

    @Test
    public void savedAccountCanBeRemovedFromTheDropDown() throws Exception {
        LocalDataStore.addLocalUser("player03", "secret03");
        // The pause gives the two saved users different save times; the later one, player04, is
        // the account the screen fills in.
        Thread.sleep(5);
        LocalDataStore.addLocalUser("player04", "secret04");
        Activity login = DemoStart.startToLogin();
        AutoCompleteTextView account = view(login, "actv_account");
        assertEquals("player04", account.getText().toString());

        // Two confirmations open at once: each keeps the account it was opened for.
        android.widget.ListAdapter rows = (android.widget.ListAdapter) account.getAdapter();
        // Row 0 is player04's row and row 1 player03's, as the final check shows; each delete tap
        // opens a confirmation, and the first is kept before the second opens.
        rows.getView(0, null, new android.widget.FrameLayout(login)).findViewById(ResourcesUtil.getIdId(login, "delLocalUsername")).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        rows.getView(1, null, new android.widget.FrameLayout(login)).findViewById(ResourcesUtil.getIdId(login, "delLocalUsername")).performClick();
        // Only the first confirmation is accepted, so player04 must go although a later dialog was
        // opened for player03.
        confirm.findViewById(ResourcesUtil.getIdId(login, "btn_tips_ok")).performClick();

        assertEquals(1, LocalDataStore.getAllLocalUsers().size());
        // Saved users come back as maps keyed by username.
        assertEquals("player03", LocalDataStore.getAllLocalUsers().get(0).get("username"));
    }

    @Test
    public void phoneLoginWithSmsCode() throws Exception {
        DemoStart.startToLogin();
        ActivityController<SdkLoginActivity> screen = Robolectric.buildActivity(SdkLoginActivity.class).setup();
        Activity login = screen.get();
        click(login, "tv_phone_login");
        type(login, "et_phone", "13800000001");
        click(login, "tv_code");
        // Two taps in a row; the wait below asserts that both reached the SMS endpoint.
        click(login, "tv_code");
        assertTrue(DemoStart.idleUntil(() -> server.requests("/v1/api/sms_code").size() == 2));
        // Its result is not asserted; the next line checks the state it waited for.
        DemoStart.idleUntil(() -> !view(login, "tv_code").isEnabled());
        assertFalse(view(login, "tv_code").isEnabled());

        // smsCode reads the code the server holds for the number, which the test types in place of
        // an SMS.
        type(login, "et_code", server.smsCode("13800000001"));
        click(login, "btn_phone_login");

        assertTrue(DemoStart.idleUntil(() -> JYSDKConfig.IS_LOGIN));
        assertEquals(1, server.requests("/v1/api/user/phone_login").size());
        assertEquals("13800000001", LocalDataStore.getLastLoginUser().getUser_name());
        // Closing the screen stops its countdown, the one of the first tap too.
        screen.pause().stop().destroy();
        // Two seconds of main-looper time after destroy, so any countdown callbacks still queued
        // get their chance to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void registrationWithRandomAccountShowsTheNewAccount() throws Exception {
        Activity login = DemoStart.startToLogin();
        click(login, "tv_register");
        // Waits until the screen has filled in a generated account name.
        assertTrue(DemoStart.idleUntil(() -> ((TextView) view(login, "tv_register_account")).length() > 0));
        String name = ((TextView) view(login, "tv_register_account")).getText().toString();

        click(login, "btn_regist");

        // Success shows on the started SdkScreenshotActivity, whose body must contain the
        // generated name.
        SdkScreenshotActivity shot = DemoStart.awaitStarted(SdkScreenshotActivity.class);
        assertTrue(JYSDKConfig.IS_LOGIN);
        assertTrue(((TextView) view(shot, "tv_quick_login_success_body")).getText().toString().contains(name));
        assertEquals(name, LocalDataStore.getLastLoginUser().getUser_name());
    }

    @Test
    public void phoneRegistrationAndQuickRegistration() throws Exception {
        DemoStart.startToLogin();
        Activity backed = Robolectric.buildActivity(JYSdkEditPasswordActivity.class).setup().get();
        // goback finishes the phone registration screen.
        click(backed, "goback");
        assertTrue(backed.isFinishing());

        Activity chooser = Robolectric.buildActivity(AccountRegistrationActivity.class).setup().get();
        click(chooser, "btn_mobile_phone_register");
        // The chooser starts phone registration by intent; awaitStarted builds that screen from
        // the intent.
        Activity phoneReg = DemoStart.awaitStarted(JYSdkEditPasswordActivity.class);
        type(phoneReg, "edt_phone", "13800000002");
        click(phoneReg, "btn_get_code");
        // The server holding a code for the number shows the get-code request arrived.
        assertTrue(DemoStart.idleUntil(() -> server.smsCode("13800000002") != null));
        type(phoneReg, "edt_code", server.smsCode("13800000002"));
        type(phoneReg, "edt_password", "secret04");
        click(phoneReg, "btn_phone_register");
        assertTrue(DemoStart.idleUntil(() -> JYSDKConfig.IS_LOGIN));
        assertEquals("13800000002", LocalDataStore.getLastLoginUser().getUser_name());

        JYSDKConfig.IS_LOGIN = false;
        Activity quick = Robolectric.buildActivity(AccountRegistrationActivity.class).setup().get();
        click(quick, "btn_fast_login_register");
        DemoStart.awaitStarted(SdkScreenshotActivity.class);
        assertTrue(JYSDKConfig.IS_LOGIN);
        // Quick registration saves an account whose name starts with jy.
        assertTrue(LocalDataStore.getLastLoginUser().getUser_name().startsWith("jy"));
    }

    @Test
    public void guestButtonOfLoginMainScreenRegistersQuickly() throws Exception {
        DemoStart.startToLogin();
        Activity main = Robolectric.buildActivity(JYSDKLoginMainUI.class).setup().get();
        // The guest button registers quickly, shows the screenshot screen and finishes the main
        // screen.
        click(main, "quick_login");
        DemoStart.awaitStarted(SdkScreenshotActivity.class);
        assertTrue(JYSDKConfig.IS_LOGIN);
        assertTrue(main.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetWithSmsCode() throws Exception {
        // The phone account is made over HTTP first, code then registration, so the reset below
        // has an account to change.
        DemoStart.post("/v1/api/sms_code", "{\"params\":{\"phone\":\"13800000003\"}}");
        DemoStart.post("/v1/api/user/phone_reg", "{\"params\":{\"phone\":\"13800000003\",\"password\":\"x\",\"code\":\""
                + server.smsCode("13800000003") + "\"}}");
        Activity login = DemoStart.startToLogin();
        click(login, "tv_forget_pwd");
        Activity back = DemoStart.awaitStarted(PasswordBackActivity.class);
        // A seven-digit number fails the length check, and the message is in tv_tips right after
        // the tap, with no wait.
        type(back, "edt_phone", "1380000");
        click(back, "btn_get_code");
        assertEquals("手机号长度格式错误", ((TextView) view(back, "tv_tips")).getText().toString());
        type(back, "edt_phone", "13800000003");
        click(back, "btn_get_code");
        assertTrue(DemoStart.idleUntil(() -> server.smsCode("13800000003") != null));
        type(back, "edt_code", server.smsCode("13800000003"));
        type(back, "edt_password", "newpass01");
        click(back, "btn_find_password");

        // After the reset the SDK starts its login screen again, where the new password has to
        // work.
        Activity again = DemoStart.awaitStarted(SdkLoginActivity.class);
        DemoStart.accountLogin(again, "13800000003", "newpass01");
        assertTrue(JYSDKConfig.IS_LOGIN);
    }

    @Test
    public void agreementPageShowsBundledAsset() throws Exception {
        Activity login = DemoStart.startToLogin();
        click(login, "tv_agreement");
        Activity agreement = DemoStart.awaitStarted(JYSdkUserAgreementActivity.class);
        WebView page = view(agreement, "webview_content");
        // The web view renders nothing here; its shadow reports the asset URL it was asked to
        // load.
        assertEquals("file:///android_asset/userArgeement.html", shadowOf(page).getLastLoadedUrl());
    }
}
