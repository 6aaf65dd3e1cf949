/*
 * Pairs the found files with the object that searched, letting a subscriber tell the results of
 * different searches apart.
 */
package com.tools.screenshot.events;

import java.io.File;
import java.util.List;

/**
 * The images a search found, posted by the search that found them.
 */
public class FileEvent {

    public final Object source;
    public final List<File> files;

    public FileEvent(Object source, List<File> files) {
        this.source = source;
        this.files = files;
    }
}
