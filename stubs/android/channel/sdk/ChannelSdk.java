/*
 * Stand-in for the channel vendor's own SDK (its sign-in and pay screens), which cannot be had
 * here. Sign-in answers at once with this process's channel session id; pay is a billing stand-in
 * and always answers unpaid. Only the members JyGameSdk calls.
 */
package channel.sdk;

import android.app.Activity;
import android.content.Context;

import java.util.UUID;

public class ChannelSdk {
    public interface Listener {
        void onResult(int code, String data);
    }

    private static String gameId;
    private static final String SESSION_ID = UUID.randomUUID().toString().replace("-", "");

    public static void init(Context context, String channelGameId) {
        gameId = channelGameId;
    }

    /** Code 0 with the session id, or code 1 before init. */
    public static void login(Activity activity, Listener listener) {
        if (gameId == null) {
            listener.onResult(1, "渠道SDK未初始化");
        } else {
            listener.onResult(0, SESSION_ID);
        }
    }

    /** Billing stand-in: the order is never paid. */
    public static void pay(Activity activity, String orderJson, Listener listener) {
        listener.onResult(1, "未支付");
    }
}
