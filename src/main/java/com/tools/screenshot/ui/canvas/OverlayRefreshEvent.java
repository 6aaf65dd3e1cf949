/*
 * Empty event on the event bus; TriggersFragment refreshes its overlay setting on each one.
 */
package com.tools.screenshot.ui.canvas;

public class OverlayRefreshEvent {
}
