package com.lordalia.ysdk.business;

import android.app.Application;

/**
 * 接入SDK的应用的 Application 基类
 */
public class YSDKApplication extends Application {
}
