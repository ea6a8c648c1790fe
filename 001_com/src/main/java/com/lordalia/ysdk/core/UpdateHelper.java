/*
 * Checks a remote API for a plugin update, then either reuses a matching plugin file already
 * stored under the app's files/sdk directory or downloads a new one, and reports the outcome
 * through UpdatePluginCallback. init chains four Observables in order: getUpdateUrl,
 * getRemoteFileLength, searchSuitableFile and nextAction. Together they run on a new thread, and
 * results are delivered on the main thread. Between stages they share the singleton's fields url
 * and downloadSdkFile. A main-looper Handler shows a loading dialog after a 2-second delay and
 * hides it once the update URL is known. A separate progress dialog is shown while a download
 * runs.
 */
package com.lordalia.ysdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.lordalia.ysdk.constant.ApiConstant;
import com.lordalia.ysdk.constant.UMEventKey;
import com.lordalia.ysdk.utils.FileUtil;
import com.lordalia.ysdk.utils.LOG;
import com.lordalia.ysdk.window.DownloadPluginDialog;
import com.lordalia.ysdk.window.ShowDialogRunnable;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 更新插件、插件框架的帮手
 */
public class UpdateHelper {

    public static final String TAG = "UpdateHelper";
    /**
     * Created lazily by getInstance, so every caller shares the same client, dialogs and download
     * state.
     */
    private static UpdateHelper instance;

    /**
     * Built in the constructor with 30-second read, write and connect timeouts, and shared by the
     * API request and the file-length request.
     */
    private OkHttpClient mOkHttpClient;
    /**
     * Set by init before the chain starts; getUpdateUrl reads its plugin code and sends it as the
     * versionCode header value.
     */
    private PropertiesInfo propertiesInfo;
    /**
     * Set by nextAction to either the matching local file or the freshly downloaded one, and
     * passed to onCompleteLastVersion.
     */
    private File downloadSdkFile;

    /**
     * Kept so that showLoadingDialog, which the handler runs on the main thread, has a context for
     * its dialog.
     */
    private Context mContext;

    private ShowDialogRunnable loadingDialog;
    private DownloadPluginDialog dialog;

    /**
     * Saved by the first flatMap so that nextAction, two stages later, still knows which URL to
     * download.
     */
    private String url;

    /**
     * The first three are states emitted by nextAction into onNext; the last two are message codes
     * for the handler.
     */
    private static final int HAS_DOWNLOAD = 0;
    private static final int DOWNLOAD_COMPLETE = 1;
    private static final int DOWNLOAD_READY = 2;
    private static final int DISMISS_DIALOG = 3;
    private static final int SHOW_DIALOG = 4;

    /**
     * Bound to the main looper, so dialog calls made from the background thread in the first
     * flatMap run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case DISMISS_DIALOG:
                    dismissLoadingDialog();
                    break;

                case SHOW_DIALOG:
                    showLoadingDialog();
                    break;
            }
        }
    };

    public static UpdateHelper getInstance() {
        if (instance == null)
            instance = new UpdateHelper();
        return instance;
    }

    /**
     * When the API response has no updateUrl, the stream completes empty and onIsNewest fires. An
     * error in any stage, whether network, JSON or download, reaches onError. State codes reach
     * onNext.
     */
    public void init(final Context context, PropertiesInfo propertiesInfo, final UpdatePluginCallback callback) {
        LOG.i(TAG, "开始初始化更新助手");
        this.propertiesInfo = propertiesInfo;
        mContext = context;

        // Schedules the loading dialog before any network work starts; it only appears if the URL
        // request takes longer than 2 seconds.
        handler.sendEmptyMessage(SHOW_DIALOG);

        getUpdateUrl(context)
                .flatMap(new Func1<String, Observable<Long>>() {
                    @Override
                    public Observable<Long> call(String updateUrl) {
                        url = updateUrl;
                        // Hides or cancels the loading dialog as soon as a URL arrives, before the
                        // file-length request begins.
                        handler.sendEmptyMessage(DISMISS_DIALOG);
                        return getRemoteFileLength(updateUrl);
                    }
                })
                .flatMap(new Func1<Long, Observable<File>>() {
                    @Override
                    public Observable<File> call(Long fileLength) {
                        return searchSuitableFile(context, fileLength);
                    }
                })
                .flatMap(new Func1<File, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(File file) {
                        return nextAction(url, context.getApplicationContext(), file);
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                        LOG.i(TAG, "回调插件检查更新3");
                        dismissLoadingDialog();
                        LOG.i(TAG, "SDK为最新,无需升级");
                        if (callback != null)
                            callback.onIsNewest();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        dismissProgressDialog();
                        dismissLoadingDialog();
                        LOG.i("下载失败", "init");
                        Toast.makeText(context, "插件更新失败", Toast.LENGTH_SHORT).show();
                        //返回 数据
                        if (callback != null)
                            callback.onError();

                        //下载中断统计
                        try{
                            if(SDKCore.mParameter != null && SDKCore.mParameter.getSdkInterface() != null){
                                UMEventKey.onEvent(SDKCore.mParameter.getSdkInterface(),"DOWNLOAD_PLUGIN_user_stop");
                            }
                        }catch (Throwable e1){
                            LOG.i("统计下载中断","插件统计异常");
                        }
                    }

                    @Override
                    public void onNext(Integer state) {
                        LOG.i(TAG, state + "");
                        // A file reused from disk and a finished download are handled alike: the
                        // progress dialog is updated and the file is handed to the callback.
                        if (state == DOWNLOAD_COMPLETE || state == HAS_DOWNLOAD) {

                            if (dialog != null)
                                dialog.getDownloadProgress();

                            if (callback != null)
                                callback.onCompleteLastVersion(downloadSdkFile);

                        } else if (state == DOWNLOAD_READY) {
                            LOG.i(TAG, "准备更新");
                            // DOWNLOAD_READY means a download has just been started, so the
                            // progress dialog is opened for it.
                            showProgressDialog(context);
                        }
                    }
                });
    }

    private void showLoadingDialog(){
        // A new runnable is created on each call, and the one posted last is the one
        // dismissLoadingDialog cancels.
        loadingDialog = new ShowDialogRunnable(mContext);
        handler.postDelayed(loadingDialog,2*1000);
    }

    private void dismissLoadingDialog(){
        // Removing the pending callback stops the dialog from appearing if the URL arrived within
        // 2 seconds; dismissLoadingView closes it if it is already shown.
        handler.removeCallbacks(loadingDialog);
        if(loadingDialog != null)
            loadingDialog.dismissLoadingView();
    }

    private UpdateHelper() {
        mOkHttpClient = new OkHttpClient();
        mOkHttpClient.setReadTimeout(30, TimeUnit.SECONDS);
        mOkHttpClient.setWriteTimeout(30, TimeUnit.SECONDS);
        mOkHttpClient.setConnectTimeout(30, TimeUnit.SECONDS);
    }

    /**
     * 请求Api获取更新链接
     *
     * @param context
     * @return
     */
    private Observable<String> getUpdateUrl(final Context context) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                //构造请求对象
                Request.Builder builder = new Request.Builder();
                // Asks the server for an uncompressed body.
                builder.addHeader("Accept-Encoding", "identity");

                // The request headers come from ApiContext, built from the context, the plugin
                // code, the SDK channel and an empty versionName.
                ApiContext apiContext = new ApiContext.ApiContextBuilder(context)
                        .versionName("")
                        .versionCode(propertiesInfo.getPluginCode())
                        .channel(SDKCore.mChannel)
                        .build();
                Map<String,String> headers = apiContext.getHeaders();
                LOG.i(TAG,"插件更新：" + headers.toString());

                if(headers.keySet().size() > 0){
                    for (String key : headers.keySet()) {
                        builder.addHeader(key,headers.get(key));
                    }
                }

                Map<String, String> param = new HashMap<String, String>();
                param.put("appId", String.valueOf(ApiConstant.getPluginAppId(context)));
                LOG.i(TAG, "PluginAppId:" + param.get("appId"));
                Request request = builder
                        .url(getUrl(ApiConstant.UPDATE_URL, param))
                        .build();
                try {
                    Response response = mOkHttpClient.newCall(request).execute();
                    String result = response.body().string();
                    LOG.i(TAG, "result-->" + result);
                    JSONObject json = new JSONObject(result);
                    // When the key is present, its value is URL-decoded as UTF-8 and passed on as
                    // the download URL. When it is absent, the stream completes with no value.
                    if (json.has("updateUrl"))
                        subscriber.onNext(URLDecoder.decode(json.optString("updateUrl"), "UTF-8"));
                    else
                    {
                        LOG.i(TAG, "回调插件检查更新1");
                        subscriber.onCompleted();
                        LOG.i(TAG, "回调插件检查更新2");
                    }
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    private void outPutThreadName(String msg) {
        LOG.i("outPutThreadName", msg);
    }

    /**
     * Emits the given URL, or an error when it is null or empty.
     */
    private Observable<String> test(final String url) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                outPutThreadName(Thread.currentThread().getName());
                if (null == url || url.equals(""))
                    subscriber.onError(new Exception("更新地址为空"));
                else
                    subscriber.onNext(url);
            }
        });
    }

    /**
     * 获取远程文件大小
     *
     * @param url 远程文件地址
     * @return
     */
    private Observable<Long> getRemoteFileLength(final String url) {
        // The emitted length is the one the response declares; the body is closed without being
        // read.
        return Observable.create(new Observable.OnSubscribe<Long>() {
            @Override
            public void call(Subscriber<? super Long> subscriber) {

                outPutThreadName(Thread.currentThread().getName());
                //构造请求对象
                Request.Builder builder = new Request.Builder();
                // Requesting identity encoding keeps the declared length equal to the raw file
                // size, which searchSuitableFile compares against local files.
                builder.addHeader("Accept-Encoding", "identity");
                Request request = builder
                        .url(url)
                        .build();
                try {
                    Response response = mOkHttpClient.newCall(request).execute();
                    response.body().close();
                    subscriber.onNext(response.body().contentLength());
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * 查找指定目录下合适的文件
     *
     * @param context
     * @param remoteFileLen 远程文件大小
     * @return 合适的文件，没有则为null
     */
    private Observable<File> searchSuitableFile(final Context context, final long remoteFileLen) {
        return Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                File destDir = context.getFilesDir();
                File sdkDir = new File(destDir, "sdk");
                if (!sdkDir.exists() || !sdkDir.isDirectory()) {
                    //如果目录不存在则创建目录
                    sdkDir.mkdirs();
                }
                File[] files;
                File needFile = null;
                // listFiles returns null when the directory cannot be listed, and then no file is
                // chosen.
                if ((files = sdkDir.listFiles()) != null && files.length > 0) {
                    for (File file : files) {
                        String name = file.getName();
                        // The first file wins if its name has no ".part", splits on "_" into
                        // exactly 5 fields starting with "plugin", and its size equals the remote
                        // length. For example, a 4096-byte file named "plugin_a_b_c_d" matches a
                        // remote length of 4096.
                        if (!name.contains(".part")) {
                            String[] arr = name.split("_");
                            if( //新版本插件名map
                                    arr.length == 5 && arr[0].equals("plugin") &&
                                    file.length() == remoteFileLen) {
                                needFile = file;
                                break;
                            }
                        }
                    }
                    //删除非当前版本的文件
                    for (File file : files) {
                        if( //新版本插件名map
                        file != needFile && file.getName().contains(".part") &&
                                Long.valueOf(file.getName().split("_")[3]) != remoteFileLen) {
                            FileUtil.delete(file);
                        }
                    }
                }
                // Emits null when no file matched, which nextAction treats as needing a download.
                subscriber.onNext(needFile);
            }
        });
    }

    private Observable<Integer> nextAction(final String url, final Context context, final File file) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                // An existing regular file is reused at once and no request is made.
                if (file != null && file.exists() && file.isFile()) {
                    downloadSdkFile = file;
                    subscriber.onNext(HAS_DOWNLOAD);
                }
                else {
                    //判断下载，如果已经下载完成，则通知，没有则下载
                    UpdateDownloader.getInstance().download(url, context, context.getFilesDir(), new UpdateDownloader.DownloadCallback() {
                        @Override
                        public void onComplete(File file) {

                            downloadSdkFile = file;
                            subscriber.onNext(DOWNLOAD_COMPLETE);
                        }

                        @Override
                        public void onError(Throwable e) {
                            subscriber.onError(e);
                            LOG.i("下载失败", "nextAction信息："+e.getMessage());
                        }
                    });
                    // Emitted once the download call has returned, so that onNext can open the
                    // progress dialog.
                    subscriber.onNext(DOWNLOAD_READY);
                }
            }
        });
    }

    /**
     * Appends each parameter with "?" when the URL has none yet and "&" after that, with values
     * UTF-8 encoded. For example, appId 12 on a URL without a query gives "...?appId=12". If
     * encoding fails, the URL built so far is returned.
     */
    private String getUrl(String url, Map<String, String> param) {
        try {
            for (String name : param.keySet()) {
                if (!url.contains("?"))
                    url = url + "?" + name + "=" + URLEncoder.encode(param.get(name), "UTF-8");
                else
                    url = url + "&" + name + "=" + URLEncoder.encode(param.get(name), "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    public void showProgressDialog(Context context) {
        dialog = new DownloadPluginDialog(context);
        dialog.show();
    }

    public void dismissProgressDialog(){
        // Checks isShowing so that onError can call this even when no download dialog was ever
        // opened.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * Only onCompleteLastVersion receives a file; the other two methods report that no update is
     * needed or that the update failed.
     */
    public interface UpdatePluginCallback {
        void onCompleteLastVersion(File file);

        void onIsNewest();

        //下载失败回调
        void onError();
    }
}
