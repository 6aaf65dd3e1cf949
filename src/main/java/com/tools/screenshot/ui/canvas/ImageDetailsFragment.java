/*
 * Shows one image file and offers actions on it through the options menu. newInstance stores the
 * path in the arguments and onCreate turns it into imageFile. onViewCreated finds the image view,
 * and onActivityCreated then loads the file with Glide through refreshView; in that order the file
 * and the view are both set before the first load. Menu items pass imageFile to helpers for
 * rename, delete, share, set-as, print, crop, info and favorite, and callback objects such as
 * RenameCallback report back. Results from started activities that carry a file path are handed to
 * the hosting ImageDetailsActivity, which shows that image.
 */
package com.tools.screenshot.ui.canvas;

import ab.galtarex.utils.Analytics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taltato.tools.capturescreenplus.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.joanzapata.iconify.IconDrawable;
import com.tools.screenshot.favorites.FavoriteManager;
import com.tools.screenshot.logging.Logger;
import com.tools.screenshot.utils.FileInfoFormatter;
import com.tools.screenshot.utils.ImageShareHelper;
import com.tools.screenshot.ui.activities.CropActivity;
import com.tools.screenshot.ui.activities.ImageDetailsActivity;
import com.tools.screenshot.ui.activities.ImagesActivity;
import com.tools.screenshot.ui.dialogs.ImageDetailsDialog;
import com.tools.screenshot.tasks.FindImagesTask;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageDetailsFragment extends Fragment {
    static final Logger LOG = new Logger(ImageDetailsFragment.class.getSimpleName());
    private static final String EXTRA_IMAGE_PATH = "EXTRA_IMAGE_PATH";
    /**
     * One listener instance serves every Glide load in this fragment and holds a reference back to
     * it.
     */
    private final RetryRequestListener retryListener = new RetryRequestListener(this);
    /**
     * Package-visible so RenameCallback can read it. It stays null when the arguments carry no
     * path or an empty one.
     */
    File imageFile;
    /**
     * Set in onViewCreated. refreshView and onDestroy both use it.
     */
    private ImageView imageView;

    /**
     * The path travels in the arguments bundle under EXTRA_IMAGE_PATH, so it is still there when
     * the fragment is recreated. It is read back in onCreate(Bundle).
     */
    public static ImageDetailsFragment newInstance(final String imageFilePath) {
        ImageDetailsFragment fragment = new ImageDetailsFragment();

        Bundle args = new Bundle();
        args.putString(EXTRA_IMAGE_PATH, imageFilePath);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Runs a ScanRunnable for the current file's absolute path on a new single-thread executor, so
     * the work stays off the calling thread. It does nothing while the fragment has no activity.
     * The task is given the application context rather than the activity.
     */
    final void reloadImage() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new ScanRunnable(activity.getApplicationContext(), imageFile.getAbsolutePath()));
        // The worker thread ends once the scan is done.
        executor.shutdown();
    }

    /**
     * Loads file into imageView. When file is null or no longer on disk, it shows a toast and
     * finishes the host activity instead, so the screen is not left open on a missing image.
     */
    private void refreshView(final File file) {
        Activity activity = getActivity();
        final String message;

        if (activity == null) {
            LOG.warn("refreshView(): activity is null");
            return;
        }

        if (file == null || !file.exists()) {
            LOG.warn(String.format("refreshView(): imageFile=%s",
                    (file == null ? "null" : "does not exist")));

            message = getString(R.string.file_does_not_exist);

            ab.galtarex.utils.Toasts.show(activity, message);

            activity.finish();

            return;
        }

        // The signature joins the path and the last-modified time, so Glide's cache key changes
        // when the file changes: a path p modified at time t gives p followed by the digits of t,
        // and rewriting the file in place changes t and forces a new decode.
        Glide.with(ImageDetailsFragment.this)
                .load(file)
                .asBitmap()
                .dontAnimate()
                .signature(new StringSignature(file.getAbsolutePath() + file.lastModified()))
                .listener(retryListener)
                .into(imageView);
    }

    /**
     * Loads the given file into the image view, as RetryRequestListener asks after a failed load.
     */
    void loadImage(File file) {
        refreshView(file);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_image_details,
                container, false);
    }

    /**
     * Acts only when hosted by ImageDetailsActivity. For request codes 3, 4 and 1 that return
     * RESULT_OK, the path in the result's EXTRA_FILE_NAME is shown by the activity. The activity's
     * own result is also set to OK, which reports the change to whatever started it.
     */
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        LOG.debug(String.format("onActivityResult(): reqCode=%d, resultCode=%d, data=%s",
                reqCode, resultCode, (data == null ? "null" : data.toString())));

        Activity activity = getActivity();

        if (activity == null || !(activity instanceof ImageDetailsActivity)) {
            return;
        }

        if (resultCode != Activity.RESULT_OK) {
            LOG.debug("reqCode=%d onAcitivityResult(): resultCode=%d", reqCode, resultCode);
        } else {
            // Code 3 is the request code used for the crop screen in onOptionsItemSelected. The
            // other two codes are not started from this class.
            if (reqCode == 3
                    || reqCode == 4
                    || reqCode == 1) {
                if (data != null) {
                    String filePath = data.getStringExtra("EXTRA_FILE_NAME");

                    // An empty path leaves the current image on screen and the activity result
                    // unchanged.
                    if (ab.base.text.TextHelper.isEmpty(filePath)) {
                        LOG.debug("reqCode=%d, filePath is empty", reqCode);
                    } else {
                        ((ImageDetailsActivity) activity).showImage(filePath);
                        activity.setResult(Activity.RESULT_OK);
                    }
                } else {
                    LOG.debug("reqCode=%d, data is null", reqCode);
                }
            }

            super.onActivityResult(reqCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked for
        // this fragment.
        setHasOptionsMenu(true);

        Bundle bundle = getArguments();

        if (bundle != null) {
            String path = bundle.getString(EXTRA_IMAGE_PATH);
            // A missing or empty path leaves imageFile null, and refreshView then closes the
            // activity.
            if (!ab.base.text.TextHelper.isEmpty(path)) {
                imageFile = new File(path);
            }
        }
    }

    /**
     * Inflates the menu and gives each item a white icon at action-bar size. The favorite icon is
     * filled or outlined according to FavoriteManager's current state for imageFile.
     * supportInvalidateOptionsMenu in the favorite handler makes this method run again, so the
     * icon follows each toggle.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.image_details, menu);

        android.support.v4.app.FragmentActivity activity = getActivity();

        // Icons need the activity as their context. Without a host, the items keep whatever icons
        // the menu resource gives them.
        if (activity == null) {
            return;
        }

        MenuItem crop = menu.findItem(R.id.action_crop);

        IconDrawable drawable =
                new IconDrawable(activity, com.joanzapata.iconify.fonts.MaterialIcons.md_crop)
                        .colorRes(R.color.white);

        crop.setIcon(drawable.actionBarSize());

        MenuItem share = menu.findItem(R.id.action_share);

        drawable = new IconDrawable(activity, com.joanzapata.iconify.fonts.MaterialIcons.md_share)
                .colorRes(R.color.white);

        share.setIcon(drawable.actionBarSize());

        MenuItem delete = menu.findItem(R.id.action_delete);

        drawable = new IconDrawable(activity, com.joanzapata.iconify.fonts.MaterialIcons.md_delete)
                .colorRes(R.color.white);

        delete.setIcon(drawable.actionBarSize());

        MenuItem print = menu.findItem(R.id.action_print);

        drawable = new IconDrawable(activity, com.joanzapata.iconify.fonts.MaterialIcons.md_print)
                .colorRes(R.color.white);

        print.setIcon(drawable.actionBarSize());

        MenuItem info = menu.findItem(R.id.action_info);

        drawable = new IconDrawable(activity, com.joanzapata.iconify.fonts.MaterialIcons.md_info)
                .colorRes(R.color.white);

        info.setIcon(drawable.actionBarSize());

        MenuItem showInGallery = menu.findItem(R.id.action_gallery);

        drawable =
                new IconDrawable(activity, com.joanzapata.iconify.fonts.EntypoIcons.entypo_images)
                        .colorRes(R.color.white);

        showInGallery.setIcon(drawable.actionBarSize());

        // The gallery item is hidden when the host reports isGalleryOptionHidden. Any other host
        // leaves it as inflated.
        if (activity instanceof ImageDetailsActivity) {
            ImageDetailsActivity imageDetailsActivity = (ImageDetailsActivity) activity;
            showInGallery.setVisible(!imageDetailsActivity.isGalleryOptionHidden());
        }

        MenuItem rename = menu.findItem(R.id.action_rename);

        drawable =
                new IconDrawable(activity, com.joanzapata.iconify.fonts.MaterialCommunityIcons.mdi_rename_box)
                        .colorRes(R.color.white);

        rename.setIcon(drawable.actionBarSize());

        MenuItem setAs = menu.findItem(R.id.action_set_as);

        drawable =
                new IconDrawable(activity, com.joanzapata.iconify.fonts.MaterialIcons.md_wallpaper)
                        .colorRes(R.color.white);

        setAs.setIcon(drawable.actionBarSize());

        MenuItem favorite = menu.findItem(R.id.action_favorite);

        FavoriteManager favoriteManager = new FavoriteManager(activity);
        final boolean isFavorite = favoriteManager.isFavorite(imageFile);

        if (isFavorite) {
            drawable = new IconDrawable(activity, com.joanzapata.iconify.fonts.MaterialIcons.md_favorite);
        } else {
            drawable = new IconDrawable(activity, com.joanzapata.iconify.fonts.MaterialIcons.md_favorite_border);
        }

        drawable = drawable.colorRes(R.color.white);

        favorite.setIcon(drawable.actionBarSize());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        imageView = (ImageView) view.findViewById(R.id.iv_screenshot);
    }

    /**
     * Dispatches each menu item to its helper with imageFile, records an analytics event and
     * returns true. Any other id goes to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This cast requires the host to be an AppCompatActivity. With no host, the item is
        // left unhandled.
        android.support.v7.app.AppCompatActivity activity = (android.support.v7.app.AppCompatActivity) getActivity();

        if (activity == null) {
            return false;
        }

        int itemId = item.getItemId();

        if (itemId == R.id.action_rename) {
            FileInfoFormatter.rename(activity, imageFile,
                    new RenameCallback(this, activity));

            Analytics.getInstance(getContext()).trackEvent("Image", "Rename", null, null);

            return true;
        } else if (itemId == R.id.action_gallery) {
            String fullPath = imageFile.getAbsolutePath();
            // dirPath is everything before the last separator: /sdcard/Pictures/a.png gives
            // /sdcard/Pictures.
            String dirPath = fullPath.substring(0, fullPath.lastIndexOf(File.separatorChar));

            Intent intent = new Intent(activity, ImagesActivity.class);
            intent.putExtra("EXTRA_MODE", FindImagesTask.MODE_DIRECTORY);
            intent.putExtra("EXTRA_DIR_NAME", dirPath);
            startActivity(intent);

            // The current screen is finished, so the folder gallery takes its place.
            activity.finish();

            Analytics.getInstance(getContext()).trackEvent("Image", "View", "Gallery", null);

            return true;
        } else if (itemId == R.id.action_share) {
            ImageShareHelper.shareImage(activity, imageFile, 2);

            Analytics.getInstance(getContext()).trackEvent("Image", "Share", null, null);

            return true;
        } else if (itemId == R.id.action_delete) {
            FileInfoFormatter.delete(activity, this.imageFile,
                    new DeleteCallback(this, activity));

            Analytics.getInstance(getContext()).trackEvent("Image", "Delete", null, null);

            return true;
        } else if (itemId == R.id.action_set_as) {
            ImageShareHelper.setAs(activity, imageFile, 2);

            Analytics.getInstance(getContext()).trackEvent("Image", "Set As", null, null);

            return true;
        } else if (itemId == R.id.action_print) {
            ImageShareHelper.print(activity, this.imageFile);

            Analytics.getInstance(getContext()).trackEvent("Image", "Print", null, null);

            return true;
        } else if (itemId == R.id.action_crop) {
            Intent intent = new Intent(activity, CropActivity.class);
            intent.putExtra("EXTRA_FILE_NAME", imageFile.getAbsolutePath());
            // Request code 3 is one that onActivityResult accepts, so a path that the crop screen
            // returns in EXTRA_FILE_NAME is shown here.
            startActivityForResult(intent, 3);

            Analytics.getInstance(getContext()).trackEvent("Image", "Crop", null, null);

            return true;
        } else if (itemId == R.id.action_info) {
            new ImageDetailsDialog(activity, imageFile)
                    .show();

            Analytics.getInstance(getContext()).trackEvent("Image", "View", "Info", null);

            return true;
        } else if (itemId == R.id.action_favorite) {
            FavoriteManager favoriteManager = new FavoriteManager(activity);

            // toggled is false when the change did not take. isFavorite is read after the toggle,
            // so it holds the new state.
            boolean toggled = favoriteManager.toggleFavorite(imageFile);
            boolean isFavorite = favoriteManager.isFavorite(imageFile);

            String message;

            if (toggled) {
                // Rebuilds the menu so that onCreateOptionsMenu redraws the favorite icon.
                activity.supportInvalidateOptionsMenu();

                if (isFavorite) {
                    message = activity.getString(R.string.marked_favorite);
                } else {
                    message = activity.getString(R.string.unmarked_favorite);
                }
            } else {
                message = getString(R.string.failed_to_mark_favorites);
            }

            ab.galtarex.utils.Toasts.show(activity, message);

            // The event label follows the state read after the toggle, even when the toggle
            // failed.
            Analytics.getInstance(getContext())
                    .trackEvent("Image", isFavorite ? "Mark" : "Remove", "Favorite", null);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The first load happens here, after imageFile (from onCreate) and imageView (from
        // onViewCreated) are both set.
        refreshView(imageFile);
    }

    @Override
    public void onDestroy() {
        // Clearing the drawable drops the view's reference to the bitmap that Glide loaded.
        imageView.setImageDrawable(null);
        super.onDestroy();
    }

}
