// Stand-in for the Egret launcher library: runs no game engine. It reports the loading states,
// shows a blank WebView, records messages sent to the game and lets a test or console play the game's side.
package org.egret.launcher.egret_android_launcher;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class NativeLauncher {

    private static volatile NativeLauncher current;

    public int closeLoadingViewAutomatically;
    public int clearGameCache;
    public int logLevel;

    /** Every message the app sent to the game, as "name message". */
    public final List<String> sentToGame = new CopyOnWriteArrayList<String>();

    private final NativeActivity activity;
    private final Map<String, INativePlayer.INativeInterface> interfaces =
            new ConcurrentHashMap<String, INativePlayer.INativeInterface>();
    private WebView webView;
    private volatile boolean running;

    NativeLauncher(NativeActivity activity) {
        this.activity = activity;
        current = this;
    }

    /** Returns the last created launcher, or null if none was created. */
    public static NativeLauncher current() {
        return current;
    }

    public void initViews(FrameLayout root) {
        webView = new WebView(activity) {
            @Override
            public void loadUrl(String url) {
                // scripts the app runs in the game page are messages to the game too
                if (url.startsWith("javascript:")) {
                    System.out.println("[to game page] " + url);
                }
                super.loadUrl(url);
            }
        };
        root.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void loadRuntime(String token) {
        report("loadingRuntime");
        report("loadingGame");
    }

    public void startRuntime(boolean showFPS) {
        running = true;
        if (webView != null) {
            webView.loadUrl("about:blank");
        }
        report("gameStarted");
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface iface) {
        interfaces.put(name, iface);
    }

    /** The app sends a message to the game. */
    public void callExternalInterface(String name, String message) {
        System.out.println("[to game] " + name + " " + message);
        sentToGame.add(name + " " + message);
    }

    /** The game calls the app's interface with this name. */
    public boolean callFromGame(String name, String message) {
        INativePlayer.INativeInterface iface = interfaces.get(name);
        if (iface == null) {
            System.out.println("[game] no interface " + name);
            return false;
        }
        iface.callback(message);
        return true;
    }

    /** A typed line "name message" from the game's side. */
    public boolean gameLine(String line) {
        int space = line.indexOf(' ');
        if (space < 0) {
            return callFromGame(line, "");
        }
        return callFromGame(line.substring(0, space), line.substring(space + 1));
    }

    private void report(String state) {
        NativeCallback callback = activity.progressCallback;
        if (callback != null) {
            callback.onCallback(state, 0);
        }
    }
}
