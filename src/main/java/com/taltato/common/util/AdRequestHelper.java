package com.taltato.common.util;

import com.google.android.gms.ads.d_2;

/**
 * Prepares an ad request builder before it is built.
 */
public class AdRequestHelper {
	private AdRequestHelper() {
	}

	public static d_2 configure(d_2 builder) {
		return builder;
	}
}
