/*
 * Carries the folder map from FolderLoaderTask to EventBus subscribers. Key order is folder order,
 * and the map is held as passed in, not copied.
 */
package com.tools.screenshot.ui.tasks;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

/**
 * The image folders FolderLoaderTask found, each with its images.
 */
public class FoldersLoadedEvent {

    public final LinkedHashMap<File, LinkedHashSet<File>> folders;

    public FoldersLoadedEvent(LinkedHashMap<File, LinkedHashSet<File>> folders) {
        this.folders = folders;
    }
}
