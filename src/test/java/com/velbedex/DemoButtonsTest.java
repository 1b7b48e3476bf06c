/*
 * Presses the demo game's buttons by R.id after a login and checks the requests each press sends
 * to the server, along with toasts, the login flag and the floating view. The vendor-channel test
 * sets the static LoadConfig.JY_CHANNEL and JY_CHANNEL_PAY to 2 before launching, and tearDown
 * puts both back to 1 so later tests in the same JVM run on channel 1.
 */
package com.velbedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galmeren.general.model.JYPayParam;
import com.galmeren.jygeneralimp.api.JYGLogicImp;
import com.galmeren.jygeneralimp.config.JYSDKConfig;
import com.galmeren.jypublictoolslib.config.LoadConfig;
import com.galmeren.jysdklib.mvp.user.UserAccountManager;
import com.galmeren.jysdklib.ui.dialog.ExitGameDialog;
import com.galmeren.jysdklib.ui.enfloatview.FloatingView;
import com.galmeren.vivosdklib.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.SdkStandInServer;

/**
 * The demo's buttons as a player presses them, through JYGLogicImp, with the stand-in server up:
 * on the SDK's own channel, and with JY_CL naming the vendor's channel.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoButtonsTest {
    private SdkStandInServer server;
    /**
     * Set by each test before press() is used.
     */
    private Activity game;

    @Before
    public void setUp() throws Exception {
        server = new SdkStandInServer().start();
    }

    @After
    public void tearDown() {
        LoadConfig.JY_CHANNEL = "1";
        LoadConfig.JY_CHANNEL_PAY = "1";
        server.stop();
    }

    /**
     * Clears toasts first so getTextOfLatestToast can only show what this press caused.
     */
    private void press(int button) {
        ShadowToast.reset();
        game.findViewById(button).performClick();
    }

    /**
     * Waits until exactly one request reached /v1/api/log/ plus name and returns its JSON body;
     * the test fails if the count is not 1 within 10 s, including when it passes 1.
     */
    private JsonObject lastLog(String name) throws InterruptedException {
        assertTrue(DemoStart.idleUntil(() -> server.requests("/v1/api/log/" + name).size() == 1));
        return server.requests("/v1/api/log/" + name).get(0).body;
    }

    @Test
    public void roleButtonsAndAdFlowsSendTheirLogsAndLogoutEndsTheSession() throws Exception {
        DemoStart.register("buttons2", "secret01");
        DemoStart.accountLogin(DemoStart.startToLogin(), "buttons2", "secret01");
        game = DemoStart.game.get();
        DemoStart.game.pause().resume();

        press(R.id.createRole);
        JsonObject create = lastLog("create");
        assertEquals("风雨逍遥", create.getAsJsonObject("role").get("role_name").getAsString());
        // The log carries the token the login stored in JYSDKConfig.Token.
        assertEquals(JYSDKConfig.Token, create.getAsJsonObject("params").get("access_token").getAsString());
        assertTrue(DemoStart.idleUntil(() -> server.requests("/cps/role").size() == 1));
        assertEquals("create", server.requests("/cps/role").get(0).body.get("type").getAsString());
        String userId = server.requests("/cps/login").get(0).body.get("user_id").getAsString();
        // The cps login and role reports carry the same user id, the one UserAccountManager holds.
        assertEquals(UserAccountManager.sUid + "", userId);
        assertEquals(userId, server.requests("/cps/role").get(0).body.get("user_id").getAsString());

        press(R.id.enterGame);
        assertEquals("302", lastLog("enter").getAsJsonObject("role").get("role_server_id").getAsString());
        assertTrue(DemoStart.idleUntil(() -> server.requests("/v1/api/user/click_vip").size() == 1));
        press(R.id.roleUpLevel);
        assertEquals("1", lastLog("levelup").getAsJsonObject("role").get("role_level").getAsString());
        press(R.id.adFlows);
        JsonObject ad = lastLog("adFlows");
        assertEquals("testste", ad.getAsJsonObject("ad_flows").get("ad_code_id").getAsString());

        press(R.id.logout);
        assertFalse(JYSDKConfig.IS_LOGIN);
        // Logout takes the floating view off its window.
        assertNull(FloatingView.get().getView().getParent());
        assertEquals("{\"state\":1}", ShadowToast.getTextOfLatestToast());
        lastLog("logout");
    }

    @Test
    public void vendorChannelInitLoginPayExitAndLogout() throws Exception {
        LoadConfig.JY_CHANNEL = "2";
        LoadConfig.JY_CHANNEL_PAY = "2";
        JYSdkDemoActivityTest.grantPermissions();
        // On channel 2, launch runs init and logs in without the SDK screen, through the
        // sdk_jiuyou endpoint.
        game = DemoStart.launch();

        assertTrue(DemoStart.idleUntil(() -> JYSDKConfig.IS_LOGIN));
        assertTrue(ShadowToast.showedToast("初始化成功"));
        assertEquals(1, server.requests("/v1/api/oauth/sdk_jiuyou").size());
        assertTrue(DemoStart.idleUntil(() -> ShadowToast.getTextOfLatestToast().matches("[0-9a-f]{32}")));

        press(R.id.gamePayBtn);
        assertTrue(DemoStart.idleUntil(() -> ShadowToast.showedToast("支付失败")));
        assertEquals(1, server.requests("/v1/api/pay/order").size());
        JYPayParam refused = new JYPayParam();
        refused.setProduct_price("0");
        refused.setRole_name("风雨逍遥");
        int[] answer = {-9};
        // answer starts at -9 so the wait sees the code the callback gives, expected 1 for this
        // order with price 0.
        JYGLogicImp.getInstance().pay(game, refused, (code, data) -> answer[0] = code);
        assertTrue(DemoStart.idleUntil(() -> answer[0] == 1));

        game.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ExitGameDialog);
        ShadowDialog.getLatestDialog().dismiss();
        press(R.id.logout);
        assertFalse(JYSDKConfig.IS_LOGIN);
        assertEquals("{\"state\":1}", ShadowToast.getTextOfLatestToast());
    }
}
