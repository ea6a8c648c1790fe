/*
 * Holds named configuration entries from the online parameter mainConfig, a JSON object parsed
 * into an insertion-ordered map from entry name to MainConfig. The singleton loads the map on
 * construction and reloads it when getCurrentChannelOpenConfig finds it empty.
 * getCurrentChannelOpenConfig filters the entries through isConfigOpen and returns them sorted
 * with MainConfigComparator. An entry is open when its status is "open", the channel is not
 * ignored, and its allow channels, device platform and system platform each accept this install.
 */
package com.lordalia.stvgamesdk.plugin.manager.online_params;

import android.content.Context;
import android.util.Log;

import com.lordalia.analysis.Analysis;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.MainConfig;
import com.lordalia.stvgamesdk.plugin.framework.utils.SortUtil;
import com.lordalia.stvgamesdk.plugin.framework.utils.StringUtil;
import com.lordalia.stvgamesdk.plugin.genericity.ParameterizedTypeImpl;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MainConfigManager {
    private static MainConfigManager mIns;
    /**
     * Keeps the JSON key order; the sorted result of getCurrentChannelOpenConfig is built in a
     * separate map, so this one keeps its order.
     */
    private LinkedHashMap<String, MainConfig> mMainConfigs = new LinkedHashMap<>();
    private MainConfigComparator mComparator = new MainConfigComparator();

    public static MainConfigManager getIns() {
        if (mIns == null) {
            synchronized (MainConfigManager.class) {
                if (mIns == null) {
                    mIns = new MainConfigManager();
                }
            }
        }

        return mIns;
    }

    private MainConfigManager() {
        // isConfigOpen reads this map too. An empty load result keeps every isConfigOpen call
        // false until getCurrentChannelOpenConfig reloads it.
        mMainConfigs.clear();
        mMainConfigs.putAll(initMainConfigsInternal());
    }

    private LinkedHashMap<String, MainConfig> initMainConfigsInternal() {
        LinkedHashMap<String, MainConfig> returnValue = new LinkedHashMap<>();

        // A null parameter becomes an empty string, so the emptiness check below skips parsing and
        // an empty map is returned.
        String configText = Analysis.getOnlineConfigParams("mainConfig") == null ?
                "" : Analysis.getOnlineConfigParams("mainConfig");

        Log.e("侧边栏在线参数" , configText);
        if (!StringUtils.isEmpty(configText)) {
            // Builds the runtime type LinkedHashMap<String, MainConfig> so GsonUtil can parse the
            // JSON object into that generic map.
            ParameterizedTypeImpl type = new ParameterizedTypeImpl(
                    LinkedHashMap.class, new Class[]{String.class, MainConfig.class});
            LinkedHashMap<String, MainConfig> value =
                    (LinkedHashMap<String, MainConfig>) GsonUtil.json2ModelByType(configText, type);
            returnValue.putAll(value);
        }

        return returnValue;
    }

    public Map<String, MainConfig> getCurrentChannelOpenConfig(Context context) {
        // Returns null rather than an empty map when no channel is set, so callers must handle
        // both.
        String curChannel = Launcher.mChannel;
        if (StringUtil.isEmpty(curChannel)) {
            return null;
        }

        if (mMainConfigs.size() == 0) {
            // The map is replaced rather than refilled, so this retry picks up parameters that
            // arrived after construction.
            mMainConfigs = initMainConfigsInternal();
        }

        Map<String, MainConfig> returnValue = new LinkedHashMap<>();
        if (mMainConfigs.size() > 0) {
            for (Iterator<Map.Entry<String, MainConfig>> iterator = mMainConfigs.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<String, MainConfig> item = iterator.next();
                String mainConfigName = item.getKey();
                MainConfig mainConfig = item.getValue();

                // Each key goes through isConfigOpen, which looks the entry up again by name in
                // mMainConfigs.
                if (isConfigOpen(context, mainConfigName)) {
                    returnValue.put(mainConfigName, mainConfig);
                }
            }
        }


        // The filtered map, not mMainConfigs, is passed to SortUtil.sortMapByValue with
        // MainConfigComparator.
        return SortUtil.sortMapByValue(returnValue, mComparator);
    }

    /**
     * Unlike getCurrentChannelOpenConfig, this method never reloads, so before the first
     * successful load it returns false for every name. Status must equal "open" ignoring case; any
     * other value, including null, counts as ignored.
     */
    public boolean isConfigOpen(Context context, String mainConfigName) {
        String channelId = Launcher.mChannel;
        // 判断在线参数是否已经下载下来了
        if(mMainConfigs.size() == 0){
            return false;
        }
        MainConfig mainConfig = mMainConfigs.get(mainConfigName);
        if (mainConfig == null) {
            return false;
        }

        Log.e("mainConfig.toString: " , mainConfig.toString());

        // The device match looks for "tv" when DensityUtil.isTvOption is true and "phone"
        // otherwise; "all" matches in any of the three lists.
        boolean isTvDevice = DensityUtil.isTvOption(context);
        String status = mainConfig.getStatus();
        List<String> allowChannels = mainConfig.getAllowChannels();
        List<String> ignoreChannels = mainConfig.getIgnoreChannels();
        List<String> devicePlatform = mainConfig.getDevicePlatform();
        List<String> systemPlatform = mainConfig.getSystemPlatform();

        boolean isStatusOpen = "open".equalsIgnoreCase(status);
        // 下面是判断该平台是否在屏蔽的范围之中
        boolean isIgnored = false;
        if (!isStatusOpen || (ignoreChannels.contains(channelId))) {
            isIgnored = true;
        } else {
            isIgnored = false;
        }

        if (isIgnored) {
            // 被屏蔽，因此直接返回false
            return false;
        } else {
            boolean isChannelEnable;
            boolean isDeviceEnable;
            boolean isSystemEnable;

            // All three lists must accept the install. For example, allowChannels ["all"],
            // devicePlatform ["tv"] and systemPlatform ["android"] on a phone give true, false and
            // true, so the entry is closed.
            if (allowChannels.contains("all") || allowChannels.contains(channelId)) {
                isChannelEnable = true;
            } else {
                isChannelEnable = false;
            }

            if (isTvDevice) {
                if (devicePlatform.contains("all") || devicePlatform.contains("tv")) {
                    isDeviceEnable = true;
                } else {
                    isDeviceEnable = false;
                }
            } else {
                if (devicePlatform.contains("all") || devicePlatform.contains("phone")) {
                    isDeviceEnable = true;
                } else {
                    isDeviceEnable = false;
                }
            }

            if (systemPlatform.contains("all") || systemPlatform.contains("android")) {
                isSystemEnable = true;
            } else {
                isSystemEnable = false;
            }

            LOG.i("Evan", "isConfigOpen, configName: " + mainConfigName);
            LOG.i("Evan", "isChannelEnable: " + isChannelEnable);
            LOG.i("Evan", "isDeviceEnable: " + isDeviceEnable);
            LOG.i("Evan", "isSystemEnable: " + isSystemEnable);

            return isChannelEnable && isDeviceEnable && isSystemEnable;
        }


    }


}
