/*
 * Shows an image file on a CanvasView with a drawing menu. newInstance stores the path in a
 * bundle, and the creation step turns it back into imageFile. The view step finds the canvas and
 * adds a LayoutReadyListener. loadImage passes the file, the activity and targetWidth by
 * targetHeight to a BitmapLoadTarget. Menu actions open dialogs whose confirm listeners are built
 * with this fragment and the dialog widgets, and setPaintOptions2 applies only values that differ,
 * logging each change to Analytics. Saving builds an ImageSaver from the canvas bitmap, and a
 * FileSavedEvent finishes the host activity.
 */
package com.tools.screenshot.ui.canvas;

import ab.galtarex.utils.Analytics;
import ab.galtarex.utils.ToastUtils;
import ab.commons.text.StringUtils;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.a.af;
import android.support.v7.a.ag;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.android.graphics.CanvasView;
import com.taltato.tools.capturescreenplus.R;
import com.bumptech.glide.h_2;
import com.joanzapata.iconify.a.i;
import com.joanzapata.iconify.b_2;
import com.tools.screenshot.logging.Logger;
import com.tools.screenshot.save.FileSavedEvent;
import com.tools.screenshot.save.ImageSaver;
import com.tools.screenshot.ui.widgets.ColorPickerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A fragment containing canvas view.
 */
public class DrawFragment extends Fragment {

    static final Logger LOG = new Logger(DrawFragment.class.getSimpleName());

    /**
     * Set only from the EXTRA_FILE_NAME argument. It stays null when newInstance got an empty
     * path, and then loadImage closes the activity.
     */
    File imageFile;

    /**
     * Assigned in the view step. Every method that reads it, including hasChanges, updateMenuIcons
     * and the settings code, assumes that step has run.
     */
    CanvasView canvasView;

    /**
     * This width and targetHeight are only read in this class, by loadImage. Nothing here assigns
     * them, so they keep whatever value other code gives them, 0 by default.
     */
    int targetWidth;

    int targetHeight;


    /******************************************************************************
     *                                                                            *
     *                                                                            *
     *                                                                            *
     *                               Menu                                         *
     *                                                                            *
     *                                                                            *
     *                                                                            *
     ******************************************************************************
     */

    private void updateMenuIcons(Activity activity, Menu menu) {

        // 255 / 2 = 127.5, which Math.round makes 128, so dimmed icons draw at about half opacity.
        int halfAlpha = Math.round((float)255 / (float)2);

        MenuItem item = menu.findItem(R.id.action_brush);
        b_2 icon = new b_2(activity, i.md_brush)
                .d(R.color.white).a();
        // The brush icon is dimmed unless the mode is DRAW, and the text icon is dimmed unless it
        // is TEXT. At most one of them is fully opaque, and in any other mode, such as ERASER,
        // both are dimmed.
        if(canvasView.getMode() != com.android.graphics.c.DRAW) {
            icon.setAlpha(halfAlpha);
        }
        item.setIcon(icon);

        item = menu.findItem(R.id.action_text_mode);
        icon = new b_2(activity, i.md_format_color_text)
                .d(R.color.white).a();
        if(canvasView.getMode() != com.android.graphics.c.TEXT) {
            icon.setAlpha(halfAlpha);
        }
        item.setIcon(icon);

        // Undo, redo, save and clear icons never depend on state, so they are always set at full
        // opacity.
        item = menu.findItem(R.id.action_undo);
        icon = new b_2(activity, i.md_undo)
                .d(R.color.white).a();
        item.setIcon(icon);

        item = menu.findItem(R.id.action_redo);
        icon = new b_2(activity, i.md_redo)
                .d(R.color.white).a();
        item.setIcon(icon);

        item = menu.findItem(R.id.action_save);
        icon = new b_2(activity, i.md_save)
                .d(R.color.white).a();
        item.setIcon(icon);

        item = menu.findItem(R.id.action_clear);
        icon = new b_2(activity, i.md_clear)
                .d(R.color.white).a();
        item.setIcon(icon);
    }


    public static DrawFragment newInstance(String file) {

        DrawFragment fragment = new DrawFragment();

        // A null or empty path creates no bundle at all, so imageFile stays null and loadImage
        // later shows file_does_not_exist and finishes the activity.
        if(!StringUtils.isEmpty(file)) {
            Bundle bundle = new Bundle();
            bundle.putString("EXTRA_FILE_NAME", file);
            fragment.g(bundle);
        }

        return fragment;
    }


    /******************************************************************************
     *                                                                            *
     *                                                                            *
     *                                                                            *
     *                         Fragment lifecycle                                 *
     *                                                                            *
     *                                                                            *
     *                                                                            *
     ******************************************************************************
     */

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the returned view is not yet added to container.
        return inflater.inflate(R.layout.fragment_canvas, container, false);
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        d(true);

        // Reads back the EXTRA_FILE_NAME string written by newInstance. A missing bundle or an
        // empty value leaves imageFile null rather than pointing at an empty path.
        Bundle bundle = g();
        if(bundle != null) {
            String file = bundle.getString("EXTRA_FILE_NAME");
            if(!StringUtils.isEmpty(file)) {
                imageFile = new File(file);
            }
        }

    }

    @Override
    public void a(Menu menu, MenuInflater inflater) {
        // The items must be inflated before updateMenuIcons, because it looks each one up by id in
        // this menu.
        inflater.inflate(R.menu.draw, menu);

        android.support.v4.app.aa activity = i();
        // Without an activity, the icons are left exactly as inflated from R.menu.draw.
        if(activity != null) {
            updateMenuIcons(activity, menu);
        }

        super.a(menu, inflater);
    }

    @Override
    public void a(View view, Bundle bundle) {
        super.a(view, bundle);

        canvasView = (CanvasView)view.findViewById(R.id.view_canvas);
        // The listener goes on the canvas's view-tree observer, so it fires after a layout pass,
        // once the canvas has been measured.
        canvasView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new LayoutReadyListener(this));

        // Seeds the canvas text, which showTextOptions later offers as the initial value of its
        // text field.
        canvasView.setText(a(R.string.draw));

    }

    public void loadImage() {

        Activity activity = i();

        // With no activity there is nothing to show a toast on or finish, so it only logs.
        if(activity == null) {
            LOG.error("activity is null");
        } else {

            // A null or nonexistent file shows a toast and finishes the activity. The return stops
            // before any load is started.
            if((imageFile == null) || (!imageFile.exists())) {
                ToastUtils.show(activity, a(R.string.file_does_not_exist));
                activity.finish();
                return;
            }

            // The load chain ends in a BitmapLoadTarget built with this fragment, the activity and
            // the target size read from the fields at this moment.
            h_2.a(this).a(imageFile)
                    .h().b()
                    .a(new BitmapLoadTarget(this, activity, targetWidth, targetHeight, activity));

        }

    }

    /**
     * Returns canvasView.d() unchanged. It requires that the view step has already set canvasView.
     */
    public boolean hasChanges() {
        return canvasView.d();
    }


    @Override
    public boolean a(MenuItem item) {

        // Each block below checks a different menu id, so only one can match a given item and set
        // consumed.
        boolean consumed = false;

        int id = item.getItemId();

        if(id == R.id.action_save) {
            saveImage();
            consumed = true;

            // Each handled action records an Analytics event in the Drawing category after the
            // action itself has run.
            Analytics.getInstance(h()).trackEvent("Drawing", "Save", null, null);
        }

        if(id == R.id.action_brush) {
            showBrushOptions2();
            consumed = true;

            // This event, like the text-settings one, is logged when the dialog opens, whether or
            // not the user later confirms.
            Analytics.getInstance(h()).trackEvent("Drawing", "Open", "Draw Settings", null);
        }

        if(id == R.id.action_undo) {
            canvasView.a();
            consumed = true;

            Analytics.getInstance(h()).trackEvent("Drawing", "Undo", null, null);
        }

        if(id == R.id.action_redo) {
            canvasView.b();
            consumed = true;

            Analytics.getInstance(h()).trackEvent("Drawing", "Redo", null, null);
        }

        if(id == R.id.action_clear) {
            confirmClear();
            consumed = true;

            // Clear All is logged as soon as the confirmation dialog is shown, even if the user
            // then cancels it.
            Analytics.getInstance(h()).trackEvent("Drawing", "Clear All", null, null);
        }

        if(id == R.id.action_text_mode) {
            showTextOptions();
            consumed = true;

            Analytics.getInstance(h()).trackEvent("Drawing", "Open", "Text Settings", null);
        }

        if(!consumed) {
            // Only ids none of the blocks handled reach the superclass, and its answer becomes the
            // return value.
            consumed = super.a(item);
        }

        return consumed;

    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        de.a.a.c.a().a(this);
    }

    /**
     * Handles a FileSavedEvent. The host activity is finished if one is still attached. The saved
     * file's absolute path is passed to de.a.a.c.a().d whether or not an activity was found.
     */
    public void onEventMainThread(FileSavedEvent event) {
        Activity activity = i();
        if(activity == null) {
            LOG.debug("activity is null");
        } else {
            activity.finish();
        }
        de.a.a.c.a().d(event.file.getAbsolutePath());
    }

    @Override
    public void s() {
        // The same instance that d(Bundle) passes to .a(this) is passed to .c(this) here, before
        // super.s() runs.
        de.a.a.c.a().c(this);
        super.s();
    }


    /*****************************************************************************************
     *                                                                                       *
     *                                                                                       *
     *                                                                                       *
     *                                Draw Mode Settings                                     *
     *                                                                                       *
     *                                                                                       *
     *                                                                                       *
     *****************************************************************************************
     */


    private void showBrushOptions2() {

        Activity activity = i();
        // With no activity there is nothing to inflate the dialog into, so it logs and returns.
        if(activity == null) {
            LOG.error("activity is null");
            return;
        }

        View view = LayoutInflater.from(activity)
                .inflate(R.layout.dialog_draw_settings, null);

        ColorPickerView picker = (ColorPickerView)view.findViewById(R.id.color_picker);
        // The picker starts from the fill color. setPaintOptions2 writes the confirmed color to
        // both fill and stroke.
        picker.setInitialColor(canvasView.getPaintFillColor());
        LOG.debug(String.format("showBrushOptions(): intialColor=%d", canvasView.getPaintStrokeColor()));

        SeekBar brushSizeBar = (SeekBar)view.findViewById(R.id.seek_bar_brush_size);
        // The stroke width is rounded for the int-based bar, whose max is 30. For example, a width
        // of 12.6 shows as 13, and any width above 30 is shown as 30 because SeekBar clamps
        // progress to its max.
        int paintBrushSize = Math.round(canvasView.getPaintStrokeWidth());
        brushSizeBar.setMax(30);
        brushSizeBar.setProgress(paintBrushSize);
        LOG.debug(String.format("showBrushOptions(): initial paintBrushSize=%d", paintBrushSize));

        Spinner spinner = (Spinner)view.findViewById(R.id.spinner_drawers);
        // The current drawer's position in b.values(), or -1 if it is not found. It is stored both
        // as the spinner's tag and as its initial selection.
        int shapeIndex = Arrays.asList(com.android.graphics.b.values()).indexOf(canvasView.getDrawer());
        spinner.setTag(shapeIndex);

        List<String> list = new ArrayList<>();
        // Labels are added in b.values() order, so spinner position i corresponds to
        // b.values()[i], the same indexing used for shapeIndex.
        for(com.android.graphics.b drawer : com.android.graphics.b.values()) {
            String label = null;
            switch (drawer) {
                case PEN: label = activity.getString(R.string.pen); break;
                case LINE: label = activity.getString(R.string.line); break;
                case RECTANGLE: label = activity.getString(R.string.rectangle); break;
                case CIRCLE: label = activity.getString(R.string.circle); break;
                case ELLIPSE: label = activity.getString(R.string.ellipse); break;
                case QUADRATIC_BEZIER: label = activity.getString(R.string.quadratic_arc); break;
                case QUBIC_BEZIER: label = activity.getString(R.string.cubic_arc); break;
            }
            list.add(label);
        }
        spinner.setAdapter(
                new ArrayAdapter<>(
                        activity,
                        android.R.layout.simple_spinner_dropdown_item,
                        android.R.id.text1,
                        list));
        spinner.setSelection(shapeIndex);
        spinner.setOnItemSelectedListener(new SpinnerSelectListener(this, spinner));

        SeekBar blurBar = (SeekBar)view.findViewById(R.id.seek_bar_blur);
        // No setMax is called for blur, so its range comes from the layout or the SeekBar default.
        // The rounded blur is clamped into that range.
        int paintBlur = Math.round(canvasView.getBlur());
        blurBar.setProgress(paintBlur);

        SeekBar opacityBar = (SeekBar)view.findViewById(R.id.seek_bar_opacity);
        int opacity = canvasView.getOpacity();
        // Opacity is edited over the full 0 to 255 range.
        opacityBar.setMax(255);
        opacityBar.setProgress(opacity);

        b_2 icon = new b_2(activity, i.md_brush).d(R.color.black);

        // The OK button gets a DrawConfirmListener built with the picker and all four controls.
        // Cancel gets no listener, so dismissing leaves the canvas unchanged.
        new af(activity)
                .a(icon)
                .a(activity.getString(R.string.draw_settings))
                .b(view)
                .a(a(android.R.string.ok),
                        new DrawConfirmListener(this, picker, brushSizeBar, spinner,
                                blurBar, opacityBar))
                .b(a(android.R.string.cancel), null)
                .b().show();

    }

    final void setPaintOptions2(Integer color, Integer brushSize, com.android.graphics.b drawer, Integer blur, Integer opacity) {
        // Every argument must be non-null: drawer.toString() is called here, and the Integer
        // comparisons below unbox their values.
        LOG.debug(String.format(
                "setPaintOptions(): color=%d, size=%d, drawer=%s, blur=%d, opacity=%d",
                color, brushSize, drawer.toString(), blur, opacity));

        // Fill and stroke both take the new color, so the two colors match after any change made
        // here.
        if(canvasView.getPaintFillColor() != color) {
            canvasView.setPaintFillColor(color);
            canvasView.setPaintStrokeColor(color);
            Analytics.getInstance(h()).trackEvent("Drawing", "Change", "Brush Color", color.longValue());
        }

        // The comparison is done as floats. For example, a current width of 12.5 and a brushSize
        // of 12 differ, so the width becomes 12 and an event is logged.
        if(canvasView.getPaintStrokeWidth() != brushSize.floatValue()) {
            canvasView.setPaintStrokeWidth(brushSize);
            Analytics.getInstance(h()).trackEvent("Drawing", "Change", "Brush Size", brushSize.longValue());
        }

        if(canvasView.getDrawer() != drawer) {
            canvasView.setDrawer(drawer);
            // The event value is the drawer's index in b.values(), the same position the spinner
            // uses.
            Analytics.getInstance(h()).trackEvent("Drawing", "Change Drawer", drawer.toString(),
                    Long.valueOf(Arrays.asList(com.android.graphics.b.values()).indexOf(drawer)));
        }

        // Same float comparison as the width: a blur of 3.4 against 3 counts as a change.
        if(canvasView.getBlur() != blur.floatValue()) {
            canvasView.setBlur(blur);
            Analytics.getInstance(h()).trackEvent("Drawing", "Change", "Blur", blur.longValue());
        }

        if(canvasView.getOpacity() != opacity) {
            canvasView.setOpacity(opacity);
            Analytics.getInstance(h()).trackEvent("Drawing", "Change", "Brush Opacity", opacity.longValue());
        }

    }

    /***********************************************************************************************
     *                                                                                             *
     *                                                                                             *
     *                                                                                             *
     *                                  Text Mode Settings                                         *
     *                                                                                             *
     *                                                                                             *
     *                                                                                             *
     ***********************************************************************************************
     */

    private void showTextOptions() {
        Activity activity = i();
        if(activity == null) {
            LOG.error("activity is null");
            return;
        }

        View view = LayoutInflater.from(activity)
                .inflate(R.layout.dialog_draw_text_settings, null);

        ColorPickerView picker = (ColorPickerView)view.findViewById(R.id.color_picker);
        // The text dialog starts from the stroke color, unlike the brush dialog, which starts from
        // the fill color.
        picker.setInitialColor(canvasView.getPaintStrokeColor());

        EditText textInput = (EditText)view.findViewById(R.id.et_text);
        // Pre-filled with the canvas text, which starts as R.string.draw from the view step.
        textInput.setText(canvasView.getText());

        SeekBar textSizeBar = (SeekBar)view.findViewById(R.id.seek_bar_text_size);
        // The font size is rounded, and since no setMax is called here, values above the bar's
        // range are clamped.
        textSizeBar.setProgress(Math.round(canvasView.getFontSize()));

        SeekBar opacityBar = (SeekBar)view.findViewById(R.id.seek_bar_opacity);
        int opacity = canvasView.getOpacity();
        opacityBar.setMax(255);
        opacityBar.setProgress(opacity);

        b_2 icon = new b_2(activity, i.md_format_color_text).d(R.color.black);

        // The OK button gets a TextConfirmListener built with the picker, the text field and both
        // bars. Cancel has no listener.
        new af(activity)
                .a(icon)
                .a(activity.getString(R.string.text_mode_settings))
                .b(view)
                .a(a(android.R.string.ok),
                        new TextConfirmListener(this,
                                picker, textInput, textSizeBar, opacityBar))
                .b(a(android.R.string.cancel), null)
                .b().show();
    }

    private void setTextSettings2(int color, String text, int textSize, int opacity) {
        LOG.debug(String.format("setTextSettings(): color=%d, text=%s, textSize=%d, opacity=%d",
                color, text, textSize, opacity));
        if (canvasView.getPaintStrokeColor() != color) {
            canvasView.setPaintStrokeColor(color);
            canvasView.setPaintFillColor(color);
            Analytics.getInstance(h()).trackEvent("Drawing", "Change", "Text Color", Long.valueOf(color));
        }

        if(!canvasView.getText().equals(text)) {
            canvasView.setText(text);
            Analytics.getInstance(h()).trackEvent("Drawing", "Change", "Text", null);
        }

        if(canvasView.getFontSize() != Float.valueOf(textSize).floatValue()) {
            canvasView.setFontSize(textSize);
            Analytics.getInstance(h()).trackEvent("Drawing", "Change", "Text Size", Long.valueOf(textSize));
        }

        if(canvasView.getOpacity() != opacity) {
            canvasView.setOpacity(opacity);
            Analytics.getInstance(h()).trackEvent("Drawing", "Change", "Text Opacity", Long.valueOf(opacity));
        }

    }

    private void changeMode2(com.android.graphics.c mode) {

        if(canvasView.getMode() == mode) {
            LOG.debug(String.format("changeMode(): mode already set to %s", mode.toString()));
            return;
        }

        canvasView.setMode(mode);

        Activity activity = i();
        if(activity == null) {
            LOG.error("activity is null");
            return;
        }

        String msg = null;
        switch (mode) {
            case DRAW: msg = a(R.string.drawing_mode_enabled); break;
            case TEXT: msg = activity.getString(R.string.text_mode_enabled); break;
            case ERASER: msg = activity.getString(R.string.erasure_mode_enabled); break;
        }
        ToastUtils.show(activity, msg);
        if(activity instanceof ag) {
            ag appActivity = (ag)activity;
            appActivity.m();
        }
    }


    /***************************************************************************************
     *                                                                                     *
     *                                                                                     *
     *                                                                                     *
     *                               Save image                                            *
     *                                                                                     *
     *                                                                                     *
     *                                                                                     *
     ***************************************************************************************
     */

    private void confirmClear() {

        Activity activity = i();
        if(activity == null) {
            LOG.error("activity is null");
            return;
        }

        b_2 icon = new b_2(activity, i.md_clear).d(R.color.black);

        // The message is the all_changes_will_be_lost text with "?" appended. Only OK carries
        // ResetDrawListener, so cancelling keeps the drawing.
        new af(activity)
                .a(icon)
                .a(a(R.string.clear))
                .b(String.format("%s?", activity.getString(R.string.all_changes_will_be_lost)))
                .a(a(android.R.string.ok), new ResetDrawListener(this))
                .b(a(android.R.string.cancel), null)
                .b().show();
    }

    private void saveImage() {

        android.support.v4.app.aa activity = i();
        if(activity == null) {
            LOG.error("activity is null");
            return;
        }

        // The saver is constructed with the activity, the source file, the canvas bitmap and the
        // PREF_SAVE_OPTION_DRAW key, and it is not kept. This fragment sees the result only
        // through onEventMainThread.
        new ImageSaver(activity, imageFile, canvasView.getBitmap(), "PREF_SAVE_OPTION_DRAW");

    }

}
