/*
 * Lets callers hold preference access as an object bound to one Context; each getter and setter
 * forwards straight to the matching PrefUtils call with the same key and default.
 */
package com.taltato.common.util;

import ab.galtarex.prefs.PrefUtils;

import android.content.Context;

/**
 * Instance wrapper over {@link PrefUtils}: the same default SharedPreferences.
 */
public class PrefsManager {
	private final Context context;

	public PrefsManager(Context context) {
		this.context = context;
	}

	public boolean getBoolean(String key, boolean defValue) {
		return PrefUtils.get(context, key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		PrefUtils.put(context, key, value);
	}

	public int getInt(String key, int defValue) {
		return PrefUtils.get(context, key, defValue);
	}

	public void putInt(String key, int value) {
		PrefUtils.put(context, key, value);
	}
}
