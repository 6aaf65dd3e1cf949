/*
 * Carries the file an edited image was written to, for EventBus subscribers after a save.
 */
package com.tools.screenshot.core;

import java.io.File;

/**
 * Posted by ImageSaver once an edited image has been written.
 */
public class FileSavedEvent {

    public final File file;

    public FileSavedEvent(File file) {
        this.file = file;
    }
}
