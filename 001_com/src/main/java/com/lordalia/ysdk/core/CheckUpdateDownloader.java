package com.lordalia.ysdk.core;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.widget.Toast;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.lordalia.ysdk.exception.UpdateException;
import com.lordalia.ysdk.utils.FileUtil;
import com.lordalia.ysdk.utils.LOG;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 描述:apk下载类
 */
public class CheckUpdateDownloader {
    public static final String TAG = "CheckUpdateDownloader";

    /**
     * Created on the first getInstance call; all callers then share this one downloader and its
     * state.
     */
    private static CheckUpdateDownloader instance;
    /**
     * Cleared on every completion and error path so a new download can start; while it is set,
     * download only shows a toast.
     */
    private boolean isDownloading;
    private UpdateState updateState;

    private File mRootDir;
    /**
     * All requests share this client; each 30-second limit applies to a single connect, read or
     * write, not to the whole download.
     */
    private OkHttpClient mOkHttpClient = new OkHttpClient();

    //apk文件固定前缀
    public static final String TEMP_PREFIX = "tvGame";
    public static final String TEMP_SUFFIX = ".part";
    public static final String REAL_FILE_NAME = "";
    public static final String REAL_FILE_SUFFIX = ".apk";
    public static final String ROOT_DIR = "apk";
    private Callback callback;

    public static CheckUpdateDownloader getInstance() {
        if (instance == null) {
            instance = new CheckUpdateDownloader();
        }
        return instance;
    }

    private CheckUpdateDownloader() {
        mOkHttpClient.setReadTimeout(30, TimeUnit.SECONDS);
        mOkHttpClient.setWriteTimeout(30, TimeUnit.SECONDS);
        mOkHttpClient.setConnectTimeout(30, TimeUnit.SECONDS);
        updateState = new UpdateState();
    }

    /**
     * Steps: ask the server for the length, pick or create a local part file named after that
     * length, then fetch the bytes into it. Everything runs on a new thread, and the callback is
     * called on that thread.
     */
    public void download(final String url, final Context context, final File rootDir, final Callback callback) {
        if (isDownloading) {
            Toast.makeText(context, "正在下载", Toast.LENGTH_SHORT).show();
            return;
        }
        isDownloading = true;
        this.callback = callback;
        this.mRootDir = rootDir;
        getRemoteFileLength(url).flatMap(new Func1<Long, Observable<File>>() {
            @Override
            public Observable<File> call(Long fileLength) {
                return buildTargetFile(context, rootDir, fileLength);
            }
        }).flatMap(new Func1<File, Observable<File>>() {
            @Override
            public Observable<File> call(File tempFile) {
                return downloadFile(url, tempFile);
            }
        }).subscribeOn(Schedulers.newThread()).subscribe(new Subscriber<File>() {
            @Override
            public void onCompleted() {
                isDownloading = false;
            }

            @Override
            public void onError(Throwable e) {
                isDownloading = false;
                if (e != null){
                    e.printStackTrace();
                }
                if (callback != null){
                    callback.onError(e);
                }
            }

            //校验到文件之后
            @Override
            public void onNext(File destFile) {
                String name = destFile.getName();
                LOG.i(TAG, "校验文件名-->" + name);
                String[] split = name.split("_");
                // Once ".part" is stripped, the name keeps the tvGame_process_pid_length_ layout,
                // so field 3 is the server length recorded when the file was named.
                String recordFileLength = split[3];
                LOG.i(TAG, "记录文件长度-->" + recordFileLength + "--真实文件长度-->" + destFile.length());
                //说明文件已经被复写过,删除文件
                if (Long.valueOf(recordFileLength) != destFile.length()) {
                    FileUtil.delete(destFile);
                    LOG.i(TAG, "文件长度不一致,文件被复写过");
                    updateState.updateFail = true;
                    onError(new Exception("文件长度不一致"));
                    return;
                }

                //真实文件名和文件路径
                String apkFileName = String.valueOf(System.currentTimeMillis());
                File downloadFile = new File(mRootDir, "/" + ROOT_DIR + "/" + apkFileName + REAL_FILE_SUFFIX);
                boolean renameTo = destFile.renameTo(downloadFile);
                LOG.i(TAG, "renameTo-->" + renameTo);
                // Set before the rename result is checked, so it holds the target path even when
                // the rename failed.
                updateState.apkFile = downloadFile;
                LOG.i(TAG, "xiaoy下载完成文件-->" + downloadFile.getName() + "--位置-->" + downloadFile.getAbsolutePath());
                isDownloading = false;
                if (renameTo) {
                    if (callback != null) {
                        callback.onComplete(downloadFile);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(new Exception("最终校验没有完成"));
                    }
                }
            }
        });
    }

    public interface Callback {
        public void onComplete(File file);

        public void onError(Throwable e);
    }

    /**
     * 获取服务器apk文件大小
     *
     * @param url download url
     * @return 服务器文件长度
     */
    private Observable<Long> getRemoteFileLength(final String url) {
        return Observable.create(new Observable.OnSubscribe<Long>() {
            @Override
            public void call(Subscriber<? super Long> subscriber) {
                Request.Builder requestBuilder = new Request.Builder();
                // Asks for an unencoded body so contentLength is the APK's real byte count, not a
                // compressed size.
                requestBuilder.addHeader("Accept-Encoding", "identity");
                Request request = requestBuilder.url(url).build();
                long contentLength = 0;
                try {
                    Response response = mOkHttpClient.newCall(request).execute();
                    ResponseBody body = response.body();
                    // OkHttp gives -1 when the server sends no length; that value then goes into
                    // the file name and into progress.
                    contentLength = body.contentLength();
                    body.close();
                    updateState.fileLength = contentLength;
                    // Only the response headers matter here; the body is closed unread.
                    subscriber.onNext(contentLength);
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    private Observable<File> buildTargetFile(final Context context, final File rootDir, final long fileLength) {
        return Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();

                //创建apk下载根目录文件夹
                File dirFile = new File(rootDir, ROOT_DIR);
                if (!dirFile.exists() || !dirFile.isDirectory()) {
                    dirFile.mkdirs();
                }
                //从apk下载根目录文件夹下遍历检查所有遗留文件
                File[] subFiles = dirFile.listFiles();
                File continueFile = null;

                //校验遗留的所有文件----
                //1.是否有可以继续下载的文件(最后一个符合条件的文件会被选中)
                if (subFiles != null && subFiles.length > 0){
                    for (File file : subFiles) {
                        if (pickFile2ContinueDownload(file, runningAppProcesses, fileLength)) {
                            continueFile = file;
                        }
                    }
                }

                //生成一个临时文件名
                int pid = Process.myPid();
                // Null when the pid is missing from the running list; string concatenation then
                // writes "null" into the name.
                String processName = getProcessName(pid, context);

                // The length field in this name is what the later checks compare against.
                String tempFileNameStr = TEMP_PREFIX + "_" + processName + "_" + pid + "_" + fileLength + "_" + REAL_FILE_NAME + ".dat";

                File targetFile = null;
                //3.1存在续传文件,重命名文件并下载续传
                if (continueFile != null) {
                    //如果是part后缀,保留该后缀
                    File partReNameFile;
                    // The part suffix is kept only if the leftover already had it.
                    if (continueFile.getName().contains(TEMP_SUFFIX)) {
                        tempFileNameStr += TEMP_SUFFIX;
                    }
                    partReNameFile = new File(dirFile, tempFileNameStr);
                    // The rename result is not checked; targetFile points at the new name either
                    // way.
                    continueFile.renameTo(partReNameFile);
                    targetFile = partReNameFile;
                } else {
                    //3.2创建新文件开始下载
                    try {
                        tempFileNameStr += TEMP_SUFFIX;
                        File tempDstFile = new File(dirFile, tempFileNameStr);
                        // If a file with this exact name already exists, targetFile stays null,
                        // and downloadFile reports "正在下载".
                        if (!tempDstFile.exists()) {
                            targetFile = new File(dirFile, tempFileNameStr);
                            targetFile.createNewFile();
                        }
                    } catch (IOException e) {
                        subscriber.onError(e);
                        e.printStackTrace();
                    }
                }
                subscriber.onNext(targetFile);
            }
        });
    }

    /**
     * 1.长度一致
     * 2.是自己真实的apk文件(按照文件名来判断)
     *
     * @param targetFile 可选文件
     * @param fileLength 服务器apk长度
     * @return 是否挑选出继续下载的文件
     */
    private boolean pickFile2ContinueDownload(File targetFile, List<ActivityManager.RunningAppProcessInfo> runningAppProcesses, long fileLength) {
        if (targetFile.exists() && targetFile.isFile()) {
            //tvGame_进程名_pid_文件长度_.dat
            String name = targetFile.getName();
            LOG.i(TAG, "校验文件名-->" + name);
            String[] split = name.split("_");

            // Only names that split into exactly five underscore fields and start with the tvGame
            // prefix qualify. Other files in the folder are ignored, not deleted.
            if (split.length == 5 && split[0].equals(TEMP_PREFIX)) {
                String recordFileLength = split[3];
                LOG.i(TAG, "文件长度-->" + recordFileLength + "--服务器文件长度-->" + fileLength);
                //长度不一致,不能续传
                if (Long.valueOf(recordFileLength) != fileLength) {
                    LOG.i(TAG, "文件长度不一致");
                    return false;
                } else {
                    return true;
                }
            } else {
                return false;
            }
        }
        return false;
    }

    //获取进程name
    private String getProcessName(int pid, Context context) {
        List<ActivityManager.RunningAppProcessInfo> processList = ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();

        String processName = null;
        for (ActivityManager.RunningAppProcessInfo process : processList) {
            try {
                if (process.pid == pid) {
                    processName = process.processName;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return processName;
    }

    /**
     * 下载
     *
     * @param url        download url
     * @param targetFile target file to save
     * @return file
     */
    private Observable<File> downloadFile(final String url, final File targetFile) {
        return Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                // Null means buildTargetFile found the part file name already taken; that case is
                // treated as a download already running.
                if (targetFile == null) {
                    LOG.i(TAG, "正在下载");
                    subscriber.onError(new Exception("正在下载"));
                    return;
                }

                // Both start at the bytes already on disk. rangeLength keeps the resume offset,
                // and currentLength grows as bytes arrive.
                updateState.currentLength = targetFile.length();
                updateState.rangeLength = targetFile.length();

                byte[] buffer = new byte[1024 * 8];
                InputStream inputStream;
                FileOutputStream fos;
                try {
                    Request.Builder requestBuilder = new Request.Builder();
                    if (targetFile.length() > 0) {
                        // Requests from the current size to the end, e.g. bytes=4096- when 4096
                        // bytes are already saved.
                        requestBuilder.addHeader("Range", "bytes=" + targetFile.length() + "-");
                        // An explicit Accept-Encoding header stops OkHttp from adding gzip itself,
                        // so the received bytes line up with the requested offset.
                        requestBuilder.addHeader("Accept-Encoding", "");
                    }
                    Request request = requestBuilder.url(url).build();
                    Response response = mOkHttpClient.newCall(request).execute();
                    if (response == null) {
                        return;
                    }
                    ResponseBody responseBody = response.body();
                    if (!response.isSuccessful()) {
                        responseBody.close();
                        subscriber.onError(new UpdateException(1));
                        return;
                    }
                    // 服务器没有按Range续传(整个文件,200)时从头写
                    boolean append = response.code() == HttpURLConnection.HTTP_PARTIAL;
                    if (!append) {
                        updateState.currentLength = 0;
                    }
                    inputStream = responseBody.byteStream();
                    fos = new FileOutputStream(targetFile.getAbsoluteFile(), append);
                    int len;
                    while ((len = inputStream.read(buffer)) != -1) {
                        updateState.currentLength += len;
                        fos.write(buffer, 0, len);
                    }
                    fos.close();
                    inputStream.close();

                    //修改文件名
                    String reNameFileName = targetFile.getName().replace(TEMP_SUFFIX, "");
                    File destFile = new File(targetFile.getParentFile(), reNameFileName);
                    boolean renameTo = targetFile.renameTo(destFile);
                    if (renameTo) {
                        subscriber.onNext(destFile);
                    } else {
                        subscriber.onError(new Exception("下载失败"));
                    }
                } catch (IOException e) {
                    // Any IOException, including a mid-stream timeout, becomes UpdateException(1).
                    // The part file keeps what was written, so a later call can resume it.
                    subscriber.onError(new UpdateException(1));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Replaces the object; anyone still holding the old one from getUpdateState keeps seeing its
     * values.
     */
    public void resetState() {
        updateState = new UpdateState();
    }

    public UpdateState getUpdateState() {
        return updateState;
    }

    public static class UpdateState {
        public File apkFile;
        public int progress;
        public long fileLength;
        public long currentLength;
        public long rangeLength;
        public boolean updateFail = false;

        /**
         * Whole percent, e.g. 2,500,000 of 10,000,000 bytes gives 25. With fileLength 0 the double
         * division gives NaN or Infinity, which casts to 0 or Integer.MAX_VALUE.
         */
        public int buildProgressInt() {
            return (int) (100d * currentLength / fileLength);
        }
    }
}
