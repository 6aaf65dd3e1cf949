/*
 * Returns the given builder untouched, so callers get back exactly what they configured.
 */
package com.taltato.common.util;

import com.google.android.gms.ads.AdRequest;

/**
 * Prepares an ad request builder before it is built.
 */
public class AdRequestHelper {
	private AdRequestHelper() {
	}

	public static AdRequest.Builder configure(AdRequest.Builder builder) {
		return builder;
	}
}
