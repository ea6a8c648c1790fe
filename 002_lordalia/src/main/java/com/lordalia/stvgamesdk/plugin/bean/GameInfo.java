package com.lordalia.stvgamesdk.plugin.bean;

import java.util.List;

/**
 * 在线参数 more_game_server_info 中的一个游戏
 */
public class GameInfo {
    private String name;
    private String packageName;
    /**
     * Null when absent; each entry carries only a path.
     */
    private List<Img> img;

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public List<Img> getImg() {
        return img;
    }

    public static class Img {
        private String path;

        public String getPath() {
            return path;
        }
    }
}
