/*
 * Splash screen that sets the orientation by device type when created and opens MainActivity when
 * the base splash calls toMainActivity.
 */
package org.egret.launcher.qimitv;

import android.content.Intent;
import android.os.Bundle;

import com.lordalia.ysdk.activity.SplashScreen2Activity;

public class SplashActivity extends SplashScreen2Activity {

    @Override
    public void toMainActivity() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Util.setOrientationByDeviceType(this);
    }
}
