/*
 * Operations the activity exposes to the game bridge: setup, login, logout, role and payment data
 * as JSON text, exit, and the login reply.
 */
package com.norvivik.commonBase;

import org.json.JSONException;

public interface ISDK {
	public void Init();//初始化
	public void DoLogin();//执行登录
	public void DoLogout();//登出登录
	public void UpLoadRoleInfo(String msg) throws JSONException;//上传角色信息
	public void DoPay(String msg) throws JSONException;//执行支付
	public void Exit();//退出整个游戏
	public void LoginCallBack(LoginInfo loginInfo);
	public void onBackPressed();
	public void setExternalInterfaces();
}
