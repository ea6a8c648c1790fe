package com.lordalia.ysdk.window;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.lordalia.ysdk.R;
import com.lordalia.ysdk.core.CheckUpdateDownloader;

import java.io.File;

/**
 * 整包更新的对话框：询问是否更新 → 下载进度 → 下载失败可重试(1) / 下载完成可安装(5)；不更新则退出应用
 */
public class ComfirmDialog extends Dialog {
    /**
     * These values are passed unchanged to ComfirmCallback.setting, so renumbering them changes
     * what the callback receives.
     */
    public static final int STATUS_ASK = 0;
    public static final int STATUS_FAIL = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_COMPLETE = 5;
    /**
     * Delay in milliseconds between progress polls while downloading.
     */
    private static final int DURATION = 300;

    private final Context mContext;
    private final ComfirmCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView tv_title;
    private TextView tv_progress;
    private ProgressBar pb_progress;
    private Button btn_go_on;
    private Button btn_exist;
    private Button btn_reset;
    private File completeFile;
    private int status = STATUS_ASK;

    /**
     * Reposts itself every DURATION ms only while the status is DOWNLOADING. setStatus and dismiss
     * remove it first, so at most one copy is ever queued.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (status != STATUS_DOWNLOADING) {
                return;
            }
            int progress = CheckUpdateDownloader.getInstance().getUpdateState().buildProgressInt();
            pb_progress.setProgress(progress);
            tv_progress.setText(progress + "%");
            handler.postDelayed(this, DURATION);
        }
    };

    public ComfirmDialog(Context context, ComfirmCallback callback) {
        super(context, R.style.plugin_login_dialog_library);
        mContext = context;
        this.callback = callback;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The back key cannot close the dialog, so its buttons are the only way out.
        setCancelable(false);
        setContentView(View.inflate(context, R.layout.layout_confirm, null));
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_progress = (TextView) findViewById(R.id.tv_progress);
        pb_progress = (ProgressBar) findViewById(R.id.pb_progress);
        btn_go_on = (Button) findViewById(R.id.btn_go_on);
        btn_exist = (Button) findViewById(R.id.btn_exist);
        btn_reset = (Button) findViewById(R.id.btn_reset);
        btn_go_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button starts the download in ASK and installs in COMPLETE. setStatus
                // hides it in FAIL and DOWNLOADING.
                if (status == STATUS_COMPLETE) {
                    install();
                } else {
                    startDownload();
                }
            }
        });
        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDownload();
            }
        });
        btn_exist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is told before the dialog closes and the activity finishes.
                ComfirmDialog.this.callback.cancle();
                dismiss();
                // 不更新无法继续，退出应用
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            }
        });
        // This calls callback.setting(STATUS_ASK) from inside the constructor, so the callback
        // must already be usable here.
        setStatus(STATUS_ASK);
    }

    private void startDownload() {
        // Reset runs before the status change because setting DOWNLOADING posts the first progress
        // poll at once.
        CheckUpdateDownloader.getInstance().resetState();
        setStatus(STATUS_DOWNLOADING);
        callback.goOn();
    }

    public void setCompleteFile(File file) {
        completeFile = file;
    }

    public void setStatus(int status) {
        this.status = status;
        // Removing before a possible repost keeps repeated setStatus(DOWNLOADING) calls from
        // polling faster.
        handler.removeCallbacks(progressRunnable);
        boolean downloading = status == STATUS_DOWNLOADING;
        pb_progress.setVisibility(downloading || status == STATUS_COMPLETE ? View.VISIBLE : View.GONE);
        tv_progress.setVisibility(pb_progress.getVisibility());
        btn_go_on.setVisibility(status == STATUS_ASK || status == STATUS_COMPLETE ? View.VISIBLE : View.GONE);
        btn_reset.setVisibility(status == STATUS_FAIL ? View.VISIBLE : View.GONE);
        btn_exist.setVisibility(downloading ? View.GONE : View.VISIBLE);
        if (status == STATUS_ASK) {
            tv_title.setText("发现新版本，是否更新？");
            btn_go_on.setText("更新");
        } else if (downloading) {
            tv_title.setText("正在下载新版本…");
            handler.post(progressRunnable);
        } else if (status == STATUS_FAIL) {
            tv_title.setText("下载失败，请重试");
        } else if (status == STATUS_COMPLETE) {
            tv_title.setText("下载完成");
            pb_progress.setProgress(100);
            tv_progress.setText("100%");
            btn_go_on.setText("安装");
        }
        callback.setting(status);
    }

    /**
     * 通过 FileProvider 安装下载完成的apk
     */
    private void install() {
        if (completeFile == null) {
            return;
        }
        // The authority must match a FileProvider declared as packageName + ".fileprovider".
        // getUriForFile throws IllegalArgumentException for a file outside its configured paths.
        Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", completeFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed because mContext need not be an Activity. The read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    public void dismiss() {
        // Stops polling, so no progress update reaches a dismissed dialog.
        handler.removeCallbacks(progressRunnable);
        super.dismiss();
    }

    public interface ComfirmCallback {
        void goOn();

        void cancle();

        void setting(int status);
    }
}
