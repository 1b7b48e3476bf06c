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

import com.galmeren.jypaylib.bean.JYPayPluginParam;
import com.galmeren.jypaylib.bean.PayOrderBean;
import com.galmeren.jypaylib.callback.PayCallBack;
import com.galmeren.jypaylib.ui.dialog.PayDiaLog;
import com.galmeren.jypaylib.ui.dialog.recharge.wap.WapPaymentView;
import com.galmeren.jypublictoolslib.utils.ResourcesUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velbedex.DemoStart;
import com.velbedex.JYSdkDemoActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.SdkStandInServer;

/**
 * The payment job on the demo's Activity against the stand-in server: order, the pay dialog with
 * the offered ways, a way's payment page, and the check when the game resumes.
 */
@RunWith(RobolectricTestRunner.class)
public class JYPluginPayTest {
    private SdkStandInServer server;
    private Activity game;
    private final Object[] payResult = new Object[2];

    @Before
    public void setUp() throws Exception {
        server = new SdkStandInServer().start();
        JYSdkDemoActivityTest.grantPermissions();
        game = DemoStart.launch();
        JYPluginPay.getInstance().onCreate(game, null);
        JYPluginPay.getInstance().setPayListener(new PayCallBack() {
            @Override
            public void callback(int code, Object data) {
                payResult[0] = code;
                payResult[1] = data;
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A token as a login gives it: an account registered on the stand-in server. */
    private String accessToken() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/v1/api/user/reg").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"params\":{\"username\":\"payer" + System.nanoTime() + "\",\"password\":\"pw\"}}").getBytes(StandardCharsets.UTF_8));
        }
        JsonObject answer = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        return answer.getAsJsonObject("data").get("access_token").getAsString();
    }

    private JYPayPluginParam param(String price) throws Exception {
        JYPayPluginParam p = new JYPayPluginParam();
        p.setAccess_token(accessToken());
        p.setCp_order_sn("cp" + System.nanoTime());
        p.setProduct_id("1");
        p.setProduct_name("钻石");
        p.setProduct_price(price);
        p.setRole_id("1");
        p.setRole_name("风雨逍遥");
        p.setRole_level("1");
        p.setRole_server_id("302");
        p.setRole_server_name("服务器1");
        return p;
    }

    private TextView text(Dialog dialog, String id) {
        return dialog.findViewById(ResourcesUtil.getIdId(game, id));
    }

    /** Orders, taps the first way, and returns the order id the payment page shows. */
    private String orderAndOpenPage(JYPayPluginParam p) throws Exception {
        final PayOrderBean[] ordered = new PayOrderBean[1];
        JYPluginPay.getInstance().pay(game, p, (code, bean) -> ordered[0] = bean);
        assertTrue(DemoStart.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof PayDiaLog));
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("风雨逍遥", text(pay, "tv_recharge_center_role").getText().toString());
        assertEquals("¥6.48", text(pay, "tv_recharge_center_payprice").getText().toString());
        ListView ways = pay.findViewById(ResourcesUtil.getIdId(game, "lv_recharge_center_listview"));
        assertEquals(2, ways.getAdapter().getCount());

        ways.performItemClick(null, 0, 0);
        assertTrue(DemoStart.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof WapPaymentView));
        String orderId = ordered[0].getData().getOrder_id();
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        assertEquals("http://127.0.0.1:18080/pay/page?order_id=" + orderId + "&way=alipay",
                shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
        return orderId;
    }

    @Test
    public void unpaidOrderIsReportedAsFailureOnResume() throws Exception {
        orderAndOpenPage(param("648"));

        JYPluginPay.getInstance().onResume(game);

        assertTrue(DemoStart.idleUntil(() -> payResult[0] != null));
        assertEquals(1, payResult[0]);
    }

    @Test
    public void paidOrderIsReportedWithItsIdOnResume() throws Exception {
        String orderId = orderAndOpenPage(param("648"));
        server.markPaid(orderId);

        JYPluginPay.getInstance().onResume(game);

        assertTrue(DemoStart.idleUntil(() -> payResult[0] != null));
        assertEquals(0, payResult[0]);
        JsonObject paid = JsonParser.parseString((String) payResult[1]).getAsJsonObject();
        assertEquals(orderId, paid.get("extension").getAsString());
        assertEquals("648", paid.get("product_price").getAsString());
    }

    @Test
    public void orderRefusedByServerReachesCallerWithItsMessage() throws Exception {
        final Object[] refused = new Object[2];
        JYPluginPay.getInstance().pay(game, param("0"), (code, bean) -> {
            refused[0] = code;
            refused[1] = bean.getMessage();
        });

        assertTrue(DemoStart.idleUntil(() -> refused[0] != null));
        assertEquals(1, refused[0]);
        assertEquals("商品价格错误", refused[1]);
    }
}
