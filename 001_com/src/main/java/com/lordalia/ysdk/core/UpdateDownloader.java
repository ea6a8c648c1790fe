package com.lordalia.ysdk.core;

import android.content.Context;
import android.os.Process;

import com.lordalia.ysdk.utils.LOG;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

/**
 * 描述:插件下载类，文件存入 filesDir/sdk，名为 plugin_进程名_pid_文件长度_.apk（下载中带 .part）
 */
public class UpdateDownloader {
    public static final String TAG = "UpdateDownloader";
    public static final String PREFIX = "plugin";
    public static final String SUFFIX = ".apk";
    public static final String TEMP_SUFFIX = ".part";
    public static final String ROOT_DIR = "sdk";

    private static UpdateDownloader instance;
    private final OkHttpClient mOkHttpClient = new OkHttpClient();
    private UpdateState updateState = new UpdateState();
    private boolean isDownloading;

    public static UpdateDownloader getInstance() {
        if (instance == null) {
            instance = new UpdateDownloader();
        }
        return instance;
    }

    private UpdateDownloader() {
        mOkHttpClient.setReadTimeout(30, TimeUnit.SECONDS);
        mOkHttpClient.setConnectTimeout(30, TimeUnit.SECONDS);
    }

    public void download(final String url, final Context context, final File rootDir, final DownloadCallback callback) {
        // One download at a time; a second call gets onError at once on the caller's thread.
        if (isDownloading) {
            callback.onError(new Exception("正在下载"));
            return;
        }
        isDownloading = true;
        // Fresh state so progress restarts at 0.
        updateState = new UpdateState();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = downloadFile(url, context, new File(rootDir, ROOT_DIR));
                    // Cleared before the callback so the callback may start another download.
                    isDownloading = false;
                    callback.onComplete(file);
                } catch (Exception e) {
                    isDownloading = false;
                    LOG.i(TAG, "插件下载失败：" + e.getMessage());
                    callback.onError(e);
                }
            }
        }).start();
    }

    private File downloadFile(String url, Context context, File dir) throws Exception {
        // Asks for an uncompressed body so the bytes written can match the reported content
        // length.
        Response response = mOkHttpClient.newCall(new Request.Builder().url(url).addHeader("Accept-Encoding", "identity").build()).execute();
        if (!response.isSuccessful()) {
            throw new Exception("下载失败：" + response.code());
        }
        // -1 when the server sends no length, and then the length check below always fails.
        long fileLength = response.body().contentLength();
        updateState.fileLength = fileLength;
        dir.mkdirs();
        // E.g. plugin_com.example.game_1234_52000_.apk for pid 1234 and 52000 bytes.
        String name = PREFIX + "_" + context.getPackageName() + "_" + Process.myPid() + "_" + fileLength + "_" + SUFFIX;
        File partFile = new File(dir, name + TEMP_SUFFIX);
        InputStream inputStream = response.body().byteStream();
        FileOutputStream fos = new FileOutputStream(partFile);
        byte[] buffer = new byte[1024 * 8];
        int len;
        try {
            while ((len = inputStream.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                updateState.currentLength += len;
            }
        } finally {
            fos.close();
            inputStream.close();
        }
        // A short or over-long file is rejected and its .part file is left in place.
        if (partFile.length() != fileLength) {
            throw new Exception("文件长度不一致");
        }
        File file = new File(dir, name);
        // Only a file that passed the length check loses the .part suffix.
        if (!partFile.renameTo(file)) {
            throw new Exception("重命名失败");
        }
        return file;
    }

    public UpdateState getUpdateState() {
        return updateState;
    }

    public interface DownloadCallback {
        void onComplete(File file);

        void onError(Throwable e);
    }

    public static class UpdateState {
        public long fileLength;
        public long currentLength;

        /**
         * Whole percent, e.g. 26000 of 52000 gives 50; 0 while the length is unknown or -1.
         */
        public int buildProgressInt() {
            return fileLength <= 0 ? 0 : (int) (100d * currentLength / fileLength);
        }
    }
}
