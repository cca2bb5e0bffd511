/*
 * Wraps one private SharedPreferences file in a lazily created singleton for saving and loading
 * string values.
 */
package com.velvaza.mylibrary;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtil {
	private static SPUtil mInstance;
	private SharedPreferences mPreferences;
	private static final String PREF_NAME = "velvaza_dommy_go";

	//需要保存的key
	public static final String PREF_UID = "uid";


	private SPUtil(Context context) {
		mPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * The first Context passed creates the instance, and later contexts are ignored.
	 */
	public static SPUtil get(Context context) {
		synchronized (SPUtil.class) {
			if (mInstance == null) {
				mInstance = new SPUtil(context);
			}
		}
		return mInstance;
	}

	public String loadString(String key) {
		// A missing key returns an empty string.
		return mPreferences.getString(key, "");
	}

	public void save(String key, String value) {
		mPreferences.edit().putString(key, value).apply();
	}
}
