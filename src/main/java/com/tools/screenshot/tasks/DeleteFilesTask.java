package com.tools.screenshot.tasks;

import ab.galtarex.ui.callbacks.Callback;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;

import com.tools.screenshot.core.RefreshEvent;
import com.tools.screenshot.logging.Logger;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Deletes files off the main thread. Each deleted file is handed to the callback on the main
 * thread; then the media store is told and a RefreshEvent is posted.
 */
public class DeleteFilesTask extends AsyncTask<Void, File, List<String>> {

    private static final Logger LOG = new Logger(DeleteFilesTask.class.getSimpleName());

    private final Context context;
    private final List<File> files;
    private Callback<File> callback;

    public DeleteFilesTask(Context context, Collection<File> files) {
        this.context = context.getApplicationContext();
        // A copy, so the caller may change its collection while the files are deleted.
        this.files = new ArrayList<>(files);
    }

    public void start() {
        execute();
    }

    public void start(Callback<File> callback) {
        this.callback = callback;
        execute();
    }

    @Override
    protected List<String> doInBackground(Void... params) {
        List<String> deleted = new ArrayList<>();
        for (File file : files) {
            if (file.delete()) {
                deleted.add(file.getAbsolutePath());
                publishProgress(file);
            } else {
                LOG.warn("failed to delete %s", file);
            }
        }
        return deleted;
    }

    @Override
    protected void onProgressUpdate(File... deletedFiles) {
        if (callback != null) {
            for (File file : deletedFiles) {
                callback.onResult(file);
            }
        }
    }

    @Override
    protected void onPostExecute(List<String> deleted) {
        if (!deleted.isEmpty()) {
            MediaScannerConnection.scanFile(context, deleted.toArray(new String[0]), null, null);
        }
        EventBus.getDefault().post(new RefreshEvent());
    }
}
