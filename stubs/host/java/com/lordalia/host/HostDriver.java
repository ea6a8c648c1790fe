// Stand-in for a device with a person at it: starts the app from its launcher activity on Robolectric with the
// platform stand-in running, then reads typed lines. A line is a command below, or else a call from the game
// (for example `doLogin`, `doPay {json}`, `watchAds 1|abc`); `scene NAME` is the game page's scene change. Every message the app sends to the game is printed.
package com.lordalia.host;

import com.lordalia.ysdk.business.JsInvokePlugin;
import com.lordalia.ysdk.core.SDKCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostDriver {
    private static final String HELP = "commands: key NAME (BACK, DPAD_DOWN ...) | click ID | type ID TEXT | tap TEXT | videoEnd | scene NAME | restart | shot FILE.png"
            + " | wait MS | quit | anything else goes to the game as `name message`";

    @Test
    public void run() throws Exception {
        App.start();
        App.waitFor(() -> SDKCore.pluginInterface != null);
        System.out.println("app started at " + App.server.baseUrl() + "; " + HELP);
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
                    case "restart":
                        App.closeWindows();
                        App.start();
                        App.waitForSdkReady();
                        break;
                    default:
                        App.game().gameLine(line);
                }
                App.settle(500);
                App.openStartedActivity();
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
        }
    }
}
