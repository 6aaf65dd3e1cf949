/*
 * Settings screen where each row shows a stored preference and opens a dialog or flips a checkbox.
 * onViewCreated reads the values through PrefUtils, fills icons and labels, and attaches listener
 * helpers that get this fragment. The four checkboxes share onCheckedChanged, which saves the flag
 * under its key, logs it, and restarts the screenshot service when it is running. Directory and
 * theme pickers report back through onActivityResult with request codes 1 and 2. A theme change
 * also offers an app restart. The save format is picked in a single-choice dialog whose listeners
 * reach saveFormat and saveFormatView.
 */
package com.tools.screenshot.ui.canvas;

import ab.galtarex.prefs.PrefUtils;
import galtarex.ui.rating.LocaleUtils;
import ab.galtarex.utils.Analytics;
import ab.galtarex.utils.ThemeUtils;
import ab.base.text.TextHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltato.tools.capturescreenplus.R;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialCommunityIcons;
import com.joanzapata.iconify.fonts.MaterialIcons;
import com.tools.screenshot.logging.Logger;
import com.tools.screenshot.ui.widgets.ServiceToggleButton;
import com.tools.screenshot.utils.ScreenshotUtils;

import java.util.Arrays;

public class SettingsFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {

    private static final Logger LOG = new Logger(SettingsFragment.class.getSimpleName());
    private TextView themeView;
    /**
     * Package-visible, like saveFormat, so the dialog listener helpers that are given this
     * fragment can reach it.
     */
    TextView saveFormatView;
    /**
     * The format highlighted in the open dialog. It is reset to the stored format each time
     * showSaveFormatDialog runs.
     */
    String saveFormat;

    private TextView locationView;
    /**
     * Package-visible and given the saved language in onViewCreated. The language dialog helper
     * receives this fragment.
     */
    TextView languageView;

    public SettingsFragment() {
        // Required empty public constructor
    }

    /**
     * Preselects the stored format, which defaults to the first entry. A stored value missing from
     * the array gives indexOf -1, which falls back to index 0. For example, with two formats and
     * the second one stored, selected is 1.
     */
    final void showSaveFormatDialog() {
        saveFormat = "";
        String[] formats = getResources().getStringArray(R.array.image_formats);
        int selected = 0;
        int itemIndex = Arrays.asList(formats).indexOf(PrefUtils.get(getContext(), "PREF_SAVE_FORMAT", formats[0]));
        if (itemIndex >= 0) {
            selected = itemIndex;
        }
        // Set before the dialog opens, so it holds the highlighted entry even if the user never
        // taps an item.
        saveFormat = formats[selected];
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.save_as)
                .setSingleChoiceItems(formats, selected, new FormatSelectListener(SettingsFragment.this, formats))
                .setPositiveButton(getString(android.R.string.ok), new SaveFormatListener(SettingsFragment.this))
                .setNegativeButton(getString(android.R.string.cancel), null)
                .create().show();
    }

    /**
     * Returns without a dialog when getActivity() gives null. The restart happens only if the user chooses
     * restart now.
     */
    final void restartApp() {
        android.support.v4.app.FragmentActivity activity = getActivity();
        if (activity == null) {
            LOG.error("restartApp(): activity is null");
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(getString(R.string.app_will_restart))
                .setPositiveButton(getString(R.string.restart_now), new FinishActivityListener(SettingsFragment.this, activity))
                .setNegativeButton(getString(R.string.restart_later), null)
                .create().show();
    }

    /**
     * Returns the stored format, or the first entry of image_formats when none is stored. This is
     * the same default that showSaveFormatDialog preselects.
     */
    public static String getSaveFormat(Context context) {
        return PrefUtils.get(context, "PREF_SAVE_FORMAT",
                context.getResources().getStringArray(R.array.image_formats)[0]);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 carries a directory in EXTRA_DIR_NAME. A non-empty path is stored under
        // PREF_IMAGE_LOC and shown. Request code 2 carries a theme name; here it only updates the
        // label and offers a restart. Other codes, and results that are not OK, are ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String path = data.getStringExtra("EXTRA_DIR_NAME");
            if (!TextHelper.isEmpty(path)) {
                PrefUtils.put(getContext(), "PREF_IMAGE_LOC", path);
                locationView.setText(path);
            }
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            String theme = data.getStringExtra("EXTRA_THEME");
            if (!TextHelper.isEmpty(theme)) {
                this.themeView.setText(theme);
                restartApp();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context ctx = view.getContext();

        // whether the device is rooted
        boolean isDevRooted = PrefUtils.get(ctx, "PREF_IS_DEV_ROOTED", false);

        // auto start on boot
        int color = ThemeUtils.getIconColor(ctx);
        ImageView autoStart = (ImageView) view.findViewById(R.id.iv_auto_start);
        autoStart.setImageDrawable(new IconDrawable(ctx, MaterialCommunityIcons.mdi_auto_fix).color(color));
        final CheckBox cbAutoStart = (CheckBox) view.findViewById(R.id.cb_auto_start);
        boolean autoStartOnBoot = PrefUtils.get(ctx, "PREF_AUTO_START_ON_BOOT", false);
        cbAutoStart.setChecked(autoStartOnBoot);
        // Attached after setChecked, so setting the stored value does not save it again or restart
        // the service.
        cbAutoStart.setOnCheckedChangeListener(this);
        // The whole row gets a click listener that is given the checkbox, so a tap outside the box
        // can still reach it.
        view.findViewById(R.id.fl_auto_start).setOnClickListener(new ToggleCheckBoxListener(SettingsFragment.this, cbAutoStart));

        // capture sound
        ImageView ivSound = (ImageView) view.findViewById(R.id.iv_sound);
        Drawable soundIcon = new IconDrawable(ctx, MaterialIcons.md_surround_sound).color(color);
        ivSound.setImageDrawable(soundIcon);
        // display a message
        ImageView ivMessage = (ImageView) view.findViewById(R.id.iv_message);
        Drawable toastIcon = new IconDrawable(ctx, MaterialIcons.md_message).color(color);
        ivMessage.setImageDrawable(toastIcon);
        // vibrate
        ImageView ivVibration = (ImageView) view.findViewById(R.id.iv_vibration);
        Drawable vibrationIcon = new IconDrawable(ctx, MaterialIcons.md_vibration).color(color);
        ivVibration.setImageDrawable(vibrationIcon);

        // theme
        ImageView ivTheme = (ImageView) view.findViewById(R.id.iv_theme);
        int iconColor = ThemeUtils.getIconColor(view.getContext());
        Drawable icon = new IconDrawable(getContext(),
                MaterialIcons.md_style).color(iconColor);
        ivTheme.setImageDrawable(icon);
        themeView = (TextView) view.findViewById(R.id.tv_theme);
        themeView.setText(ThemeUtils.getThemeName(getContext()));
        view.findViewById(R.id.fl_theme).setOnClickListener(new ThemeClickListener(SettingsFragment.this));

        // save location
        ImageView ivSaveLoc = (ImageView) view.findViewById(R.id.iv_save_loc);
        Drawable folderIcon = new IconDrawable(view.getContext(), MaterialIcons.md_folder).color(color);
        ivSaveLoc.setImageDrawable(folderIcon);
        View saveLocLayout = view.findViewById(R.id.fl_save_loc);
        saveLocLayout.setOnClickListener(new DirectoryClickListener(SettingsFragment.this));
        locationView = (TextView) view.findViewById(R.id.tv_loc);
        // Shows the directory that ScreenshotUtils resolves, not the raw PREF_IMAGE_LOC string.
        locationView.setText(ScreenshotUtils.getSaveDirectory(view.getContext()).getAbsolutePath());

        CheckBox cbSound = (CheckBox) view.findViewById(R.id.cb_sound);
        boolean isSoundEnabled = PrefUtils.get(view.getContext(), "PREF_PLAY_SOUND", false);
        cbSound.setChecked(isSoundEnabled);
        cbSound.setOnCheckedChangeListener(this);
        View flSound = view.findViewById(R.id.fl_sound);
        flSound.setOnClickListener(new ToggleSwitchListener(SettingsFragment.this, cbSound));
        flSound.setVisibility(isDevRooted ? View.VISIBLE : View.GONE);

        CheckBox cbMessage = (CheckBox) view.findViewById(R.id.cb_display_message);
        boolean isToastEnabled = PrefUtils.get(view.getContext(), "PREF_DISPLAY_TOAST", false);
        cbMessage.setChecked(isToastEnabled);
        cbMessage.setOnCheckedChangeListener(this);
        view.findViewById(R.id.fl_message).setOnClickListener(new ToggleOptionListener(SettingsFragment.this, cbMessage));

        CheckBox cbVibrate = (CheckBox) view.findViewById(R.id.cb_vibration);
        // Vibrate is on by default, while the other three checkboxes default to off.
        boolean isVibrateEnabled = PrefUtils.get(view.getContext(), "PREF_VIBRATE", true);
        cbVibrate.setChecked(isVibrateEnabled);
        cbVibrate.setOnCheckedChangeListener(this);
        view.findViewById(R.id.fl_vibration).setOnClickListener(new ToggleFlagListener(SettingsFragment.this, cbVibrate));

        // save format
        saveFormatView = (TextView) view.findViewById(R.id.tv_save_format);
        // Shows the stored format, or the first entry of image_formats when none is stored, using
        // the same rule as the dialog.
        saveFormatView.setText(getSaveFormat(view.getContext()));
        ImageView ivSaveFormat = (ImageView) view.findViewById(R.id.iv_save_format);
        Drawable ivSaveFormatIcon = new IconDrawable(view.getContext(), MaterialIcons.md_save).color(color);
        ivSaveFormat.setImageDrawable(ivSaveFormatIcon);
        View flSaveFormat = view.findViewById(R.id.fl_save_format);
        flSaveFormat.setOnClickListener(new ActionClickListener(SettingsFragment.this));
        flSaveFormat.setVisibility(isDevRooted ? View.VISIBLE : View.GONE);

        // language
        languageView = (TextView) view.findViewById(R.id.tv_language);
        String[] locales = view.getContext().getResources().getStringArray(R.array.locales);
        String[] languages = view.getContext().getResources().getStringArray(R.array.languages);

        // Both the locale and language arrays go to LocaleUtils to get the stored language's
        // display name. The same arrays are given to the row's dialog helper.
        String selectedLanguage = LocaleUtils.getSavedLanguage(view.getContext(), locales, languages);
        languageView.setText(selectedLanguage);
        view.findViewById(R.id.fl_language).setOnClickListener(new ChoiceDialogClickListener(SettingsFragment.this, view, locales, languages));
        ImageView ivLanguage = (ImageView) view.findViewById(R.id.iv_language);
        Drawable ivLanguageIcon = new IconDrawable(view.getContext(), MaterialIcons.md_language).color(color);
        ivLanguage.setImageDrawable(ivLanguageIcon);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Maps the checkbox id to its preference key. The four checkboxes registered in
        // onViewCreated each match one branch.
        String key = null;
        int switchId = buttonView.getId();
        if (switchId == R.id.cb_auto_start) {
            key = "PREF_AUTO_START_ON_BOOT";
        } else if (switchId == R.id.cb_sound) {
            key = "PREF_PLAY_SOUND";
        } else if (switchId == R.id.cb_display_message) {
            key = "PREF_DISPLAY_TOAST";
        } else if (switchId == R.id.cb_vibration) {
            key = "PREF_VIBRATE";
        }
        // save preference
        PrefUtils.put(getContext(), key, isChecked);
        // log it
        Analytics.getInstance(getContext()).trackEvent("Settings", "Preference Changed", key, isChecked ? 1L : 0L);
        android.support.v4.app.FragmentActivity activity = getActivity();
        if (activity != null) {
            // The service is restarted only when it is already running. A stopped service is not
            // started by a change here.
            if (ServiceToggleButton.isServiceRunning(activity)) {
                ScreenshotUtils.restartService(activity);
            }
        }
    }
}
