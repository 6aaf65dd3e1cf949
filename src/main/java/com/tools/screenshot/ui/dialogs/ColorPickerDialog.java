/*
 * Dialog pairing a color picker with a brush-size seek bar from 0 to 100 and a label showing the
 * size. Size changes made by the user are pushed to the BrushSizeListener as the bar moves. Color
 * changes go to a ColorChangedListener that is built with this dialog. The views are looked up in
 * onCreate, so onProgressChanged relies on onCreate having run first.
 */
package com.tools.screenshot.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import com.taltato.tools.capturescreenplus.R;
import com.taltato.tools.capturescreenplus.android.widgets.ColorPickerView;

public class ColorPickerDialog extends Dialog implements SeekBar.OnSeekBarChangeListener {

    private TextView sizeLabel;
    private Context context;
    private int initialColor;
    private int brushSize;
    private ColorPickerView colorPicker;
    private SeekBar brushSizeBar;
    BrushSizeListener listener;

    protected ColorPickerDialog() {
        super(null);
    }

    public ColorPickerDialog(Context context, BrushSizeListener listener, int initialColor, int brushSize) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.initialColor = initialColor;
        this.brushSize = brushSize;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_color_picker);

        setTitle(context.getString(R.string.pick_a_color));

        sizeLabel = (TextView)findViewById(R.id.tv_paint_brush_size);
        // The label shows the size passed to the constructor, even a size above 100 that the bar
        // itself will clamp.
        sizeLabel.setText(context.getString(R.string.paint_brush_size) + ": " + brushSize);

        brushSizeBar = (SeekBar)findViewById(R.id.sb_paint_brush_size);
        brushSizeBar.setMax(100);
        // A brushSize above 100 shows as 100 on the bar, while the field and label keep the passed
        // value until the user drags the bar.
        brushSizeBar.setProgress(brushSize);
        brushSizeBar.setOnSeekBarChangeListener(this);

        colorPicker = (ColorPickerView)findViewById(R.id.color_picker);
        // The color listener receives this dialog, not the BrushSizeListener.
        ColorChangedListener colorListener = new ColorChangedListener(this);
        colorPicker.setOnColorChangedListener(colorListener);
        colorPicker.setInitialColor(initialColor);

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are forwarded, so the setProgress call in onCreate never notifies the
        // listener. With a null listener, even user drags leave brushSize and the label unchanged.
        if((fromUser) && (listener != null)) {
            brushSize = progress;
            listener.onBrushSizeChanged(brushSize);
            sizeLabel.setText(context.getString(R.string.paint_brush_size) + ": " + brushSize);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
