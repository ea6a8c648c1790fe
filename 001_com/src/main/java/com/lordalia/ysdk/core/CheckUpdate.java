/*
 * Runs a one-time check for a newer app package and drives the download that follows. init sends
 * the device headers from ApiContext and the app id to the update endpoint on an IO thread. On the
 * main thread, the reply then either does nothing, opens a confirm dialog for a direct download,
 * or hands off to UpdateFromStore. Confirming the dialog runs doUpdate, which probes the remote
 * file's length, then downloads through CheckUpdateDownloader and reports success or failure back
 * through the dialog's status. The single instance shares state across these steps: mContext,
 * updateInfo and downloadUrl are set during init and read later, so init must run before the
 * dialog can trigger a download.
 */
package com.lordalia.ysdk.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.lordalia.ysdk.bridge.SDKInterface;
import com.lordalia.ysdk.constant.ApiConstant;
import com.lordalia.ysdk.constant.UMEventKey;
import com.lordalia.ysdk.exception.UpdateException;
import com.lordalia.ysdk.model.UpdateInfo;
import com.lordalia.ysdk.utils.ChannelUtils;
import com.lordalia.ysdk.utils.FileUtil;
import com.lordalia.ysdk.utils.GsonUtil;
import com.lordalia.ysdk.utils.LOG;
import com.lordalia.ysdk.utils.NetworkUtils;
import com.lordalia.ysdk.window.ComfirmDialog;
import com.lordalia.ysdk.window.ShowDialogRunnable;
import com.lordalia.ysdk.window.UpdateFromStore;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 更新管理类
 */
public class CheckUpdate {

    public static final String TAG = "CheckUpdate";

    /**
     * Only STATUS_IS_NEWEST is ever assigned, in callOnComplete; the other two are declared but
     * never set.
     */
    private static final int STATUS_IS_NEWEST = 0;
    private static final int STATUS_EXIST = 1;
    private static final int STATUS_SOTRE = 2;

    private static final String SD_ROOT = "lordalia";
    private static final String THIRD_APP_STORE = "thirdAppStore";

    /**
     * 唯一的实例
     */
    private static CheckUpdate instance;

    private String mChannel;
    private String mVersionCode;
    private String mAppid;
    private Context mContext;
    /**
     * Shared by the update query and the length probe, with 30-second connect, read and write
     * timeouts set in the constructor.
     */
    private OkHttpClient mOkHttpClient;
    private CheckUpdateCallback mCallback;

    //更新信息
    private UpdateInfo updateInfo;
    //解码后的下载地址
    private String downloadUrl;
    //状态
    private int status;
    //下载的apk的绝对路径
    private String downloadApkFile;
    //提示是否下载的弹框
    private ComfirmDialog comfirmDialog;
    //显示加载框
    private ShowDialogRunnable loadingDialog;
    private UpdateFromStore updateFromStore;
    //是否已检查过更新
    private boolean isChecked;

    /**
     * The no-argument Handler binds to the Looper of the thread that runs the static initializer,
     * that is, whichever thread first loads this class.
     */
    private Handler handler = new Handler();

    static {
        instance = new CheckUpdate();
    }

    /**
     * 私有的构造方法
     */
    private CheckUpdate() {
        status = -1;
        mOkHttpClient = new OkHttpClient();
        mOkHttpClient.setReadTimeout(30, TimeUnit.SECONDS);
        mOkHttpClient.setWriteTimeout(30, TimeUnit.SECONDS);
        mOkHttpClient.setConnectTimeout(30, TimeUnit.SECONDS);
    }

    /**
     * 返回此的一个实例
     */
    public static CheckUpdate getInstance() {
        return instance;
    }

    /**
     * 初始化
     */
    public void init(final Context context, final CheckUpdateCallback callback) {
        // Converts the app id from ApiConstant with String.valueOf, then delegates to the
        // three-argument init.
        init(context, String.valueOf(ApiConstant.getAppid(context)), callback);
    }

    /*
	 * 初始化
	 */
    public void init(final Context context, String appid, final CheckUpdateCallback callback) {
        // A repeat call after a finished check skips all network work but still signals the
        // callback, so callers can always wait on checkComplete.
        if (isChecked) {
            if (null != callback) {
                callback.checkComplete();
            }
            return;
        }

        LOG.i(TAG, "checkupdate...init...");
        mChannel = ChannelUtils.getXiaoYSDKChannel(context);
        mAppid = appid;
        mVersionCode = String.valueOf(getVersionCode(context));
        this.mCallback = callback;
        mContext = context;

        loadingDialog = new ShowDialogRunnable(context);
        // The loading dialog only appears if the check runs past 2 seconds; dismissLoadingDialog
        // cancels it before then.
        showLoadingDialog();

        // The HTTP work runs on an IO scheduler and the results arrive on the main thread, because
        // the dialog and store UI must be created there.
        getUpdateUrl(context).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
                dismissLoadingDialog();
                if (null != callback) {
                    callback.checkComplete();
                }
                isChecked = true;
            }

            // Errors notify the callback but leave isChecked false, so the next init retries the
            // query.
            @Override
            public void onError(Throwable throwable) {
                dismissLoadingDialog();
                LOG.i("整包更新检测异常", "异常信息：" + throwable.getMessage());
                if (null != callback) {
                    callback.checkComplete();
                }
            }

            // getUpdateUrl sends one of three kinds of value: an empty string (ignored), a decoded
            // URL starting with "http" (download dialog), or the THIRD_APP_STORE marker. Any other
            // string is ignored. When a value is sent, the source never completes, so onCompleted
            // does not run and checkComplete is left to the dialog or store paths.
            @Override
            public void onNext(String url) {
                dismissLoadingDialog();
                if (TextUtils.isEmpty(url)) {
                    //do nothing
                } else if (url.startsWith("http")) {
                    //弹出下载框
                    downloadUrl = url;
                    showUpdateDialog();
                } else if (url.equals(THIRD_APP_STORE)) {
                    //从三方应用商店下载
                    LOG.i(TAG, "需要跳转到三方市场里面去升级->" + updateInfo.getJumpUrl());
                    // updateInfo was written on the IO thread before this marker was sent, so its
                    // jump URL and other details are already available here.
                    updateFromStore = new UpdateFromStore(context, new UpdateFromStore.UpdateFormStoreCallback() {
                        @Override
                        public void ok() {
                            if (null != callback) {
                                callback.checkComplete();
                            }
                        }
                    });
                    updateFromStore.setUpdateInfo(updateInfo);
                    updateFromStore.show();
                }
            }
        });
    }

    private void showLoadingDialog() {
        handler.postDelayed(loadingDialog, 2000);
    }

    /**
     * Removing the pending runnable first stops a dialog that has not yet shown from appearing
     * after the check has ended.
     */
    private void dismissLoadingDialog() {
        handler.removeCallbacks(loadingDialog);
        if (null != loadingDialog) {
            loadingDialog.dismissLoadingView();
        }
    }

    /**
     * 返回版本号（versionCode）
     */
    private static int getVersionCode(Context context) {
        // Falls back to 0 if the package lookup throws, which is then sent as the version code
        // header.
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES).versionCode;
        } catch (Exception e) {
        }
        return versionCode;
    }

    /**
     * 显示更新的弹框
     */
    private void showUpdateDialog() {
        // Only goOn starts work; cancel and the settings action do nothing here, so the check
        // simply ends for this run.
        comfirmDialog = new ComfirmDialog(mContext, new ComfirmDialog.ComfirmCallback() {

            @Override
            public void goOn() {
                doUpdate();
            }

            @Override
            public void cancle() {
            }

            @Override
            public void setting(int status) {
            }

        });
        comfirmDialog.show();
    }

    /**
     * dismiss dialog
     */
    public void dismissDialog() {
        if (null != comfirmDialog && comfirmDialog.isShowing()) {
            comfirmDialog.dismiss();
        }
    }

    /**
     * 执行更新
     */
    private void doUpdate() {
        getRemoteFileLength(downloadUrl)
                .flatMap(new Func1<Long, Observable<File>>() {
                    @Override
                    public Observable<File> call(Long fileLength) {
                        return searchSuitableFile(fileLength);
                    }
                })
                .flatMap(new Func1<File, Observable<File>>() {

                    @Override
                    public Observable<File> call(File file) {
                        return toDownload(file);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<File>() {
            @Override
            public void onCompleted() {
                LOG.i("下载apk完成", "onComplete");
            }

            @Override
            public void onError(Throwable e) {

                // UpdateException code 1 comes only from getRemoteFileLength failing; in that case
                // the dialog switches to its failure state and is not dismissed.
                if (e instanceof UpdateException) {

                    UpdateException updateException = (UpdateException) e;
                    LOG.i("UpdateException", "--------");
                    if (updateException.getErrorCode() == 1) {
                        comfirmDialog.setStatus(ComfirmDialog.STATUS_FAIL);
                    }

                    try {
                        // The cast fails with ClassCastException when the context does not
                        // implement SDKInterface. The catch absorbs that, so the event is logged
                        // only for such hosts.
                        SDKInterface sdki = (SDKInterface) mContext;
                        if (null != sdki) {
                            UMEventKey.onEvent(sdki, "DOWNLOAD_PLUGIN_user_stop");
                        }
                    } catch (Throwable th) {
                        LOG.i("统计下载中断", "app统计异常");
                    }
                } else {
                    LOG.i(TAG, "更新异常：" + e.getMessage());
                    e.printStackTrace();
                    dismissDialog();
                    if (null != mCallback) {
                        mCallback.checkComplete();
                        Toast.makeText(mContext, "更新应用异常", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onNext(File file) {
                // This matches getRootDir, which saves under the app's internal files directory
                // when no external storage exists.
                if (!FileUtil.isExternalStorageExist()) {
                    FileUtil.chmodFile(mContext, file);
                }
                comfirmDialog.setCompleteFile(file);
                comfirmDialog.setStatus(ComfirmDialog.STATUS_COMPLETE);
            }
        });
    }

    /**
     * 通过sdk渠道号获取更新url
     */
    private Observable<String> getUpdateUrl(final Context context) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Without a network the error path runs at once, so the callback still fires and
                // isChecked stays false.
                if (!NetworkUtils.hasNetwork(context)) {
                    subscriber.onError(new Exception("请检查您的网络连接"));
                    return;
                }
                LOG.i(TAG, "getUpdateUrl...call");
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.addHeader("Accept-Encoding", "identity");
                // Builds the shared ApiContext with the SDK channel, an empty versionName and the
                // current versionCode; its headers are then copied onto the request.
                ApiContext apiContext = new ApiContext.ApiContextBuilder(context)
                        .channel(mChannel)
                        .versionName("")
                        .versionCode(mVersionCode)
                        .build();
                Map<String, String> headerMap = apiContext.getHeaders();
                if (headerMap.keySet().size() > 0) {
                    for (String key : headerMap.keySet()) {
                        requestBuilder.addHeader(key, headerMap.get(key));
                    }
                }

                LOG.i(TAG, headerMap.toString());

                Map<String, String> maps = new HashMap<>();
                maps.put("appId", mAppid);
                // The app id is sent as the appId query parameter, appended to UPDATE_URL by
                // getUrl.
                Request request = requestBuilder.url(
                        getUrl(ApiConstant.UPDATE_URL, maps))
                        .build();
                try {
                    Response response = mOkHttpClient.newCall(request).execute();
                    String json = response.body().string();
                    LOG.i(TAG, "getUpdateUrl...json:" + json);
                    // A parse result with no update URL counts as "already newest" and completes
                    // the stream. An isForbidden value of "1" redirects to the store flow;
                    // otherwise the URL is UTF-8 URL-decoded before it is sent.
                    updateInfo = GsonUtil.json2Bean(json, UpdateInfo.class);
                    if (updateInfo != null && !TextUtils.isEmpty(updateInfo.getUpdateUrl())) {
                        if (!TextUtils.isEmpty(updateInfo.getIsForbidden()) && updateInfo.getIsForbidden().equals("1")) {
                            subscriber.onNext(THIRD_APP_STORE);
                        } else {
                            subscriber.onNext(URLDecoder.decode(updateInfo.getUpdateUrl(), "UTF-8"));
                        }

                    } else {
                        callOnComplete(subscriber);
                    }
                } catch (Exception e) {
                    // Network, I/O and decoding exceptions all end up here, as well as failures
                    // inside the JSON conversion if GsonUtil throws them.
                    subscriber.onError(e);
                    LOG.i(TAG, "getUpdateUrl...Exception:" + e.toString());
                }
            }
        });
    }

    /**
     * Marks the app as up to date and completes, which sets isChecked and fires the callback in
     * init's subscriber.
     */
    private void callOnComplete(Subscriber<? super String> subscriber) {
        status = STATUS_IS_NEWEST;
        subscriber.onCompleted();
    }

    /**
     * 获取远程文件的长度
     *
     * @param downloadPath
     * @return 文件长度，失败时发出UpdateException
     */
    private Observable<Long> getRemoteFileLength(final String downloadPath) {
        // Sends a full GET and reads only the headers. "identity" asks the server not to compress,
        // so the reported length is the raw size of the file. The body is closed right away;
        // contentLength still comes from the response headers and is -1 when the server gives
        // none.
        return Observable.create(new Observable.OnSubscribe<Long>() {
            @Override
            public void call(Subscriber<? super Long> subscriber) {
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.addHeader("Accept-Encoding", "identity");
                Request request = requestBuilder.url(downloadPath)
                        .build();
                try {
                    Response response = mOkHttpClient.newCall(request).execute();
                    response.body().close();
                    subscriber.onNext(response.body().contentLength());
                } catch (Exception e) {
                    // Every failure is mapped to code 1, which the subscriber in doUpdate shows as
                    // the dialog's failure state.
                    subscriber.onError(new UpdateException(1));
                }
            }
        });
    }

    /**
     * 查找适合的文件，目前总是返回null
     *
     * @param fileLength 远程文件的长度
     */
    private Observable<File> searchSuitableFile(final long fileLength) {
        return Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                subscriber.onNext(null);

            }
        });
    }

    /**
     * 通过url下载文件
     */
    private Observable<File> toDownload(final File newFile) {
        return Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                // Bridges the downloader's callback into the Observable: completion sends the file
                // and then completes, while an error goes straight to the subscriber in doUpdate.
                CheckUpdateDownloader.getInstance()
                        .download(downloadUrl, mContext, new File(getRootDir()), new CheckUpdateDownloader.Callback() {
                            @Override
                            public void onComplete(File file) {
                                subscriber.onNext(file);
                                subscriber.onCompleted();
                            }

                            @Override
                            public void onError(Throwable reason) {
                                subscriber.onError(reason);
                            }
                        });
            }
        });
    }

    /**
     * 获取根目录
     */
    private String getRootDir() {
        // The result is "<files dir or SD path>/lordalia", passed to the downloader as the target
        // directory.
        String sdPath = "";
        if (!FileUtil.isExternalStorageExist()) {
            sdPath = mContext.getFilesDir().getAbsolutePath();
        } else {
            sdPath = FileUtil.getSDPath();
        }
        LOG.i(TAG, "下载apk的根目录->" + sdPath);
        return sdPath + "/" + SD_ROOT;
    }

    /**
     * 封装带参数的url
     */
    private String getUrl(String baseUrl, Map<String, String> map) {
        // Starts the query with '?' unless the base already contains one. So base "B" with {appId:
        // "12"} gives "B?appId=12", and "B?x=1" gives "B?x=1&appId=12". Values are form-encoded,
        // so a space becomes '+'. If the encoding is unsupported, the URL built so far is
        // returned.
        String url = baseUrl;
        try {
            for (String key : map.keySet()) {
                if (!url.contains("?")) {
                    url += "?" + key + "=" + URLEncoder.encode(map.get(key), "UTF-8");
                } else {
                    url += "&" + key + "=" + URLEncoder.encode(map.get(key), "UTF-8");
                }
            }
            return url;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Resetting to false makes the next init run a full check again instead of returning at once.
     */
    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }


    /**
     * Called when a check ends: already checked, up to date, query error, store dialog confirmed,
     * or a download failure other than the length probe.
     */
    public interface CheckUpdateCallback {
        public void checkComplete();
    }


}
