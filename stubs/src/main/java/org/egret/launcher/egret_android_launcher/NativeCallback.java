// Stand-in for the Egret launcher library: callback that receives the launcher's loading states.
package org.egret.launcher.egret_android_launcher;

public interface NativeCallback {
    void onCallback(String state, int loadedBytes);
}
