// Stand-in for a device with a person at it: starts the app from its launcher activity on Robolectric with the
// platform stand-in running, then reads typed lines. A line is a command below, or else a call from the game
// (for example `doLogin`, `doPay {json}`, `watchAds 1|abc`); `scene NAME` is the game page's scene change. Every message the app sends to the game is printed.
package com.lordalia.host;

import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import com.lordalia.ysdk.business.JsInvokePlugin;
import com.lordalia.ysdk.core.SDKCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostDriver {
    private static final String HELP = "commands: key NAME (BACK, DPAD_DOWN ...) | click ID | type ID TEXT | tap TEXT | videoEnd | scene NAME | wechat CODE | restart | shot FILE.png"
            + " | wait MS | quit | anything else goes to the game as `name message`";

    private int toastsPrinted;
    private final Map<WebView, String> pagesPrinted = new WeakHashMap<>();

    @Test
    public void run() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                Long.toHexString(System.nanoTime())); // each driver is a device of its own
        if (System.getProperty("stv.channel") != null) {
            App.setChannel(System.getProperty("stv.channel"));
        }
        if (Boolean.getBoolean("wechat.installed")) {
            App.installWeChat();
        }
        if ("tv".equals(System.getProperty("device"))) {
            RuntimeEnvironment.setQualifiers("w960dp-h540dp-land-television");
            App.startOnTv();
        } else {
            App.start();
        }
        App.waitFor(() -> SDKCore.pluginInterface != null);
        printShown();
        System.out.println("app started at " + System.getProperty("platform.url") + "; " + HELP);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            String[] parts = line.split(" ", 3);
            try {
                switch (parts[0]) {
                    case "quit":
                        return;
                    case "key":
                        App.key(parts[1]);
                        break;
                    case "click":
                        App.click(parts[1]);
                        break;
                    case "type":
                        App.type(parts[1], parts.length > 2 ? parts[2] : "");
                        break;
                    case "shot":
                        App.screenshot(new File(parts[1]));
                        System.out.println("saved " + parts[1]);
                        break;
                    case "tap":
                        App.tap(line.substring(4).trim());
                        break;
                    case "videoEnd":
                        App.endVideo();
                        break;
                    case "scene":
                        JsInvokePlugin.getInstances().sendEvent("OnSceneChangeEvent", "\"" + parts[1] + "\"");
                        break;
                    case "wait":
                        App.settle(Long.parseLong(parts[1]));
                        break;
                    case "wechat":
                        App.weChatAnswers(0, parts[1]);
                        break;
                    case "restart":
                        App.closeWindows();
                        App.restart();
                        App.waitForSdkReady();
                        break;
                    default:
                        App.game().gameLine(line);
                }
                App.settle(500);
                App.openStartedActivity();
                printShown();
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
        }
    }

    /** Prints the toasts shown and the pages that the plugin's web views loaded since the last call. */
    private void printShown() throws ReflectiveOperationException {
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        Field text = ShadowToast.class.getDeclaredField("text");
        text.setAccessible(true);
        for (; toastsPrinted < toasts.size(); toastsPrinted++) {
            System.out.println("[toast] " + text.get(Shadow.extract(toasts.get(toastsPrinted))));
        }
        List<View> windows = App.windows();
        for (View dialog : windows.subList(0, windows.size() - 1)) { // the activity's web view is the game's
            printPages(dialog);
        }
    }

    private void printPages(View view) {
        if (view instanceof WebView) {
            String url = shadowOf((WebView) view).getLastLoadedUrl();
            if (url != null && !url.equals(pagesPrinted.put((WebView) view, url))) {
                System.out.println("[web page] " + url);
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            printPages(((ViewGroup) view).getChildAt(i));
        }
    }
}
