package com.lordalia.ysdk.utils;

/**
 * 公共方法
 */
public class Global {

    /**
     * 剩余秒数转为文字，例如 3725 为 "1小时2分5秒"，65 为 "1分5秒"
     */
    public static String lastTime(int second) {
        // Negative counts show as "0秒".
        if (second < 0) {
            second = 0;
        }
        int hour = second / 3600;
        int minute = second % 3600 / 60;
        int sec = second % 60;
        StringBuilder sb = new StringBuilder();
        if (hour > 0) {
            sb.append(hour).append("小时");
        }
        // Minutes stay when hours are shown, e.g. 3605 gives "1小时0分5秒".
        if (hour > 0 || minute > 0) {
            sb.append(minute).append("分");
        }
        sb.append(sec).append("秒");
        return sb.toString();
    }
}
