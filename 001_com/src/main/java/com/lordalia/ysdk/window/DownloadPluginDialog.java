/*
 * Shows a full-screen, non-cancelable progress screen for a download tracked by the
 * UpdateDownloader singleton, polling its state on a timer rather than receiving callbacks.
 * Showing the dialog sends the first UPDATE_PROGRESS message, and MyHandler then calls
 * getDownloadProgress every DURATION milliseconds until the progress field reads 100. Each poll
 * updates the bar and the total size at once, while speed, remaining time, percent and downloaded
 * size change only when getCurrentSpeed completes a window of samples. At 100 percent complete()
 * switches to a success state and dismisses a second later, and dismissal clears pending messages
 * and reports how long the dialog stayed open.
 */
package com.lordalia.ysdk.window;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordalia.ysdk.R;
import com.lordalia.ysdk.bridge.SDKInterface;
import com.lordalia.ysdk.constant.UMEventKey;
import com.lordalia.ysdk.core.UpdateDownloader;
import com.lordalia.ysdk.utils.DeviceState;
import com.lordalia.ysdk.utils.Global;
import com.lordalia.ysdk.utils.LOG;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;


public class DownloadPluginDialog extends Dialog {

    private ProgressBar pb_progress;
    private TextView tv_progress;
    private TextView tv_speed;
    private TextView tv_current_size;
    private TextView tv_total_size;
    private TextView tv_last_time;
    private TextView tv_update_name;
    private Button btn_reset;
    private Button btn_exist;
    private Button btn_go_on;
    private Context mContext;

    /**
     * Downloaded length seen at the previous poll; it starts at 0, so the first delta counts every
     * byte already downloaded before the dialog opened.
     */
    private float lastTimeSize = 0;
    private MyHandler handler;
    /**
     * Only complete() sets this to 100, which is the value MyHandler checks to stop rescheduling
     * the poll.
     */
    public int progress;
    /**
     * Keeps complete() to a single run even if a later poll still reads 100 percent.
     */
    private boolean hasComplete;
    private ImageView iv_icon;
    private List<Float> speeds;
    /**
     * Per-poll byte deltas waiting to be averaged; it holds at most SPEED_COUNT entries.
     */
    private List<Float> currentSizes;
    public final static int SPEED_TIME = 3;
    private static final int SPEED_COUNT = 3;
    /**
     * Polling interval in milliseconds; the speed formula divides by this same value, so changing
     * it keeps the shown speed consistent.
     */
    private static final int DURATION = 331;
    private SDKInterface sdkInterface;
    private static final int UPDATE_PROGRESS = 0;
    /**
     * Wall-clock time taken in onShow, subtracted on dismiss to get the stay length.
     */
    private long startStay;

    public DownloadPluginDialog(Context context) {
        super(context);
        mContext = context;
        // A context that is not an SDKInterface throws ClassCastException here, which is caught
        // below, leaving sdkInterface null for the dismiss event.
        try {
            sdkInterface = (SDKInterface) mContext;
        } catch (Throwable e) {
            // context does not implement SDKInterface
        }
        speeds = new ArrayList<>();
        currentSizes = new ArrayList<>();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        getWindow().setWindowAnimations(-1);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        View inflate = View.inflate(context, R.layout.layout_download_plugin, null);
        setContentView(inflate);
        initView(inflate);
        // The no-argument Handler constructor binds to the looper of the thread that builds the
        // dialog, so polls run on that thread.
        handler = new MyHandler(this);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                handler.sendEmptyMessage(UPDATE_PROGRESS);
                startStay = System.currentTimeMillis();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Removes the polling loop and any pending delayed dismiss, so no queued message
                // touches the dialog after it closes.
                handler.removeCallbacksAndMessages(null);
                // Milliseconds between show and dismiss, cast to int as the event value.
                int stay = (int) (System.currentTimeMillis() - startStay);
                UMEventKey.onEvent(sdkInterface, "DOWNLOAD_PLUGIN_stay_length", stay);
            }
        });
    }

    private void initView(View view) {
        tv_progress = (TextView) view.findViewById(R.id.tv_progress);
        tv_speed = (TextView) view.findViewById(R.id.tv_speed);
        tv_current_size = (TextView) view.findViewById(R.id.tv_current_size);
        tv_total_size = (TextView) view.findViewById(R.id.tv_total_size);
        tv_last_time = (TextView) view.findViewById(R.id.tv_last_time);
        tv_update_name = (TextView) view.findViewById(R.id.tv_update_name);
        btn_reset = (Button) view.findViewById(R.id.btn_reset);
        btn_exist = (Button) view.findViewById(R.id.btn_exist);
        btn_go_on = (Button) view.findViewById(R.id.btn_go_on);
        pb_progress = (ProgressBar) view.findViewById(R.id.pb_progress);
        iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        tv_update_name.setText(DeviceState.getAppName(mContext) + "资源（");
        Drawable drawable = DeviceState.getAppIcon(mContext);
        if (drawable != null)
            iv_icon.setImageDrawable(drawable);
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep a closed dialog
     * alive; if the dialog was collected, the loop ends.
     */
    public static class MyHandler extends Handler {

        WeakReference<DownloadPluginDialog> weakReference;

        private MyHandler(DownloadPluginDialog dialog) {
            this.weakReference = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_PROGRESS:
                    DownloadPluginDialog dialog = weakReference.get();
                    if (dialog != null) {
                        dialog.getDownloadProgress();
                        // complete() sets progress to 100, which stops the loop.
                        if (dialog.progress != 100) sendEmptyMessageDelayed(UPDATE_PROGRESS, DURATION);
                    }
                    break;
            }
        }
    }


    /**
     * One poll: reads the shared state, feeds the speed window, then updates the total size and
     * the bar; it is public, and hasComplete keeps completion to once.
     */
    public void getDownloadProgress() {
        UpdateDownloader.UpdateState updateState = UpdateDownloader.getInstance().getUpdateState();
        LOG.i("progress", updateState.buildProgressInt() + "");
        getCurrentSpeed(updateState);
        // Lengths are treated as bytes and 1048576 converts them to MB, so 52428800 bytes shows
        // /50.00MB.
        float currentTotalSize = updateState.fileLength / 1048576f;
        tv_total_size.setText("/" + formateSize(currentTotalSize) + "MB");
        pb_progress.setProgress(updateState.buildProgressInt());
        if (updateState.buildProgressInt() == 100 && !hasComplete) complete();
    }

    /**
     * Stores SPEED_COUNT per-poll deltas; on the following poll it averages them, clears the list
     * and refreshes speed, remaining time, percent and size, so these texts change once every four
     * polls, about 1.3 seconds.
     */
    private void getCurrentSpeed(UpdateDownloader.UpdateState updateState) {
        float currentLength = updateState.currentLength;
        float fileLength = updateState.fileLength;
        // Bytes gained since the previous poll; lastTimeSize moves forward on every poll,
        // whichever branch runs.
        float currentSize = currentLength - lastTimeSize;
        lastTimeSize = currentLength;
        if (currentSizes.size() < SPEED_COUNT) {
            currentSizes.add(currentSize);
        }else {
            float preSize;
            float totalCurrentSize = 0;
            for (float v : currentSizes) {
                totalCurrentSize += v;
            }
            currentSizes.clear();
            // Mean bytes per polling interval over the three stored samples.
            preSize = totalCurrentSize / SPEED_COUNT;
            LOG.i("wj", "preSize:" + preSize + " totalCurrentSize:" + totalCurrentSize);

            // average bytes per polling interval converted to KB/s
            float speed = preSize / 1024f / DURATION * 1000;
            float shownSpeed = speed;
            String lengthUnit;
            // Example: 2097152 bytes per 331 ms interval gives 2048 / 331 * 1000 ≈ 6187 KB/s,
            // above 1024, so it shows 6.04MB/s; 338944 bytes gives exactly 1000.00KB/s.
            if (speed > 1024) {
                shownSpeed = speed / 1024f;
                lengthUnit = "MB/s";
            } else
                lengthUnit = "KB/s";
            tv_speed.setText(formateSize(shownSpeed) + lengthUnit);
            // Bytes still to download; 10485760 bytes left at 1000 KB/s gives 10240 / 1000 = 10.24
            // seconds.
            float weightSize = fileLength - currentLength;
            // Remaining KB divided by KB/s gives seconds; with a speed of 0 the last estimate stays.
            float remainTime = weightSize / 1024f / speed;
            if (speed > 0) {
                setLastTime(remainTime);
            }

            tv_progress.setText(updateState.buildProgressInt() + "%");
            float tempCurrentSize = currentLength / 1048576f;
            tv_current_size.setText(formateSize(tempCurrentSize) + "MB");
        }
    }

    /**
     * The cast truncates to whole seconds before Global.lastTime formats the text, so 10.24
     * becomes 10.
     */
    private void setLastTime(float second) {
        tv_last_time.setText("预计还需要" + Global.lastTime((int) second));
        LOG.i("剩余时间", second + "");
    }

    /**
     * Sets the flags that end completion and polling, swaps the size text for a success message,
     * and hides speed, remaining time and total size.
     */
    private void complete() {
        hasComplete = true;
        progress = 100;
        tv_current_size.setText("更新成功");
        tv_last_time.setVisibility(View.INVISIBLE);
        tv_speed.setVisibility(View.INVISIBLE);
        tv_total_size.setVisibility(View.GONE);
        // Posted on the same handler so the success state stays visible for a second; an earlier
        // dismiss clears this runnable along with the poll messages.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 1000);
    }

    /**
     * Always two decimals, with the default locale's separator, so 1.5 becomes 1.50.
     */
    private String formateSize(float tempCurrentSize) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(tempCurrentSize);
    }


}
