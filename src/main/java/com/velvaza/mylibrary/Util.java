/*
 * Holds byte helpers and an external storage check. encryptString swaps the input's bytes in two
 * passes, then inserts the salt bytes into a growing ArrayList<Byte>. The two list/array helpers
 * convert between byte[] and that list.
 */
package com.velvaza.mylibrary;

import android.os.Environment;

import java.util.ArrayList;
import java.util.List;

public class Util {
    public static String encryptString(String originalStr, String salt) {
        byte[] b = originalStr.getBytes();
        // 加密
        int len = b.length;
        // Worked example with len 8: half is 4 and number is 2, so the first loop swaps 0↔4 and
        // 1↔6, and the second loop swaps 2↔7 and 3↔5.
        int half = len / 2;
        int remain = len % 2 == 0 ? 0 : 1;
        int number = half / 2 + remain;
        for (int i = 0; i < number; i++) {
            int next;
            if (len % 2 == 0) {
                next = i * 2 + half;
            } else {
                next = i * 2 + half +1;
            }
            byte temp = b[i];
            b[i] = b[next];
            b[next] = temp;
        }
        for (int i = 0; i < half - number; i++) {
            int next = len - i * 2 -1;
            byte temp = b[i+number];
            b[i+number] = b[next];
            b[next] = temp;
        }
        // 插入盐值
        byte[] saltBytes = salt.getBytes();
        int saltLen = saltBytes.length;
        ArrayList<Byte> res = byteArrayToList(b);
        // Salt byte i goes in at position len-i of the growing list. With 8 input bytes and salt
        // "ab", 'a' lands at index 8 and 'b' at 7, giving b0..b6, 'b', b7, 'a'.
        for (int i = 0; i < saltLen; i++) {
            if (i < len) {
                res.add(len-i, saltBytes[i]);
            } else {
                res.add(0, saltBytes[i]);
            }
        }
        b = byteListToArray(res);
        // getBytes and new String both use the platform default charset.
        return new String(b);
    }
    public static ArrayList<Byte> byteArrayToList(byte[] bt) {
        ArrayList<Byte> list = new ArrayList<>();
        if (bt != null) {
            for (byte b : bt) {
                list.add(b);
            }
        }
        return list;
    }
    public static byte[] byteListToArray(List<Byte> list) {
        byte[] bt = new byte[list.size()];
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                bt[i] = list.get(i);
            }
        }
        return bt;
    }
    public static boolean isSDCardAvailable() {
        // Only a fully mounted state counts; a read-only mount returns false.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }
}
