package com.tools.screenshot.ui.activities;

import android.widget.ImageView;
import com.taltato.tools.capturescreenplus.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DebugDetailsTmpTest {
    @Test
    public void debug() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        File png = Pictures.image("shot.png", 40, 20);
        System.out.println("DBG len=" + png.length() + " res=" + com.tools.screenshot.utils.ImageShareHelper.getResolution(png));
        ImageDetailsActivity a = Pictures.start(ImageDetailsActivity.class, "EXTRA_IMAGE_PATH", png.getAbsolutePath());
        ImageView v = a.findViewById(R.id.iv_screenshot);
        System.out.println("DBG view=" + v + " size=" + (v == null ? "" : v.getWidth() + "x" + v.getHeight()));
        Pictures.await(() -> false);
        System.out.println("DBG drawable=" + v.getDrawable() + " size=" + v.getWidth() + "x" + v.getHeight() + " finishing=" + a.isFinishing());
    }
}
