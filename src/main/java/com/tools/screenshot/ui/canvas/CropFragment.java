/*
 * Shows one image file in a crop view and lets the user rotate it, pick a crop mode or a custom
 * ratio, choose when guide lines show, and save the crop. The path comes in through newInstance's
 * arguments and is read in onCreate. onViewCreated binds the crop view; onActivityCreated then
 * checks that the file exists before registering on the event bus and loading the bitmap, so the
 * view must be bound by then. Menu items open dialogs whose listeners in this package write back
 * into cropView. A FileSavedEvent ends the activity and passes the saved path on.
 */
package com.tools.screenshot.ui.canvas;

import ab.galtarex.utils.Analytics;
import ab.galtarex.utils.Toasts;
import ab.base.text.TextHelper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.taltato.tools.capturescreenplus.R;
import com.bumptech.glide.Glide;
import com.isseiaoki.simplecropview.CropImageView;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;
import com.tools.screenshot.core.FileSavedEvent;
import com.tools.screenshot.core.ImageSaver;
import com.tools.screenshot.logging.Logger;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

public class CropFragment extends Fragment {

    /**
     * Package-visible so AspectRatioClickListener can log through it.
     */
    static final Logger LOG = new Logger(CropFragment.class.getSimpleName());

    /**
     * Package-visible because the dialog listeners in this package set crop mode, guide mode and
     * custom ratio on it directly. It is null until onViewCreated.
     */
    CropImageView cropView;

    /**
     * Set in onCreate from the "EXTRA_FILE_NAME" argument. It stays null when no arguments were
     * given, and onActivityCreated treats that like a missing file.
     */
    private File imageFile;

    /**
     * Crops the image and passes the bitmap to ImageSaver, together with the source file and the
     * "PREF_SAVE_OPTION_CROP" key. A failed crop shows a toast instead.
     */
    private void saveCroppedImage() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            LOG.error("saveCroppedImage(): activity is null");
        } else {
            Bitmap bitmap = getCroppedBitmapOrNull();

            if (bitmap == null) {
                Toasts.show(getContext(), getString(R.string.failed_to_save_image));
            } else {
                new ImageSaver(activity,
                        imageFile,
                        bitmap, "PREF_SAVE_OPTION_CROP");
            }
        }
    }

    /**
     * Any exception from the crop view is reported through the logger and turned into null, which
     * saveCroppedImage takes as the failure signal.
     */
    private Bitmap getCroppedBitmapOrNull() {
        Bitmap bitmap = null;
        try {
            bitmap = cropView.getCroppedBitmap();
        } catch (Exception e) {
            LOG.reportError(getContext(), e,
                    true,
                    "Failed to get cropped bitmap, err=%s",
                    e.getMessage());
        }
        return bitmap;
    }

    /**
     * Builds one label per ShowMode in enum order, so the tapped index is the ordinal that
     * GuideModeClickListener looks up. The current mode is preselected, with index 0 as the
     * fallback when none matches.
     */
    private void showGuideModeDialog() {
        Activity activity = getActivity();
        if (activity == null) {
            LOG.warn("activity is null");
            return;
        }
        int selected = 0;
        String[] guideModes = new String[CropImageView.ShowMode.values().length];
        for (int i = 0; i < CropImageView.ShowMode.values().length; i++) {
            CropImageView.ShowMode mode = CropImageView.ShowMode.values()[i];
            if (mode == cropView.getGuideShowMode()) {
                selected = i;
            }
            // Stays empty for any mode with no case below.
            String show = "";
            switch (mode) {
                case SHOW_ALWAYS:
                    show = activity.getString(R.string.show_always);
                    break;
                case SHOW_ON_TOUCH:
                    show = activity.getString(R.string.show_on_touch);
                    break;
                case NOT_SHOW:
                    show = activity.getString(R.string.do_not_show);
                    break;
            }
            guideModes[i] = show;

        }
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.choose_guide_show_mode))
                .setSingleChoiceItems(guideModes, selected, new GuideModeClickListener(this)).create().show();
    }

    /**
     * Package-visible because CropModeClickListener opens it when the custom mode is picked. The x
     * and y fields from the inflated layout go to AspectRatioClickListener, which reads them when
     * OK is tapped; Cancel just closes the dialog.
     */
    final void showCustomRatioDialog() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            LOG.warn("activity is null");
            return;
        }

        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_custom_ratio, null);

        final EditText xInput = (EditText) dialogView.findViewById(R.id.et_x);
        final EditText yInput = (EditText) dialogView.findViewById(R.id.et_y);

        IconDrawable drawable = new IconDrawable(activity, MaterialIcons.md_aspect_ratio)
                .colorRes(R.color.black);
        new AlertDialog.Builder(activity).setIcon(drawable).setTitle("Enter aspect ratio").setView(dialogView)
                .setPositiveButton(getString(android.R.string.ok),
                        new AspectRatioClickListener(this,
                                xInput,
                                activity,
                                yInput)).setNegativeButton(getString(android.R.string.cancel), null)
                .create().show();

    }

    /**
     * Lists the crop modes with a label each, in enum order, and preselects the current one.
     * CropModeClickListener maps the tapped index back through CropMode.values().
     */
    private void showCropModeDialog() {
        Activity activity = getActivity();
        if (activity == null) {
            LOG.warn("activity is null");
            return;
        }

        ArrayList<String> cropModes = new ArrayList<>();

        int selected = 0;
        for (int i = 0; i < CropImageView.CropMode.values().length; i++) {
            CropImageView.CropMode mode = CropImageView.CropMode.values()[i];

            if (mode == cropView.getCropMode()) {
                selected = i;
            }
            String value = null;
            switch (mode) {
                case RATIO_1_1:
                    // Ratio modes read as the localized ratio label followed by the pair, so
                    // RATIO_16_9 gives "<label> 16:9".
                    value = String.format("%s %d:%d", activity.getString(R.string.ratio), 1, 1);
                    break;
                case RATIO_3_4:
                    value = String.format("%s %d:%d", activity.getString(R.string.ratio), 3, 4);
                    break;
                case RATIO_4_3:
                    value = String.format("%s %d:%d", activity.getString(R.string.ratio), 4, 3);
                    break;
                case RATIO_9_16:
                    value = String.format("%s %d:%d", activity.getString(R.string.ratio), 9, 16);
                    break;
                case RATIO_16_9:
                    value = String.format("%s %d:%d", activity.getString(R.string.ratio), 16, 9);
                    break;
                case RATIO_FREE:
                    value = activity.getString(R.string.free);
                    break;
                case CIRCLE:
                    value = activity.getString(R.string.circle);
                    break;
                case RATIO_FIT_IMAGE:
                    value = activity.getString(R.string.fit_image);
                    break;
                case RATIO_CUSTOM:
                    value = activity.getString(R.string.custom);
                    break;
            }
            // A mode with no case above keeps a null label and is left out of the list.
            if (!TextHelper.isEmpty(value)) {
                cropModes.add(value);
            }
        }

        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.choose_crop_mode))
                .setSingleChoiceItems(cropModes.toArray(new String[cropModes.size()]),
                        selected,
                        new CropModeClickListener(this))
                .create().show();
    }

    /**
     * Rejects a null or empty path. The path is stored under "EXTRA_FILE_NAME", the key that
     * onCreate reads back.
     */
    public static CropFragment newInstance(final String imagePath) {
        if (imagePath == null || imagePath.isEmpty()) {
            throw new IllegalArgumentException("imagePath is required");
        }
        final Bundle args = new Bundle();
        args.putString("EXTRA_FILE_NAME", imagePath);
        final CropFragment fragment = new CropFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            final ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_crop_image, container,  false);
    }

    /**
     * Glide.with(this) ties the request to the fragment's lifecycle. The file is decoded as a
     * bitmap and set on cropView without a fade, so cropView must already be bound.
     */
    public void loadImage() {
        Glide
                .with(this)
                .load(imageFile)
                .asBitmap()
                .dontAnimate()
                .into(cropView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu and onOptionsItemSelected to be called for this
        // fragment.
        setHasOptionsMenu(true);

        final Bundle args = getArguments();

        if (args != null) {
            imageFile = new File(args.getString("EXTRA_FILE_NAME"));
        }

    }

    /**
     * Adds the crop menu and gives its four items white Material icons sized for the action bar.
     * The super call is only made while the fragment is attached to an activity.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.crop, menu);

        FragmentActivity activity = getActivity();
        if (activity != null) {
            menu.findItem(R.id.action_mode)
                    .setIcon(new IconDrawable(activity, MaterialIcons.md_aspect_ratio)
                    .colorRes(R.color.white)
                    .actionBarSize());
            menu.findItem(R.id.action_grid_lines)
                    .setIcon(new IconDrawable(activity, MaterialIcons.md_grid_on)
                    .colorRes(R.color.white)
                    .actionBarSize());
            menu.findItem(R.id.action_rotate)
                    .setIcon(new IconDrawable(activity, MaterialIcons.md_rotate_right)
                    .colorRes(R.color.white)
                    .actionBarSize());

            menu.findItem(R.id.action_save)
                    .setIcon(new IconDrawable(activity, MaterialIcons.md_save)
                    .colorRes(R.color.white)
                    .actionBarSize());

            super.onCreateOptionsMenu(menu, inflater);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cropView = (CropImageView) view.findViewById(R.id.iv_crop);
        // Every newly created view starts in free crop mode until the user picks another.
        cropView.setCropMode(CropImageView.CropMode.RATIO_FREE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_rotate) {
            cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
            Analytics.getInstance(getContext()).trackEvent("Crop", "Rotate", null, null);
        } else if (itemId == R.id.action_grid_lines) {
            showGuideModeDialog();
            Analytics.getInstance(getContext()).trackEvent("Crop", "Change", "Guide", null);
        } else if (itemId == R.id.action_mode) {
            showCropModeDialog();
            Analytics.getInstance(getContext()).trackEvent("Crop", "Change", "Crop Mode", null);
        } else if (itemId == R.id.action_save) {
            saveCroppedImage();
            Analytics.getInstance(getContext()).trackEvent("Crop", "Save", null, null);
        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Activity activity = getActivity();
        if (activity != null) {
            if (imageFile != null && imageFile.exists()) {
                EventBus
                        .getDefault().register(this);

                loadImage();
            } else {
                Toasts.show(activity, getString(R.string.file_does_not_exist));
                activity.finish();
            }
        }

    }

    /**
     * Called on the main thread for each FileSavedEvent once the fragment is registered. The
     * activity is finished before the path is posted.
     */
    public void onEventMainThread(FileSavedEvent event) {
        Activity activity = getActivity();
        if (activity == null) {
            LOG.error("onEventMainThread(): activity is null");
        } else {
            activity.finish();
            // hand the saved file's path on to the event bus
            EventBus
                    .getDefault().post(event.file.getAbsolutePath());
        }
    }

    @Override
    public void onDestroy() {
        EventBus
                .getDefault().unregister(this);
        super.onDestroy();
    }
}
