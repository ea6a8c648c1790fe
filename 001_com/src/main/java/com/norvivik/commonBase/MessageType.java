/*
 * Native events that SendMessageToEgret forwards to the game.
 */
package com.norvivik.commonBase;

public enum MessageType {
	ON_LOGOUT,
	ON_PRELOAD_BG,//显示预加载
	ON_RESUME,
	ON_PAUSE,
}
