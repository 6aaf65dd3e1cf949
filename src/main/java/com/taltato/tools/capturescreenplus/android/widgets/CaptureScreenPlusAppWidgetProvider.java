/*
 * Builds the home-screen widget's views from the stored service-enabled flag and points a tap
 * anywhere on the widget at AppWidgetUpdateHandlerActivity. buildRemoteViews is public and static,
 * so the same view can be rebuilt from outside when the flag changes; onUpdate uses it for each
 * widget instance.
 */
package com.taltato.tools.capturescreenplus.android.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.taltato.common.util.PrefsManager;
import com.taltato.tools.capturescreenplus.R;
import com.taltato.tools.capturescreenplus.android.ui.activities.AppWidgetUpdateHandlerActivity;

public class CaptureScreenPlusAppWidgetProvider extends AppWidgetProvider {

    public static RemoteViews buildRemoteViews(Context context) {
        Intent intent = new Intent(context, AppWidgetUpdateHandlerActivity.class);
        // NEW_TASK is needed because the activity is started from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every widget instance share one
        // PendingIntent rather than creating a new one each rebuild.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews view;
        PrefsManager preferences = new PrefsManager(context);
        // An unset preference counts as disabled, so the "off" layout is shown.
        if (preferences.getBoolean("PREF_SERVICE_ENABLED", false)) {
            view = new RemoteViews(context.getPackageName(), R.layout.appwidget_capture_screen_plus_on);
        } else {
            view = new RemoteViews(context.getPackageName(), R.layout.appwidget_capture_screen_plus_off);
        }
        view.setOnClickPendingIntent(R.id.ll_widget, pendingIntent);
        return view;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int id : appWidgetIds) {
            // A new RemoteViews is built for each id; they all get the same layout and click
            // target.
            appWidgetManager.updateAppWidget(id, buildRemoteViews(context));
        }
    }
}
