/*
 * Reads the "exitGame" online config once, in the constructor. From it, it takes an on/off switch
 * for the current channel, plus an image URL and a description for a TV and a phone variant. The
 * getters pick the phone or TV pair on each call through DensityUtil.isPhone. Anything that is not
 * parsed stays null, and isOpen stays false.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import android.text.TextUtils;

import com.lordalia.analysis.Analysis;
import com.lordalia.paylib.utils.LOG;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ExitDialogBean {
    private static final String TAG = ExitDialogBean.class.getSimpleName();
    private boolean isOpen = false;
    private static final String ALL = "all";
    private String tvImgUrl;
    private String tvDescribe;
    private String phImgUrl;
    private String phDescribe;

    public ExitDialogBean() {
        String exitGame = Analysis.getOnlineConfigParams("exitGame");
        if (TextUtils.isEmpty(exitGame)) {
            LOG.e(TAG, "exitDialogBean is empty");
        } else {
            try {
                // This is set before the tv/ph parsing, so a later JSONException leaves it
                // unchanged.
                isOpen = SyncSwitch.getSwichByJson(exitGame).isOpen(Launcher.mChannel);
                JSONObject jsonObject = new JSONObject(exitGame);
                JSONObject jsontv = jsonObject.optJSONObject("tv");
                JSONObject jsonph = jsonObject.optJSONObject("ph");
                if (jsontv != null) {
                    tvImgUrl = jsontv.optString("imgUrl");
                    // getJSONObject throws if "tv" has no "tvDescribe". The catch then also skips
                    // the ph block, leaving the phone fields null.
                    JSONObject jsonTvDescribe = jsontv.getJSONObject("tvDescribe");
                    Iterator<String> keys = jsonTvDescribe.keys();
                    // A key equal to the channel, ignoring case, wins and ends the loop; "all" is
                    // only a fallback that a later channel match overwrites. Example:
                    // {"all":"A","c1":"B"} gives "B" for channel "C1" and "A" for channel "c2".
                    while (keys.hasNext()) {
                        String keyTemp = keys.next();
                        if (keyTemp.equalsIgnoreCase(Launcher.mChannel)) {
                            tvDescribe = jsonTvDescribe.optString(keyTemp);
                            break;
                        } else if (keyTemp.equalsIgnoreCase(ALL)) {
                            tvDescribe = jsonTvDescribe.optString(keyTemp);
                        }
                    }
                }
                if (jsonph != null) {
                    phImgUrl = jsonph.optString("imgUrl");
                    JSONObject jsonPhDescribe = jsonph.getJSONObject("phDescribe");
                    Iterator<String> keys = jsonPhDescribe.keys();
                    while (keys.hasNext()) {
                        String keyTemp = keys.next();
                        if (keyTemp.equalsIgnoreCase(Launcher.mChannel)) {
                            phDescribe = jsonPhDescribe.optString(keyTemp);
                            break;
                        } else if (keyTemp.equalsIgnoreCase(ALL)) {
                            phDescribe = jsonPhDescribe.optString(keyTemp);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isOpen() {
        return isOpen;
    }

    public String getImgUrl() {
        // The choice is made at call time, so it follows the current device check rather than the
        // state at construction.
        return DensityUtil.isPhone(Launcher.getInstance().getContext()) ? phImgUrl : tvImgUrl;
    }

    public String getDescribe() {
        return DensityUtil.isPhone(Launcher.getInstance().getContext()) ? phDescribe : tvDescribe;
    }
}
