/*
 * Asks the platform media scanner to scan one path per call, with no MIME type and no completion
 * callback; only the application context is kept.
 */
package ab.galtarex.utils.media;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Tells the media store that a file was written, changed or removed.
 */
public class MediaScanner {

    private final Context context;

    public MediaScanner(Context context) {
        this.context = context.getApplicationContext();
    }

    public void scanFile(String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
