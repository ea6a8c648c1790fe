/*
 * Decides whether sync is allowed for a channel, from a switch read as JSON from the online config
 * key "syncSwitch". A status of "open" allows only the listed channels, "close" blocks only them,
 * and "all" in a list matches every channel. A missing channel list allows everything.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import com.lordalia.analysis.Analysis;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.util.List;

public class SyncSwitch {

    public static final String SYNC_SWITCH = "syncSwitch";
    public static final String OPEN = "open";
    public static final String CLOSE = "close";
    public static final String CHANNEL_ALL = "all";

    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    private List<String> channels;

    private List<String> ignoreChannels;

    public List<String> getChannels() {
        return channels;
    }

    public void setChannels(List<String> channels) {
        this.channels = channels;
    }

    public List<String> getIgnoreChannels() {
        return ignoreChannels;
    }

    public void setIgnoreChannels(List<String> ignoreChannels) {
        this.ignoreChannels = ignoreChannels;
    }

    /*是否可同步*/
    public boolean isOpen() {
        return isOpen(Launcher.mChannel);
    }

    /*是否可同步*/
    public boolean isOpen(String channel) {
        // A null channels list returns true before ignoreChannels is checked, so an ignore list
        // alone blocks nothing.
        if (channels == null) return true;
        if (ignoreChannels != null && ignoreChannels.contains(channel)) {
            return false;
        }
        LOG.i("syncSwitch", "channel = " + channel + ", status = " + status + ", channel = " + channels.toString());
        // With status "open" and channels ["all"], every channel not ignored returns true; with
        // "close" the same list returns false for all.
        if (OPEN.equals(status)) {
            return channels.contains(CHANNEL_ALL) || channels.contains(channel);
        } else if (CLOSE.equals(status)) {
            return !(channels.contains(CHANNEL_ALL) || channels.contains(channel));
        }
        // Any other status, including null, allows sync.
        return true;
    }

    public static SyncSwitch getSyncSwich() {
        String swich = Analysis.getOnlineConfigParams(SyncSwitch.SYNC_SWITCH);
        LOG.i("syncSwitch", "getSyncSwich swich = " + swich);
        return GsonUtil.parseJsonToBean(swich, SyncSwitch.class);
    }


    public static SyncSwitch getSwichByJson(String json) {
        return GsonUtil.parseJsonToBean(json, SyncSwitch.class);
    }

    /**
     * Both static helpers test the current Launcher.mChannel and return false for a null list.
     */
    public static boolean isAllow(List<String> allows) {
        return allows != null && (allows.contains(Launcher.mChannel) || allows.contains(CHANNEL_ALL));
    }

    public static boolean isIgnore(List<String> ignores) {
        return ignores != null && (ignores.contains(Launcher.mChannel) || ignores.contains(CHANNEL_ALL));
    }

    @Override
    public String toString() {
        return "SyncSwitch{" +
                "status='" + status + '\'' +
                ", channels=" + channels +
                '}';
    }

    /**
     * Traces the open rule: "haixin" is not in ["test","xiaoy"] and "all" is absent, so this
     * prints false.
     */
    public static void main(String[] args) {
        String json = "{\"status\":\"open\",\"channels\":[\"test\",\"xiaoy\"]}";
        SyncSwitch sync = GsonUtil.parseJsonToBean(json, SyncSwitch.class);
        System.out.println(sync.isOpen("haixin"));
    }
}
