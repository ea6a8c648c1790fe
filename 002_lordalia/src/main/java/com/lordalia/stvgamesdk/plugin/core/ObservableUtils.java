package com.lordalia.stvgamesdk.plugin.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lordalia.stvgamesdk.plugin.business.ObservableEvent;
import com.lordalia.stvgamesdk.plugin.business.OnSceneChangeEvent;
import com.lordalia.stvgamesdk.plugin.business.StvPayEvent;
import com.lordalia.stvgamesdk.plugin.business.UserLoginEvent;
import com.lordalia.stvgamesdk.plugin.business.UserLogoutBySdkEvent;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.util.Observable;
import java.util.Observer;

/**
 * 监听宿主的事件通道：每个通知为 {事件名, JSON数据}，交给 NAME 相同的事件在主线程执行
 */
public class ObservableUtils {
    private static final String TAG = "ObservableUtils";
    private static final ObservableUtils instance = new ObservableUtils();

    /**
     * Bound to the main looper, so events raised on other threads run on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Observable observable;

    private final Observer observer = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            // Anything but a non-empty String[] is logged and dropped.
            if (!(arg instanceof String[]) || ((String[]) arg).length < 1) {
                LOG.i(TAG, "无法识别的事件：" + arg);
                return;
            }
            String[] event = (String[]) arg;
            // A one-element array is an event without data. Elements after the second are ignored.
            dispatch(event[0], event.length > 1 ? event[1] : null);
        }
    };

    public static ObservableUtils getInstance() {
        return instance;
    }

    public void setEventObservable(Context context, Observable observable) {
        // Detach from the old channel first, so a replaced observable can no longer deliver events
        // here.
        if (this.observable != null) {
            this.observable.deleteObserver(observer);
        }
        this.observable = observable;
        // Passing null only unsubscribes.
        if (observable != null) {
            observable.addObserver(observer);
        }
    }

    private void dispatch(String name, String data) {
        LOG.i(TAG, "收到事件 " + name + " " + data);
        // Each notification gets a fresh event object, so data never carries over between runs.
        final ObservableEvent event = createEvent(name);
        if (event == null) {
            LOG.i(TAG, "没有处理该事件的类：" + name);
            return;
        }
        event.setData(data);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Catch every Throwable, so one failing event cannot crash the main thread or the
                // notifying thread.
                try {
                    event.run();
                } catch (Throwable e) {
                    e.printStackTrace();
                    LOG.e(TAG, "事件执行异常：" + e);
                }
            }
        };
        // On the main thread already: run at once instead of waiting in the queue.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private ObservableEvent createEvent(String name) {
        // A new event type must be added here. Unknown names return null and are dropped.
        if (UserLoginEvent.NAME.equals(name)) {
            return new UserLoginEvent();
        } else if (UserLogoutBySdkEvent.NAME.equals(name)) {
            return new UserLogoutBySdkEvent();
        } else if (StvPayEvent.NAME.equals(name)) {
            return new StvPayEvent();
        } else if (OnSceneChangeEvent.NAME.equals(name)) {
            return new OnSceneChangeEvent();
        }
        return null;
    }
}
