package com.lordalia.stvgamesdk.plugin.utils;

import com.lordalia.stvgamesdk.plugin.Launcher;

import java.io.File;

/**
 * 副本挂机：游戏由Y游戏厅拉起时留下的标记文件，退出游戏时删除
 */
public class AutoFightUtils {
    private static final String BY_Y_START = "by_y_start";
    private static AutoFightUtils instance;

    public static synchronized AutoFightUtils getInstance() {
        if (instance == null) {
            instance = new AutoFightUtils();
        }
        return instance;
    }

    public void deleteByYStart() {
        // Without an activity there is no files directory to use, so the method returns quietly.
        if (Launcher.activity == null) {
            return;
        }
        File file = new File(Launcher.activity.getFilesDir(), BY_Y_START);
        // A failed delete is only logged. The file stays in place until the next call.
        if (file.exists() && !file.delete()) {
            LOG.i("AutoFightUtils", "删除标记失败");
        }
    }
}
