/*
 * Shows fixed details of one image file in an AlertDialog: name, last-modified date and time,
 * resolution, size and folder. Every value is read and formatted once in onCreate. The text shows
 * the file as it was when the dialog was created, not any later change.
 */
package com.tools.screenshot.ui.dialogs;

import ab.galtarex.utils.ThemeUtils;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.taltato.tools.capturescreenplus.R;
import com.tools.screenshot.utils.DateFormatter;
import com.tools.screenshot.utils.FileInfoFormatter;
import com.tools.screenshot.utils.ImageShareHelper;

import java.io.File;

public class ImageDetailsDialog extends AlertDialog {

    private Context context;
    private File file;

    private TextView nameView;
    private TextView dateView;
    private TextView timeView;
    private TextView resolutionView;
    private TextView sizeView;
    private TextView locationView;

    public ImageDetailsDialog(Context context, File file){
        super(context);
        this.context = context;
        this.file = file;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_image_details);

        nameView = (TextView)findViewById(R.id.tv_file_name);
        // The name header is drawn on the current theme color.
        nameView.setBackgroundColor(ThemeUtils.getThemeColor(context));
        nameView.setText(FileInfoFormatter.getFileName(file));

        dateView = (TextView)findViewById(R.id.tv_date);
        // Date and time both come from lastModified, which is 0 when the file does not exist or
        // cannot be read.
        dateView.setText(DateFormatter.formatDate(file.lastModified()));

        timeView = (TextView)findViewById(R.id.tv_time);
        timeView.setText(DateFormatter.formatTime(file.lastModified()));

        resolutionView = (TextView)findViewById(R.id.tv_resolution);
        resolutionView.setText(ImageShareHelper.getResolution(file));

        sizeView = (TextView)findViewById(R.id.tv_size);
        sizeView.setText(FileInfoFormatter.getFileSize(file));

        locationView = (TextView)findViewById(R.id.tv_loc);
        // getParent is null for a path with no directory part, such as new File("a.png"), so the
        // absolute path is shown instead.
        String location = file.getParent();
        if(location == null){
            location = file.getAbsolutePath();
        }
        locationView.setText(location);
    }

}
