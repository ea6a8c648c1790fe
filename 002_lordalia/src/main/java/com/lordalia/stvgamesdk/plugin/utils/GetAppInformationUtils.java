package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.InputDevice;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * 设备信息，用于统计
 */
public class GetAppInformationUtils {

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * /proc/cpuinfo 中的 Hardware（或处理器名），读不到时用 Build.HARDWARE
     */
    public static String getCpuInfo() {
        // Hardware wins even if it comes after a processor line. Otherwise the first model name or
        // Processor value is used. Read errors also fall back to Build.HARDWARE.
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            String processor = null;
            while ((line = reader.readLine()) != null) {
                int index = line.indexOf(':');
                if (index < 0) {
                    continue;
                }
                String key = line.substring(0, index).trim();
                String value = line.substring(index + 1).trim();
                if ("Hardware".equals(key)) {
                    return value;
                }
                if (processor == null && ("model name".equals(key) || "Processor".equals(key))) {
                    processor = value;
                }
            }
            if (processor != null) {
                return processor;
            }
        } catch (IOException e) {
            LOG.i("GetAppInformationUtils", "getCpuInfo:" + e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return Build.HARDWARE;
    }

    /**
     * 内存：{总量, 可用}，单位 KB（/proc/meminfo）
     */
    public static long[] getRamMemory() {
        // An entry that is not found stays 0, for example when the kernel reports no MemAvailable.
        long[] result = new long[2];
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    result[0] = parseKb(line);
                } else if (line.startsWith("MemAvailable:")) {
                    result[1] = parseKb(line);
                }
            }
        } catch (IOException e) {
            LOG.i("GetAppInformationUtils", "getRamMemory:" + e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return result;
    }

    private static long parseKb(String line) {
        // Every digit in the line is kept, so "MemTotal:  3861248 kB" gives 3861248.
        String digits = line.replaceAll("[^0-9]", "");
        return digits.length() == 0 ? 0 : Long.parseLong(digits);
    }

    /**
     * 外部存储总容量，单位字节
     */
    public static long getSDCardInfo() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Both factors are long, so totals over 2 GB do not overflow.
        return statFs.getBlockCountLong() * statFs.getBlockSizeLong();
    }

    /**
     * 屏幕像素：{宽, 高}
     */
    public static int[] getScreenPixels(Context context) {
        // These are resource display metrics, which may leave out system bars, unlike
        // DisplayHelper.getRealScreenSize.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * 已连接的手柄名称，多个用逗号分隔；没有时为 "none"
     */
    public static String getGamePad() {
        StringBuilder sb = new StringBuilder();
        for (int id : InputDevice.getDeviceIds()) {
            InputDevice device = InputDevice.getDevice(id);
            // A device can disconnect between getDeviceIds and getDevice.
            if (device == null) {
                continue;
            }
            int sources = device.getSources();
            // All bits of the source constant must be present, not just the class bits it shares
            // with other inputs.
            if ((sources & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD
                    || (sources & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(device.getName());
            }
        }
        return sb.length() == 0 ? "none" : sb.toString();
    }
}
