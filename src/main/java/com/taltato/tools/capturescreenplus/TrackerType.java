/*
 * Two tracker kinds, APP_TRACKER and GLOBAL_TRACKER.
 */
package com.taltato.tools.capturescreenplus;

/**
 * The kinds of tracker the application hands out.
 */
public enum TrackerType {
	APP_TRACKER,
	GLOBAL_TRACKER
}
