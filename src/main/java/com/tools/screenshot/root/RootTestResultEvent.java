package com.tools.screenshot.root;

/**
 * Posted by RootTestExecutor: whether the root shell ran the test command.
 */
public class RootTestResultEvent {

    public final boolean rooted;

    public RootTestResultEvent(boolean rooted) {
        this.rooted = rooted;
    }
}
