package com.galmeren.jypaypluginlib.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeren.general.model.JYPayParam;
import com.galmeren.jygeneralimp.api.JYGLogicImp;
import com.galmeren.jypaylib.ui.dialog.PayDiaLog;
import com.galmeren.jypaylib.ui.dialog.recharge.wap.WapPaymentView;
import com.galmeren.jysdklib.ui.dialog.TipsDialog;
import com.galmeren.vivosdklib.R;
import com.velbedex.DemoStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.SdkStandInServer;

/**
 * The payment job from the demo's pay button, for a player logged in with a verified account:
 * order, the pay dialog with the offered ways, a way's payment page, and the check when the game
 * resumes, which reaches the game's pay callback.
 */
@RunWith(RobolectricTestRunner.class)
public class JYPluginPayTest {
    private SdkStandInServer server;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        server = new SdkStandInServer().start();
        // The access token from registration is used at once for the ID check, before the demo
        // logs in. An unverified player is asked for the real-name check before pay (see
        // payAsksForRealNameFirstAndSkipGoesOn), and that dialog would get in the way here.
        String token = DemoStart.register("payer01", "secret01").getAsJsonObject("data").get("access_token").getAsString();
        DemoStart.post("/v1/api/user/id_card", "{\"params\":{\"access_token\":\"" + token
                + "\",\"truename\":\"张三\",\"idno\":\"110101199003071233\"}}");
        DemoStart.accountLogin(DemoStart.startToLogin(), "payer01", "secret01");
        game = DemoStart.game.get();
    }

    @After
    public void tearDown() {
        // This stops the server started in setUp. Tests that stop it partway start it again before
        // they end.
        server.stop();
    }

    private TextView text(Dialog dialog, String id) {
        // The SDK's view ids are looked up by name in the game's package at run time, not through
        // a generated R field.
        return dialog.findViewById(game.getResources().getIdentifier(id, "id", game.getPackageName()));
    }

    /** Presses the demo's pay button, taps the first way, and returns the order id the page shows. */
    private String payAndOpenPage() throws Exception {
        game.findViewById(R.id.gamePayBtn).performClick();
        // The pay dialog appears asynchronously, so the test waits for it instead of checking at
        // once.
        assertTrue(DemoStart.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof PayDiaLog));
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("风雨逍遥", text(pay, "tv_recharge_center_role").getText().toString());
        // Both values come from the demo's pay button: the role name, and a price of 0.01 shown as
        // ¥0.01.
        assertEquals("¥0.01", text(pay, "tv_recharge_center_payprice").getText().toString());
        ListView ways = pay.findViewById(game.getResources().getIdentifier("lv_recharge_center_listview", "id", game.getPackageName()));
        assertEquals(2, ways.getAdapter().getCount());

        // A null view with position 0 and id 0 is enough to fire the list's item listener for the
        // first way. The URL check below shows that way is alipay.
        ways.performItemClick(null, 0, 0);
        assertTrue(DemoStart.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof WapPaymentView));
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The payment page is the WebView that is the first child of the dialog's content frame,
        // and its last loaded URL carries the new order.
        String url = shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
        assertTrue(url, url.matches("http://127.0.0.1:18080/pay/page\\?order_id=JY\\d+&way=alipay"));
        // This cuts between "order_id=" (9 characters) and "&way". For order_id=JY123&way=alipay
        // it returns JY123.
        return url.substring(url.indexOf("order_id=") + 9, url.indexOf("&way"));
    }

    @Test
    public void unpaidOrderReachesGameAsFailureOnResume() throws Exception {
        payAndOpenPage();
        // Toasts are reset so that only those from the resume check are counted.
        ShadowToast.reset();

        // The resume after a pause runs the order check. Nothing was paid, so the game's callback
        // gets a failure.
        DemoStart.game.pause().resume();

        assertTrue(DemoStart.idleUntil(() -> ShadowToast.showedToast("支付失败")));
        // Exactly one check request is made for the one resume.
        assertEquals(1, server.requests("/v1/api/pay/check").size());
    }

    @Test
    public void paidOrderReachesGameAndIsReported() throws Exception {
        // The order id read from the page is marked paid before the resume, so the check finds it
        // paid.
        server.markPaid(payAndOpenPage());
        ShadowToast.reset();

        DemoStart.game.pause().resume();

        assertTrue(DemoStart.idleUntil(() -> ShadowToast.showedToast("支付成功")));
        // The reports go out after the success toast and asynchronously, so each count is awaited.
        assertTrue(DemoStart.idleUntil(() -> server.requests("/v1/api/log/media_purchase").size() == 1));
        // For the same ¥0.01 order, orderSend carries product_price 1 while payNotify carries
        // price 0.01, so the two endpoints take the price in different units.
        assertEquals("1", server.requests("/v1/api/user/orderSend").get(0).body
                .getAsJsonObject("params").get("product_price").getAsString());
        assertTrue(DemoStart.idleUntil(() -> server.requests("/cps/payNotify").size() == 1));
        assertEquals("0.01", server.requests("/cps/payNotify").get(0).body.get("price").getAsString());
    }

    @Test
    public void backBeforeTheWayAnswersOpensNoPayPage() throws Exception {
        game.findViewById(R.id.gamePayBtn).performClick();
        assertTrue(DemoStart.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof PayDiaLog));
        Dialog pay = ShadowDialog.getLatestDialog();
        ListView ways = pay.findViewById(game.getResources().getIdentifier("lv_recharge_center_listview", "id", game.getPackageName()));
        ways.performItemClick(null, 0, 0);
        // Back is pressed right after the way is tapped, before the way's payment request has
        // answered.
        pay.findViewById(game.getResources().getIdentifier("iv_recharge_center_back", "id", game.getPackageName())).performClick();

        // The way's request still reaches the server exactly once.
        assertTrue(DemoStart.idleUntil(() -> server.requests("/v1/api/pay/payment").size() == 1));
        // Half a second of real time lets the late answer come in, and idling the main looper then
        // runs whatever it posted.
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The pay dialog is still the newest dialog, so the late answer opened no payment page.
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayDiaLog);
    }

    @Test
    public void serverDownAtAPayWayOrAtTheOrderIsShown() throws Exception {
        game.findViewById(R.id.gamePayBtn).performClick();
        assertTrue(DemoStart.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof PayDiaLog));
        Dialog pay = ShadowDialog.getLatestDialog();
        // The server is stopped only after the pay dialog is up, so the failure hits the way
        // request, not the order.
        server.stop();
        ShadowToast.reset();
        ListView ways = pay.findViewById(game.getResources().getIdentifier("lv_recharge_center_listview", "id", game.getPackageName()));
        ways.performItemClick(null, 0, 0);
        // The pay dialog closes and a toast shows the connection error, which includes the port
        // 18080.
        assertTrue(DemoStart.idleUntil(() -> !pay.isShowing() && String.valueOf(ShadowToast.getTextOfLatestToast()).contains("18080")));

        // A second press now fails at the order itself, and this time the error is shown in a
        // TipsDialog instead of a toast.
        game.findViewById(R.id.gamePayBtn).performClick();
        assertTrue(DemoStart.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof TipsDialog));
        assertTrue(text(ShadowDialog.getLatestDialog(), "tv_tips_body").getText().toString().contains("18080"));
        // The server is restarted so that tearDown has a running server to stop.
        server.start();
    }

    @Test
    public void orderRefusedByServerShowsItsMessage() throws Exception {
        // This calls the SDK's pay directly, without the demo button, with a price of "0" and a
        // null callback.
        JYPayParam param = new JYPayParam();
        param.setCp_order_sn("cp1");
        param.setProduct_name("钻石");
        param.setProduct_price("0");
        param.setRole_name("风雨逍遥");
        JYGLogicImp.getInstance().pay(game, param, null);

        assertTrue(DemoStart.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof TipsDialog));
        // The tips body shows the message the server refused the order with.
        assertEquals("商品价格错误", text(ShadowDialog.getLatestDialog(), "tv_tips_body").getText().toString());
    }
}
