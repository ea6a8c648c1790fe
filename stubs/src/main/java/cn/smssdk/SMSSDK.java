// Stand-in for MobSMS (cn.smssdk.SMSSDK): SMS verification service. No SMS can be sent from here;
// the app only sets the service up and registers its handler, which this keeps. (A request for a
// code, once something asks for one, is to be reported to the handlers as failed: result 0 with a
// Throwable.)
package cn.smssdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class SMSSDK {
    private static final List<EventHandler> handlers = new ArrayList<EventHandler>();

    private SMSSDK() {
    }

    public static void initSDK(Context context, String appKey, String appSecret, boolean warnOnReadContact) {
    }

    public static void registerEventHandler(EventHandler handler) {
        synchronized (handlers) {
            if (handler != null && !handlers.contains(handler)) {
                handlers.add(handler);
            }
        }
    }
}
