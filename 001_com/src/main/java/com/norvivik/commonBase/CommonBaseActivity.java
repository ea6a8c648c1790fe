/*
 * Connects an Egret game running in the launcher to native login, role, payment and exit handling.
 * setExternalInterfaces registers four named handlers that the game calls with a message string.
 * Two of them parse JSON into roleInfo and payInfo, which each later call overwrites, and the
 * other two reach the login and logout hooks. Replies go back to the game through
 * callExternalInterface, both from LoginCallBack and from the lifecycle messages sent by
 * SendMessageToEgret.
 */
package com.norvivik.commonBase;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.HashMap;

import org.egret.launcher.egret_android_launcher.NativeActivity;
import org.egret.launcher.egret_android_launcher.NativeCallback;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonBaseActivity extends NativeActivity implements ISDK {
	protected boolean isDebug = true;
	/**
	 * Set once the exit dialog is shown and cleared by its cancel button, so repeated Exit calls
	 * do not stack dialogs.
	 */
	private boolean isOpenExit = false;
	protected String TAG = "Egret";
	/**
	 * Writes to logcat under TAG only while isDebug is true, which it is by default.
	 */
	private void Print(String msg){
		if(isDebug){
			Log.d(TAG, msg);
		}
	}
	public String token = "YOUR_EGRET_TOKEN";
	protected RoleInfo roleInfo;//角色信息
	protected PayInfo payInfo;
	public OnSureExitListener exitListener; 
	public boolean showFPS = false;
	//布局容器
	public FrameLayout rootLayout = null;
	@Override
	public void LoginCallBack(LoginInfo loginInfo){
		HashMap<String,Object> map = new HashMap<String,Object>();
		map.put("userId", loginInfo.userId);
		map.put("token", loginInfo.token);
		map.put("appid", loginInfo.gameId);
		map.put("package", loginInfo.market);
		map.put("copyRightInfo", loginInfo.copyRightInfo);
		map.put("checkTokenUrl", loginInfo.checkTokenUrl);
		map.put("channelId", loginInfo.channelId);
		
		JSONObject jo = new JSONObject(map);
		launcher.callExternalInterface("getInfoCallBack", jo.toString());
	}
	@Override
	public void UpLoadRoleInfo(String msg) throws JSONException{
		JSONObject jo = new JSONObject(msg); 
		roleInfo = new RoleInfo();
		
    	roleInfo.dataType = jo.getInt("dataType");
    	
    	roleInfo.userId = jo.getString("userId");
    	roleInfo.gameId = jo.getString("appid");
    	roleInfo.roleId = jo.getInt("roleID");
    	roleInfo.roleName = jo.getString("roleName");
    	roleInfo.roleLvl = jo.getInt("roleLevel");
    	
    	roleInfo.serverId = jo.getInt("serverID");
    	roleInfo.serverName = jo.getString("serverName");
    	roleInfo.balance = jo.getInt("moneyNum");
    	roleInfo.partyId = jo.getInt("partyId");
    	roleInfo.partyName = jo.getString("partyName");
    	roleInfo.vip = jo.getInt("vip");
    	roleInfo.createRoleTime = jo.getInt("createRoleTime");
	}
	@Override
	public void DoPay(String msg) throws JSONException{
		JSONObject jo = new JSONObject(msg); 
		payInfo = new PayInfo();
    	payInfo.buyNum = jo.getInt("buyNum");
    	payInfo.gameId = jo.getInt("game_id");
    	payInfo.serverId = jo.getInt("server_id");
    	payInfo.serverName = jo.getString("server_name");
    	payInfo.roleId = jo.getInt("role_id");
    	payInfo.roleName = jo.getString("role_name");
    	payInfo.roleLvl = jo.getInt("role_level");
    	payInfo.vip = jo.getInt("vip");
    	payInfo.balance = jo.getInt("balance");
    	payInfo.payMoney = jo.getInt("money");
    	payInfo.chargeGold = jo.getInt("game_gold");
    	payInfo.userId = jo.getString("uid");		
    	payInfo.productId = jo.getString("product_id");
    	payInfo.productName = jo.getString("product_name");
    	payInfo.productDes = jo.getString("product_desc");
    	payInfo.orderId = jo.getString("orderId");
    	payInfo.callBackUrl = jo.getString("orderUrl");
    	payInfo.ext = jo.getString("ext");
	}
	//向egret发送消息
	public void SendMessageToEgret(MessageType messageType,String msg){
		// Each type maps to one handler name in the game, which is called with an empty string; a
		// null type sends nothing.
		if(messageType == MessageType.ON_LOGOUT){
			launcher.callExternalInterface("logoutCallback", "");
			return;
		}
		if(messageType == MessageType.ON_PRELOAD_BG){
			launcher.callExternalInterface("showPreloadBg", "");
			return;
		}
		if(messageType == MessageType.ON_RESUME){
			launcher.callExternalInterface("onAndroidResume", "");
			return;
		}
		if(messageType == MessageType.ON_PAUSE){
			launcher.callExternalInterface("onAndroidPause", "");
			return;
		}
	}
	@Override
	public void Init(){
		//在这里进行初始化
	}
	/**
	 * The body is empty, so a doLogin request from the game starts no login and LoginCallBack is
	 * not called unless a subclass overrides this.
	 */
	@Override
	public void DoLogin() {
		//在这里请求登录并接收结果 并调用 LoginCallBack(LoginInfo loginInfo)
	}
	@Override
	public void DoLogout() {
		//在这里实现退出登录
	}
	/**
	 * Does not call super, so the back key neither closes the activity nor opens the exit dialog.
	 */
	@Override
	public void onBackPressed() {
	}
	@Override
	public void setExternalInterfaces() {
		launcher.setExternalInterface("doLogin", new INativePlayer.INativeInterface() {
			@Override
			public void callback(String message) {
				Print("java receive doLogin" + message);
				DoLogin();
			}
		});
		launcher.setExternalInterface("doSetRoleData", new INativePlayer.INativeInterface() {
			@Override
			public void callback(String message) {
				Print("java doSetRoleData" + message);
				try {
					UpLoadRoleInfo(message);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		launcher.setExternalInterface("doPay", new INativePlayer.INativeInterface() {
			
			@Override
			public void callback(String message) {
				Print("java doPay" + message);
				try {
					DoPay(message);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
		launcher.setExternalInterface("doLogout", new INativePlayer.INativeInterface() {
			@Override
			public void callback(String message) {
				Print("java receive doLogout" + message);
				DoLogout();
			}
		});
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void onResume() {
		// The game is told onAndroidResume here, or onAndroidPause in onPause, before the
		// superclass handler runs.
		SendMessageToEgret(MessageType.ON_RESUME, "");
		super.onResume();
	}
	@Override
	protected void onPause() {
		SendMessageToEgret(MessageType.ON_PAUSE, "");
		super.onPause();
	}
	@Override
	public void Exit() {
		// Returns early while a dialog is already open; the flag itself is only set on the UI
		// thread, right after show.
		if(isOpenExit)return;//已经开启了退出
		Print("CommanBaseActivity.Exit");
		runOnUiThread(new Runnable() {
            @Override
            public void run() {
				new AlertDialog.Builder(CommonBaseActivity.this).setTitle("退出")
						.setMessage("确定要退出游戏吗?").setCancelable(false)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Confirm runs the listener first, then ends the whole process
								// with System.exit(0) rather than just finishing the activity.
								if(exitListener!=null){
									exitListener.onSureExit();
								}
								dialog.dismiss();
								System.exit(0);
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// Clearing the flag lets a later Exit call show the dialog again.
								isOpenExit = false;
							}
						}).create().show();
				isOpenExit = true;
            }
        });
	}
	 /*
     *确认退出的监听接口
     */
    public interface OnSureExitListener{
    	public void onSureExit();
    }
    //egret使用
	public void loadLauncher() {
		launcher.closeLoadingViewAutomatically = 1;
		launcher.clearGameCache = 0;
		launcher.logLevel = 2;
        progressCallback = new NativeCallback(){
        	@Override
        	public void onCallback(String state, int loadedBytes) {
        		// Only loadingGame acts: it starts the runtime, with the frame-rate display if
        		// showFPS is true. Failure and every other state are ignored.
        		switch (state) {
				case "loadingRuntime":
					break;
				case "loadRuntimeFailed":
					break;
				case "loadingGame":
					launcher.startRuntime(showFPS);//开始运行游戏
					break;
				case "gameStarted":
					break;
				default:
					break;
				}
        	}
        };
        launcher.loadRuntime(token);
	}
}
