package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.UcMessage;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.windows.FloatMenuBtnWindow;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;

import java.util.List;

/**
 * 登录后查询用户中心消息（消息红点），之后每分钟再查：未读条数记为 messageBox 的红点值，
 * 和记下的值（0）不同时用户中心的消息项和悬浮按钮亮红点
 */
public class MessageQueryUtils {
    private static final String KEY = "messageBox";
    private static MessageQueryUtils instance;
    private static final long PERIOD = 60 * 1000;
    private Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable query = new Runnable() {
        @Override
        public void run() {
            init();
        }
    };

    /**
     * 查询用最近一次调用者的应用 context
     */
    public static synchronized MessageQueryUtils getInstance(Context context) {
        if (instance == null) {
            instance = new MessageQueryUtils();
        }
        // The application context keeps the singleton from holding an Activity. The latest
        // caller's context replaces the previous one.
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void init() {
        // Removing the pending query first keeps only one queued, however often init is called.
        handler.removeCallbacks(query);
        // Without a token, polling stops until init is called again.
        if (!InitInfo.isHasTk(context)) {
            return;
        }
        // The next query is scheduled before the request, so polling continues even when a request
        // fails.
        handler.postDelayed(query, PERIOD);
        Api.getMessages(context, new JsonCallback<List<UcMessage>>() {
            @Override
            public void onError(Exception e) {
                LOG.i("MessageQueryUtils", "messages error:" + e.getMessage());
            }

            @Override
            public void onResponse(List<UcMessage> response) {
                int unread = 0;
                for (UcMessage message : response) {
                    if (!message.isRead()) {
                        unread++;
                    }
                }
                // This stores the number of unread messages, not the total.
                FloatMenuBtnWindow.redPointValues.put(KEY, unread);
                context.sendBroadcast(new Intent(UserCenterDialog.ACTION_RED_POINT));
                FloatMenuBtnWindow.updateRedPointUi(context);
            }
        });
    }
}
