package com.tools.screenshot.core;

/**
 * Posted after image files were changed (e.g. deleted), so lists of folders load again.
 */
public class RefreshEvent {
}
