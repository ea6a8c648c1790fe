/*
 * Shows a splash image for four seconds and then hands off to the subclass. onCreate takes the app
 * id from the subclass's getAppId and the channel from ChannelUtils. Both must be set before
 * initSplashImageView runs, because getSpViewExtPath builds the image directory from them.
 * SplashLoader is given that directory and fills the image view. A delayed task then calls
 * toMainActivity and finishes this activity; back presses are ignored, so the user waits for the
 * timer.
 */
package com.lordalia.ysdk.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;

import com.lordalia.ysdk.R;
import com.lordalia.ysdk.business.SplashLoader;
import com.lordalia.ysdk.utils.ChannelUtils;

import java.io.File;

public abstract class SplashScreenActivity extends Activity {

    /**
     * Delay in milliseconds before the splash screen leaves.
     */
    private static final int DURATION = 4000;
    private ImageView iv_splash_view;
    private String mAppId;
    private String mChannel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        mAppId = getAppId();
        mChannel = ChannelUtils.getXiaoYSDKChannel(this);
        initSplashImageView();
    }

    private void hideSystemUI() {
        getWindow().getDecorView();
    }

    private void initSplashImageView() {
        iv_splash_view = (ImageView) findViewById(R.id.iv_splash_view);
        // 设置图片
        SplashLoader.getInstance(this, getSpViewExtPath(this)).setImage(
                iv_splash_view, String.valueOf(mAppId), mChannel);
        iv_splash_view.postDelayed(new Runnable() {
            @Override
            public void run() {
                toMainActivity();
                finish();
            }
        }, DURATION);
    }

    public abstract String getAppId();

    public abstract void toMainActivity();

    /**
     * 是否使用内部空间存储数据(是否安装了SD卡)
     */
    public boolean useInteriorStorage() {
        String state = Environment.getExternalStorageState();
        // Internal storage is used when external storage is not mounted, or for the "tianhua"
        // channel whatever the storage state.
        if (!Environment.MEDIA_MOUNTED.equals(state) || mChannel.equals("tianhua")) {
            // 使用内部存储
            return true;
        } else {
            // 使用外部存储
            return false;
        }
    }

    public String getSpViewExtPath(Context context) {
        String path;
        if (useInteriorStorage()) {
            path = context.getFilesDir().getAbsolutePath();
        } else {
            path = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        // No separator goes between channel and app id: channel "abc" with app id "42" on internal
        // storage gives the files directory plus "/abc42".
        return path + File.separator + mChannel + mAppId;
    }

    @Override
    public void onBackPressed() {
        // do nothing, let user can not back
    }
}
