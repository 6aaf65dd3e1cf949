/*
 * Gives the shake detector its own looper thread. prepare must come before start, which captures
 * the looper, and the helper is published for the service before loop blocks until stop quits it.
 */
package com.taltato.tools.capturescreenplus.android.services;

import android.os.Looper;

import com.taltato.tools.capturescreenplus.android.helpers.ServiceHelper;

/**
 * Runs the shake detector on its own thread until OverlayService stops it.
 */
class ShakeListener implements Runnable {

	private final OverlayService service;

	ShakeListener(OverlayService service) {
		this.service = service;
	}

	@Override
	public void run() {
		Looper.prepare();
		ServiceHelper helper = new ServiceHelper(service);
		OverlayService.sharedHelper = helper;
		helper.start();
		Looper.loop();
	}
}
