package com.lordalia.ysdk.business;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.lordalia.ysdk.R;
import com.lordalia.ysdk.constant.ApiConstant;
import com.lordalia.ysdk.utils.LOG;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;

/**
 * 闪屏图：缓存目录有图时显示它，否则显示默认图，并从平台取图存入缓存目录供下次启动使用
 */
public class SplashLoader {
    public static final String TAG = "SplashLoader";
    public static final String FILE_NAME = "splash.png";
    private static SplashLoader instance;
    private final Context mContext;
    private final File mCacheDir;

    /**
     * Holds the application context so the singleton never keeps an activity alive.
     */
    private SplashLoader(Context context, String cacheDir) {
        mContext = context.getApplicationContext();
        mCacheDir = new File(cacheDir);
    }

    public static SplashLoader getInstance(Context context, String cacheDir) {
        // A different cache path replaces the singleton; the same path reuses it.
        if (instance == null || !instance.mCacheDir.getAbsolutePath().equals(new File(cacheDir).getAbsolutePath())) {
            instance = new SplashLoader(context, cacheDir);
        }
        return instance;
    }

    public void setImage(ImageView imageView, String appId, String channel) {
        File cache = new File(mCacheDir, FILE_NAME);
        // A cached image shows at once; if the file is missing or does not decode, the default
        // shows and a download starts, so a new image appears only on a later launch.
        Bitmap bitmap = cache.isFile() ? BitmapFactory.decodeFile(cache.getAbsolutePath()) : null;
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(R.drawable.xiaoy_bg);
            fetch(appId, channel, cache);
        }
    }

    private void fetch(final String appId, final String channel, final File cache) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // appId and channel are URL-encoded; a null throws inside the thread and is
                    // only logged.
                    String url = ApiConstant.SPLASH_URL + "?appId=" + URLEncoder.encode(appId, "UTF-8")
                            + "&channel=" + URLEncoder.encode(channel, "UTF-8");
                    Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                    // A non-success status, such as 404, leaves the cache untouched.
                    if (!response.isSuccessful()) {
                        LOG.i(TAG, "没有闪屏图：" + response.code());
                        return;
                    }
                    byte[] bytes = response.body().bytes();
                    mCacheDir.mkdirs();
                    // Written to splash.png.part and then renamed, so setImage does not read a
                    // half-written splash.png.
                    File temp = new File(mCacheDir, FILE_NAME + ".part");
                    FileOutputStream fos = new FileOutputStream(temp);
                    fos.write(bytes);
                    fos.close();
                    temp.renameTo(cache);
                } catch (Exception e) {
                    // Failures are only logged; the default image stays.
                    LOG.i(TAG, "获取闪屏图异常：" + e.getMessage());
                }
            }
        }).start();
    }
}
