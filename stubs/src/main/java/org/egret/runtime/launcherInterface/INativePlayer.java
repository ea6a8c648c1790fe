// Stand-in for the Egret launcher library: the player interface that holds the game-to-native callback type.
package org.egret.runtime.launcherInterface;

public interface INativePlayer {

    /** Handler for a call made by the game to a named external interface. */
    interface INativeInterface {
        void callback(String message);
    }
}
