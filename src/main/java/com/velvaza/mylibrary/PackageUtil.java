/*
 * Hands an APK on disk to the platform installer through a view intent that carries the
 * package-archive type.
 */
package com.velvaza.mylibrary;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class PackageUtil {
    /**
     * Opens the system installer on the APK at that path. The file Uri passes because
     * MainActivity.initPhotoError relaxes the VM policy.
     */
    public static void installFromPath(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // NEW_TASK lets a context that is not an Activity start the installer screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
