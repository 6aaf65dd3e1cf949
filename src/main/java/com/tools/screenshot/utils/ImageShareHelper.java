/*
 * Every method except getResolution turns a File into a file URI or an absolute path and starts an
 * intent or the print helper; none of them keeps state. The for-result variants leave it to the
 * calling activity to match requestCode in onActivityResult. shareImages also accepts a plain
 * Context and adds the flag that starting an activity from outside an activity requires.
 */
package com.tools.screenshot.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.print.PrintHelper;

import com.taltato.tools.capturescreenplus.R;
import com.tools.screenshot.logging.Logger;
import com.tools.screenshot.ui.activities.GpuImageFiltersActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Hands image files to other apps (share, set as), to the system print manager and to the app's
 * own filter editor.
 */
public final class ImageShareHelper {

    private static final Logger LOG = new Logger(ImageShareHelper.class.getSimpleName());
    private static final String IMAGE_TYPE = "image/*";

    private ImageShareHelper() {
    }

    public static void share(Activity activity, Collection<File> files) {
        // Keeps the iteration order of the collection. An empty collection still opens the
        // chooser, with an empty stream list.
        ArrayList<Uri> uris = new ArrayList<>();
        for (File file : files) {
            uris.add(Uri.fromFile(file));
        }
        shareImages(activity, uris);
    }

    /**
     * Shares several images at once. A context that is no activity starts the chooser in a new
     * task.
     */
    public static void shareImages(Context context, ArrayList<Uri> imageUris) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType(IMAGE_TYPE);
        // ACTION_SEND_MULTIPLE expects an ArrayList of URIs under EXTRA_STREAM, even for a single
        // image.
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.share_image_via));
        if (!(context instanceof Activity)) {
            // Android refuses to start an activity from a non-activity context without
            // FLAG_ACTIVITY_NEW_TASK.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    public static void shareImage(Activity activity, File file, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(IMAGE_TYPE);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.share_image_via)),
                requestCode);
    }

    /**
     * Offers the image to apps that take it as wallpaper, contact photo and the like.
     */
    public static void setAs(Activity activity, File file, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(Uri.fromFile(file), IMAGE_TYPE);
        intent.putExtra("mimeType", IMAGE_TYPE);
        // Lets the app the user picks read the image URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.set_image_as)),
                requestCode);
    }

    /**
     * Prints the image, fitted to the page, through the system print manager.
     */
    public static void print(Activity activity, File file) {
        PrintHelper printHelper = new PrintHelper(activity);
        printHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT);
        try {
            // A file that cannot be opened throws FileNotFoundException. The exception is only
            // logged, and nothing is printed.
            printHelper.printBitmap(file.getName(), Uri.fromFile(file));
        } catch (FileNotFoundException e) {
            LOG.error("print(): file=%s, err=%s", file, e);
        }
    }

    /**
     * Width and height in pixels, e.g. "1080 x 1920", read from the file's header alone.
     */
    public static String getResolution(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, no bitmap is built; only outWidth and outHeight are filled.
        // A file that fails to decode leaves both at -1, which gives "-1 x -1".
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return String.format("%d x %d", options.outWidth, options.outHeight);
    }

    /**
     * Opens the app's own filter editor on the image, for result.
     */
    public static void editImage(Activity activity, File file, int requestCode) {
        Intent intent = new Intent(activity, GpuImageFiltersActivity.class);
        // The editor receives the absolute path under EXTRA_FILE_NAME, and its result returns to
        // the caller under requestCode.
        intent.putExtra("EXTRA_FILE_NAME", file.getAbsolutePath());
        activity.startActivityForResult(intent, requestCode);
    }
}
