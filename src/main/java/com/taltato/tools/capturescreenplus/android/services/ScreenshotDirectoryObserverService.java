/*
 * Watches two Screenshots directories by polling on a scheduled thread pool and hands the newest
 * matching file to a CaptureTask. restartObserving builds the directory list, records a baseline
 * time per directory in lastModifiedTimes, posts an ongoing notification and starts run. run then
 * reschedules itself every second until a match, when it schedules a CaptureTask five seconds
 * later instead. onScreenshotCaptured moves a file into the album unless that album is already
 * watched, then opens it for post-capture actions. restartObserving and the reschedule step share
 * the service's monitor.
 */
package com.taltato.tools.capturescreenplus.android.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.taltato.common.util.FileUtils;
import com.taltato.common.util.PrefsManager;
import com.taltato.tools.capturescreenplus.R;
import ab.galtarex.utils.Analytics;
import com.taltato.tools.capturescreenplus.android.utils.MediaScanListener;
import com.taltato.tools.capturescreenplus.android.utils.StorageUtils;
import com.taltato.tools.capturescreenplus.android.ui.activities.ImageDirectoriesActivity;
import com.taltato.tools.capturescreenplus.android.ui.activities.SingleImageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ScreenshotDirectoryObserverService extends Service implements Runnable {

    /**
     * Paths of the watched directories as Strings; lastModifiedTimes holds one time per entry at
     * the same index.
     */
    private List screenshotDirs;
    List lastModifiedTimes;
    private ScheduledExecutorService scheduler;

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        restartObserving();
    }

    @Override
    public void onDestroy() {
        cancelNotification();
        if (screenshotDirs != null) {
            screenshotDirs.clear();
        }
        if (lastModifiedTimes != null) {
            lastModifiedTimes.clear();
        }
        if (scheduler != null) {
            scheduler.shutdownNow();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // onCreate and onStartCommand both call this, so a fresh start runs it twice and the
        // second call replaces the first scheduler.
        restartObserving();
        Analytics.sendScreenView(this, "Screenshot Service");
        return START_STICKY;
    }

    @Override
    public void run() {
        boolean capture = false;
        int noScreenshotFoundDelay = 1;
        int screenshotFoundDelay = 5;
        StringBuffer screenshotPathBuffer = new StringBuffer();
        try {
            int dirCount = screenshotDirs.size();
            for (int i = 0; i < dirCount; i++) {
                File dir = new File((String) screenshotDirs.get(i));
                File[] screenshots = dir.listFiles(new ScreenshotFileFilter(this, i));
                if (screenshots != null && screenshots.length != 0) {
                    List screenshotFiles = null;

                    if (screenshots.length > 1) {
                        screenshotFiles = Arrays.asList(screenshots);
                        // With more than one match the newest comes first; a single match is used
                        // as is.
                        Collections.sort(screenshotFiles, StorageUtils.newestFirstComparator());
                    }

                    // Removing then re-adding at i keeps the lists aligned: [t0, t1] with i = 1
                    // becomes [t0] and then [t0, tNew].
                    lastModifiedTimes.remove(i);

                    File latestScreenshot = null;
                    if (screenshotFiles != null) {
                        latestScreenshot = (File) screenshotFiles.get(0);
                    } else {
                        latestScreenshot = screenshots[0];
                    }
                    lastModifiedTimes.add(i, latestScreenshot.lastModified());

                    screenshotPathBuffer.append(latestScreenshot.getAbsolutePath());
                    capture = true;
                    // Stops at the first directory with a match, so the second is checked in this
                    // pass only when the first has none.
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Polling continues only through this reschedule. If a file was found, CaptureTask
            // runs after 5 s. Otherwise, including after an exception, this method runs again
            // after 1 s.
            // A pass of a scheduler that was shut down meanwhile (its thread is interrupted) ends
            // its loop here.
            CaptureTask captureTask = new CaptureTask(this, screenshotPathBuffer.toString());
            // Locking the same monitor as restartObserving orders this check against a restart:
            // either the task is scheduled before the old scheduler is shut down, or the
            // shutdown's interrupt is already visible and nothing is scheduled.
            synchronized (this) {
                if (!Thread.currentThread().isInterrupted()) {
                    scheduler.schedule((capture ? captureTask : this),
                            (capture ? screenshotFoundDelay : noScreenshotFoundDelay),
                            TimeUnit.SECONDS);
                }
            }
        }
    }

    /**
     * Moves the screenshot into the app's album directory and returns its new
     * path, or its old path if the move fails.
     */
    private String moveToPublicDirectory(File screenshot) {
        String absolutePath = screenshot.getAbsolutePath();
        String publicAlbumPath = StorageUtils.getAlbumPath(this);
        File public_file = new File(publicAlbumPath, screenshot.getName());

        // Remove old file, if present.
        public_file.delete();
        // Deleting first lets a file of the same name in the album be replaced; if renameTo still
        // fails the screenshot stays where it was and its old path is returned.
        boolean moved = screenshot.renameTo(public_file);
        if (moved) {
            absolutePath = public_file.getAbsolutePath();
        }
        return absolutePath;
    }

    private void showForegroundNotification() {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setTicker(getString(R.string.starting_service) + "...");
        mBuilder.setSmallIcon(R.drawable.ic_launcher);

        Bitmap largeIcon =
                BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        if (largeIcon != null) {
            mBuilder.setLargeIcon(largeIcon);
        }
        mBuilder.setContentTitle(getString(R.string.app_name));
        mBuilder.setContentText(getString(R.string.is_running));

        Intent resultIntent = new Intent(this, ImageDirectoriesActivity.class);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pIntent =
                PendingIntent.getActivity(this, 0, resultIntent, 0);
        mBuilder.setContentIntent(pIntent);
        mBuilder.setOngoing(true);

        NotificationManager mNotificationMgr =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Id 2000 is the one cancelNotification removes; posting again with it replaces the
        // earlier notification on each restart.
        mNotificationMgr.notify(2000, mBuilder.build());
    }

    private void cancelNotification() {
        NotificationManager mNotificationMgr =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mNotificationMgr.cancel(2000);
    }

    private synchronized void restartObserving() {
        // Rebuilds screenshotDirs first because the baseline loop below iterates it.
        getScreenshotDirectories();
        lastModifiedTimes = new ArrayList();

        for (String dir : (List<String>) screenshotDirs) {
            // One baseline per directory, taken from FileUtils.getLatestModifiedTime, in the same
            // order as screenshotDirs.
            lastModifiedTimes.add(FileUtils.getLatestModifiedTime(dir, new MediaScanListener(this)));
        }

        if (scheduler != null) {
            // The old scheduler is shut down, interrupting its pass, before a new two-thread pool
            // starts run at once.
            scheduler.shutdownNow();
            scheduler = null;
        }
        scheduler = Executors.newScheduledThreadPool(2);
        scheduler.execute(this);
        showForegroundNotification();
    }

    private boolean isSavingToAppDirectory() {
        String appAlbumPath = StorageUtils.getAlbumPath(this);
        // True when the app's album path equals one of the two watched directories, in which case
        // screenshots are already where the app keeps them.
        return screenshotDirs.contains(appAlbumPath);
    }

    public List getScreenshotDirectories() {
        String externalStorageDirectory =
                Environment.getExternalStorageDirectory().getAbsolutePath();
        String externalStoragePublicDirectory =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                        .getAbsolutePath();

        screenshotDirs = new ArrayList();
        // Order matters: run and lastModifiedTimes refer to directories by their index in this
        // list.
        screenshotDirs.add(externalStorageDirectory + File.separatorChar + "Screenshots");
        screenshotDirs.add(externalStoragePublicDirectory + File.separatorChar + "Screenshots");

        return screenshotDirs;
    }

    final void onScreenshotCaptured(File screenshot) {
        StorageUtils.prepareAlbum(this);
        StorageUtils.prepareCapture(this);

        // Files in a watched app album are not moved, since they are already there.
        boolean moveToPublicDirectory = !isSavingToAppDirectory();

        String screenshotPath = screenshot.getAbsolutePath();
        if (moveToPublicDirectory) {
            screenshotPath = moveToPublicDirectory(screenshot);
        }

        PrefsManager prefsMgr = new PrefsManager(this);
        // Unless saving silently, the screenshot opens in SingleImageActivity at its final path.
        boolean showPostCaptureActions = !prefsMgr.getBoolean("PREF_SAVE_SILENTLY", false);
        if (showPostCaptureActions) {
            SingleImageActivity.startFromService(this, screenshotPath, false);
        }

        // Logs the device maker and model with each handled screenshot.
        Analytics.sendEvent(this,
                "Screenshot Service", "Screenshot Keys Pressed",
                "Manufacturer: " + Build.MANUFACTURER + " Model: " + Build.MODEL);
    }

}
