package com.lordalia.ysdk.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtil {

    public static boolean isExternalStorageExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getSDPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * 删除文件或目录（含子文件）
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // Children go first because File.delete does not remove a non-empty directory; listFiles
        // may return null, and then only the directory itself is tried.
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // False when the directory still has entries or the delete fails.
        return file.delete();
    }

    /**
     * 内部存储的文件让安装程序可读：文件及其上级目录直到 files 目录
     */
    public static void chmodFile(Context context, File file) {
        // Walks up from file to the app data directory, parent of files, and includes that
        // directory.
        String root = context.getFilesDir().getParentFile().getAbsolutePath();
        File f = file;
        while (f != null && f.getAbsolutePath().startsWith(root)) {
            f.setReadable(true, false);
            // Directories get execute for everyone so they can be traversed; plain files are only
            // made readable.
            f.setExecutable(f.isDirectory(), false);
            f = f.getParentFile();
        }
    }
}
