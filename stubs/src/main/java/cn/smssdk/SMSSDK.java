// Stand-in for MobSMS (cn.smssdk.SMSSDK): SMS verification service. No SMS can be sent from here: a requested code
// is made here and "sent" by printing it (and kept for a test's own call); a submitted code is checked against it.
// The registered handlers get the results as the service reports them: event 2 (code got) and event 3 (code
// submitted), result -1 for done with the data, 0 for failed with a Throwable.
package cn.smssdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class SMSSDK {
    private static final List<EventHandler> handlers = new ArrayList<EventHandler>();
    private static final Map<String, String> codes = new HashMap<String, String>();
    private static final Random random = new Random();

    private SMSSDK() {
    }

    /**
     * Does nothing here. In MobSMS, initSDK sets up the SDK with appKey and appSecret.
     */
    public static void initSDK(Context context, String appKey, String appSecret, boolean warnOnReadContact) {
    }

    public static void registerEventHandler(EventHandler handler) {
        synchronized (handlers) {
            if (handler != null && !handlers.contains(handler)) {
                handlers.add(handler);
            }
        }
    }

    public static void unregisterAllEventHandler() {
        synchronized (handlers) {
            handlers.clear();
        }
    }

    public static void unregisterEventHandler(EventHandler handler) {
        synchronized (handlers) {
            handlers.remove(handler);
        }
    }

    /** Makes a 4-digit code for the phone number, "sends" it and reports event 2. */
    public static void getVerificationCode(String country, String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        synchronized (codes) {
            codes.put(phone, code);
        }
        System.out.println("[sms to " + phone + "] 验证码 " + code);
        report(2, -1, Boolean.TRUE);
    }

    /** Checks the code sent to the phone number and reports event 3: done with country and phone, else failed. */
    public static void submitVerificationCode(String country, String phone, String code) {
        String sent;
        synchronized (codes) {
            sent = codes.get(phone);
        }
        if (sent != null && sent.equals(code)) {
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("country", country);
            data.put("phone", phone);
            report(3, -1, data);
        } else {
            report(3, 0, new Throwable("验证码错误"));
        }
    }

    /** The code last sent to the phone number, for a test's own call; null when none was sent. */
    public static String lastCode(String phone) {
        synchronized (codes) {
            return codes.get(phone);
        }
    }

    private static void report(int event, int result, Object data) {
        List<EventHandler> copy;
        synchronized (handlers) {
            copy = new ArrayList<EventHandler>(handlers);
        }
        for (EventHandler handler : copy) {
            handler.afterEvent(event, result, data);
        }
    }
}
