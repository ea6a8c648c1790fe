package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件工具
 */
public class FileUtil {
    private static final String TAG = "FileUtil";

    /**
     * 插件的 raw 资源中是否有该名字的文件
     */
    public static boolean hasRawFile(String name) {
        try {
            // name is the R.raw field name, which has no file extension.
            Class.forName(R.class.getName() + "$raw").getField(name);
            return true;
        } catch (ClassNotFoundException | NoSuchFieldException e) {
            return false;
        }
    }

    /**
     * 把 raw 资源复制到 dir/fileName，已有的同名文件会被覆盖
     */
    public static void copyFilesFromRaw(Context context, int id, String fileName, String dir) throws IOException {
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        InputStream in = context.getResources().openRawResource(id);
        // inputStream2File closes the raw stream whether it succeeds or not.
        if (!inputStream2File(in, new File(folder, fileName).getAbsolutePath())) {
            throw new IOException("copy failed: " + fileName);
        }
    }

    /**
     * 把输入流写到文件，写完关闭输入流
     */
    public static boolean inputStream2File(InputStream in, String filePath) {
        FileOutputStream out = null;
        try {
            // The file is opened without append, so an existing file is truncated first.
            out = new FileOutputStream(filePath);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            // Failure is reported only through this log and the false return value.
            LOG.i(TAG, "写文件异常：" + e.getMessage());
            return false;
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
