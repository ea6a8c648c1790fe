/*
 * Login result fields that LoginCallBack sends to the game as JSON.
 */
package com.norvivik.commonBase;

public class LoginInfo {
	public String userId = "";
	public String token = "";
	public int gameId = 0;
	public int channelId = 0;
	public int market;
	public String copyRightInfo = null;
	public String checkTokenUrl = "";
}
