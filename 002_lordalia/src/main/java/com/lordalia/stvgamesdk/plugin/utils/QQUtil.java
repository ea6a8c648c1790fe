package com.lordalia.stvgamesdk.plugin.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.lordalia.stvgamesdk.plugin.Launcher;

/**
 * 打开手机QQ加群
 */
public class QQUtil {

    /**
     * key 为QQ群的 key；没有安装手机QQ时返回 false
     */
    public static boolean joinQQGroup(String key) {
        // Returns false without a toast when there is no activity.
        Activity activity = Launcher.getInstance() == null ? null : Launcher.getInstance().getContext();
        if (activity == null) {
            return false;
        }
        Intent intent = new Intent();
        // key is appended as given, so it must already be URL-safe.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(activity, "未安装手机QQ或版本不支持");
            return false;
        }
    }
}
