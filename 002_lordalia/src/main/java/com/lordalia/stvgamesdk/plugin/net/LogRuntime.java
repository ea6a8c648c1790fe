package com.lordalia.stvgamesdk.plugin.net;

import com.lordalia.stvgamesdk.plugin.bean.LogBean;

import java.util.LinkedList;

/**
 * 运行中最近的网络请求日志
 */
public class LogRuntime {
    private static final int MAX_LOGS = 50;
    private static final LogRuntime instance = new LogRuntime();
    private final LinkedList<LogBean> logs = new LinkedList<>();

    public static LogRuntime getInstance() {
        return instance;
    }

    /**
     * Only the newest 50 entries are kept, and the oldest are dropped first. The method is
     * synchronized because requests may add entries from several threads.
     */
    public synchronized void addLog(LogBean logBean) {
        logs.addLast(logBean);
        while (logs.size() > MAX_LOGS) {
            logs.removeFirst();
        }
    }
}
