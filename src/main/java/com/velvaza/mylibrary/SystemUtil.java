/*
 * Provides the device brand and model strings, a persistent per-device identifier, and a check for
 * whether a package is installed. getUid looks for the identifier in three places in order: shared
 * preferences via getCacheUID, a file under /data/local/tmp, then a file in the DummyGo folder on
 * external storage. If none of them yields a line, it builds a new value from a random UUID run
 * through Util.encryptString with the current time as salt. The resulting value is then written
 * back to all three places by setUid, so later calls find it in preferences first.
 */
package com.velvaza.mylibrary;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.UUID;

public class SystemUtil {
    /**
     * Evaluated once, when the class loads, so DIR_DUMMY_GO keeps whatever external storage path
     * was current at that moment.
     */
    public static final String SDCARD = Environment.getExternalStorageDirectory().toString();
    public final static String DIR_DUMMY_GO = SDCARD + "/DummyGo";
    /**
     * Returns "" instead of null so callers can concatenate or compare the result without a null
     * check.
     */
    public static String getBrandName() {
        final String BRAND = Build.BRAND;
        return BRAND == null ? "" : BRAND;
    }
    public static String getDeviceName() {
        final String MODEL = Build.MODEL;
        return MODEL == null ? "" : MODEL;
    }
    public static String getUid(Context context) {
        String uid = getCacheUID(context);
        if (TextUtils.isEmpty(uid)) {
            uid =  null;
            try {
                Log.d(Constant.DUMMY_GO_TAG, "从地址1获取");
                File file = new File("/data/local/tmp/DummyGo");
                if (file.exists() && file.length() > 0) {
                    Log.d(Constant.DUMMY_GO_TAG, "地址1文件存在");
                    // Only the first line is read and the rest is ignored; a file that starts with
                    // a line break yields "", which falls through to the next source.
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)))) {
                        uid = reader.readLine();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(uid)) {
                try {
                    Log.d(Constant.DUMMY_GO_TAG, "从地址2获取");
                    File file = new File(DIR_DUMMY_GO + File.separator + "DummyGo");
                    if (file.exists() && file.length() > 0) {
                        Log.d(Constant.DUMMY_GO_TAG, "地址2文件存在");
                        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)))) {
                            uid = reader.readLine();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // For example, a 32-character hex UUID salted with a 13-digit millisecond timestamp
        // produces a 45-byte value.
        if (TextUtils.isEmpty(uid)) {
            String salt = String.valueOf(System.currentTimeMillis());
            uid = Util.encryptString(UUID.randomUUID().toString().replace("-", "").toLowerCase(), salt);
        }
        // This runs on every call, even when the value came from preferences, so both files are
        // rewritten each time.
        setUid(context, uid);
        return uid;
    }
    private static void setUid(Context context, String uid) {
        Log.d(Constant.DUMMY_GO_TAG, "开始写入uid" + uid);
        try {
            // Blank or whitespace-only values are never stored, and the stored copies are trimmed,
            // while getUid returns the value untrimmed.
            if (!TextUtils.isEmpty(uid) && uid.trim().length() > 0) {
                setCacheUID(context, uid.trim());
                // Each file write has its own try block, so a failure on the first path does not
                // skip the second.
                try {
                    Log.d(Constant.DUMMY_GO_TAG, "写入地址1");
                    File dirPath = new File("/data/local/tmp");
                    if (!dirPath.exists())
                        FileUtil.makeDir(dirPath);
                    File docuPath = new File("/data/local/tmp/DummyGo");
                    // FileOutputStream truncates any existing file, so the file ends up holding
                    // only the trimmed uid with no trailing newline.
                    try (FileOutputStream poutput = new FileOutputStream(docuPath)) {
                        poutput.write(uid.trim().getBytes());
                        poutput.flush();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(Constant.DUMMY_GO_TAG, "写入地址1失败");
                }
                try {
                    Log.d(Constant.DUMMY_GO_TAG, "写入地址2");
                    File dirPath2 = new File(DIR_DUMMY_GO);
                    if (!dirPath2.exists())
                        FileUtil.makeDir(dirPath2);
                    File docuPath2 = new File(DIR_DUMMY_GO + File.separator + "DummyGo");
                    try (FileOutputStream poutput2 = new FileOutputStream(docuPath2)) {
                        poutput2.write(uid.trim().getBytes());
                        poutput2.flush();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(Constant.DUMMY_GO_TAG, "写入地址2失败");
                }
            }
        } catch (Exception e) {
            Log.d(Constant.DUMMY_GO_TAG, "写入失败");
        }
    }
    /**
     * May return empty when nothing is saved yet; getUid treats empty and null alike through
     * TextUtils.isEmpty.
     */
    private static String getCacheUID(Context context) {
        Log.d(Constant.DUMMY_GO_TAG, "从pref读");
        return SPUtil.get(context).loadString(SPUtil.PREF_UID);
    }
    private static void setCacheUID(Context context, String uid) {
        Log.d(Constant.DUMMY_GO_TAG, "写入pref");
        SPUtil.get(context).save(SPUtil.PREF_UID, uid);
    }

    public static boolean isInstalledApk(Context c, String name) { //判断该包名的app是否已安装
        try {
            if(TextUtils.isEmpty(name)) return false;
            // For a package that is not installed, getPackageInfo throws NameNotFoundException,
            // which the catch turns into false.
            PackageInfo pkg = c.getPackageManager().getPackageInfo(name, 0);
            if (pkg != null) return true;
        } catch (Exception e) {}
        return false;
    }

}
