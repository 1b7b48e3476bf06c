/*
 * Tests the H5 game shell H5GameActivity under H5Application. open() builds the shell, finds its
 * WebView by walking the content view tree and takes the Java object registered under
 * H5SdkJSNative. As the web view runs no script, call() plays the page by invoking that object's
 * methods by reflection, and pageGot() reads the shell's answers as the last URL loaded into the
 * web view, where javascript: callbacks land. The server is created in setUp but started by each
 * test, before or after open(), so a test can open the shell with the server down.
 */
package com.tcc.android_h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import com.galmeren.jypaylib.ui.dialog.PayDiaLog;
import com.galmeren.jypaylib.ui.dialog.recharge.wap.WapPaymentView;
import com.galmeren.jypublictoolslib.utils.ResourcesUtil;
import com.galmeren.jysdklib.ui.activity.SdkLoginActivity;
import com.galmeren.jysdklib.ui.dialog.ExitGameDialog;
import com.tcc.android_h5.app.H5Application;
import com.tcc.android_h5.dialog.TipDialog;
import com.velbedex.DemoStart;
import com.velbedex.JYSdkDemoActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.time.Duration;

import standin.SdkStandInServer;

/**
 * The H5 shell from its start: a test acts as the page by calling the bridge (the web view runs no
 * script here), and reads the page's backGame* calls from the web view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = H5Application.class)
public class H5ShellTest {
    private SdkStandInServer server;
    /**
     * Kept so a test can pause and resume the shell.
     */
    private ActivityController<H5GameActivity> controller;
    private H5GameActivity shell;
    private WebView page;
    /**
     * The object registered as H5SdkJSNative; call() invokes its methods.
     */
    private Object bridge;

    @Before
    public void setUp() throws Exception {
        // Created but not started; each test decides when the server comes up.
        server = new SdkStandInServer();
        JYSdkDemoActivityTest.grantPermissions();
    }

    /** The shell's start, with the server up or not as the test has it. */
    private void open() {
        controller = Robolectric.buildActivity(H5GameActivity.class).setup();
        shell = controller.get();
        // Searched through nested layouts, since the web view need not be a direct child of the
        // content view.
        page = findWebView((android.view.ViewGroup) shell.findViewById(android.R.id.content));
        bridge = shadowOf(page).getJavascriptInterface("H5SdkJSNative");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the first WebView in a depth-first walk, checking each child before descending into
     * it; null when the tree holds none.
     */
    private static WebView findWebView(android.view.ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof WebView) {
                return (WebView) group.getChildAt(i);
            }
            if (group.getChildAt(i) instanceof android.view.ViewGroup) {
                WebView found = findWebView((android.view.ViewGroup) group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Invokes every public method with that name and argument count; nothing runs when none
     * matches, and an exception thrown inside arrives wrapped in InvocationTargetException.
     */
    private void call(String method, Object... args) throws Exception {
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                m.invoke(bridge, args);
            }
        }
    }

    /**
     * Waits up to 10 s for exactly this script or URL to be the last load; any later load replaces
     * it, so the check has to come before the next one.
     */
    private boolean pageGot(String js) throws InterruptedException {
        ShadowWebView web = shadowOf(page);
        return DemoStart.idleUntil(() -> js.equals(web.getLastLoadedUrl()));
    }

    @Test
    public void startWhileTheServerIsDownLoadsTheGamePageOnceItAnswers() throws Exception {
        open();
        // Waits until the latest dialog, shown while the server is down, is no longer showing.
        assertTrue(DemoStart.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
        server.start();
        // One second of looper time lets the shell reach the now-running server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(pageGot("http://127.0.0.1:18080/page/game.html"));
        assertEquals("39", server.requests("/v1/api/config").get(0).body.getAsJsonObject("game").get("projectid").getAsString());
        assertTrue(ShadowDialog.getLatestDialog() instanceof TipDialog);
    }

    @Test
    public void pageDrivesInitLoginRoleReportPayAndLogout() throws Exception {
        server.start();
        open();
        // The account is registered and then sent to the id_card endpoint with its access token,
        // over HTTP, before the page asks for login.
        String token = DemoStart.register("h5player", "secret01").getAsJsonObject("data").get("access_token").getAsString();
        DemoStart.post("/v1/api/user/id_card", "{\"params\":{\"access_token\":\"" + token
                + "\",\"truename\":\"张三\",\"idno\":\"110101199003071233\"}}");
        pageGot("http://127.0.0.1:18080/page/game.html");

        call("onInit");
        // The shell answers init by loading backGameInit with 1.
        assertTrue(pageGot("javascript:backGameInit(\"1\")"));

        call("onLogin");
        DemoStart.accountLogin(DemoStart.awaitStarted(SdkLoginActivity.class), "h5player", "secret01");
        // The login result is JSON escaped inside a JS string literal, so only its status prefix
        // is compared.
        assertTrue(DemoStart.idleUntil(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith("javascript:backGameLogin(\"{\\\"status\\\":\\\"1\\\"")));

        // A level that is not a whole number drops that report, and the shell goes on.
        call("onRoleUpLevel", "{\"roleId\":\"7\",\"roleName\":\"剑客\",\"roleLevel\":\"\",\"serverId\":\"9\",\"serverName\":\"九服\"}");
        // The report after the dropped one still has to reach the server, once.
        call("onCreateRole", "{\"roleId\":\"7\",\"roleName\":\"剑客\",\"roleLevel\":\"3\",\"serverId\":\"9\",\"serverName\":\"九服\"}");
        assertTrue(pageGot("javascript:backGameReport(\"1\")"));
        assertTrue(DemoStart.idleUntil(() -> server.requests("/v1/api/log/create").size() == 1));
        assertEquals("剑客", server.requests("/v1/api/log/create").get(0).body.getAsJsonObject("role").get("role_name").getAsString());

        call("onPay", "{\"cpBill\":\"h5-1\",\"productId\":\"1\",\"productName\":\"钻石\",\"productDesc\":\"钻石\",\"price\":600,"
                + "\"roleId\":\"7\",\"roleName\":\"剑客\",\"roleLevel\":\"3\",\"serverId\":\"9\",\"serverName\":\"九服\",\"extension\":\"\"}");
        assertTrue(DemoStart.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof PayDiaLog));
        ListView ways = ShadowDialog.getLatestDialog().findViewById(ResourcesUtil.getIdId(shell, "lv_recharge_center_listview"));
        // Clicks the list row at position 1 as payment method, which opens the WAP payment view.
        ways.performItemClick(null, 1, 1);
        assertTrue(DemoStart.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof WapPaymentView));
        // Pausing and resuming the shell is what makes it send backGamePay, with 0 here.
        controller.pause().resume();
        assertTrue(pageGot("javascript:backGamePay(\"0\")"));

        call("onLogout");
        // Logout clears the SDK's static login flag.
        assertTrue(DemoStart.idleUntil(() -> !com.galmeren.jygeneralimp.config.JYSDKConfig.IS_LOGIN));
    }

    @Test
    public void cancelledFileChooserAnswersThePageSoItCanAskAgain() throws Exception {
        server.start();
        open();
        // A holder the lambda can write to; it starts non-null so a null afterwards shows the
        // callback ran with null.
        android.net.Uri[][] answer = {{android.net.Uri.EMPTY}};
        // The page's file request goes through the chrome client, and the shell answers by
        // starting an Activity for result.
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, value -> answer[0] = value, null);
        android.content.Intent chooser = shadowOf(shell).getNextStartedActivityForResult().intent;
        shadowOf(shell).receiveResult(chooser, android.app.Activity.RESULT_CANCELED, null);
        assertEquals(null, answer[0]);
    }

    @Test
    public void backOpensTheExitDialog() throws Exception {
        server.start();
        open();
        call("onInit");
        // Init has to finish before back is pressed; the wait's result is not asserted.
        pageGot("javascript:backGameInit(\"1\")");
        shell.onBackPressed();
        // Back shows the exit dialog instead of closing the shell.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ExitGameDialog);
    }
}
