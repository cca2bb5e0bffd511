/*
 * Two static file helpers: an existence check that treats a null path as absent, and a folder
 * maker that also creates missing parents.
 */
package com.velvaza.mylibrary;

import java.io.File;

public class FileUtil {
    /**
     * Whether a file or folder exists at that path; a null path does not.
     */
    public static boolean fileIsExist(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Makes the folder together with its missing parents.
     */
    public static boolean makeDir(File dir) {
        // mkdirs also returns false when the folder already exists, so false does not by itself
        // mean failure.
        return dir.mkdirs();
    }
}
