package com.tools.screenshot.root;

import android.app.Activity;
import android.os.AsyncTask;

import com.tools.screenshot.logging.Logger;

import de.greenrobot.event.EventBus;

/**
 * Asks the root shell to run a command; the device counts as rooted when it does. Posts the answer as
 * a RootTestResultEvent.
 */
public class RootTestExecutor extends AsyncTask<Void, Void, Boolean> {

    private static final Logger log = new Logger(RootTestExecutor.class.getSimpleName());

    private final Activity activity;

    public RootTestExecutor(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            Process process = Runtime.getRuntime().exec(new String[]{"su", "-c", "id"});
            return process.waitFor() == 0;
        } catch (Exception e) {
            // no su: the device is not rooted
            log.info("root test failed: %s", e.getMessage());
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean rooted) {
        log.info("rooted: %s (%s)", rooted, activity.getClass().getSimpleName());
        EventBus.getDefault().post(new RootTestResultEvent(rooted));
    }
}
