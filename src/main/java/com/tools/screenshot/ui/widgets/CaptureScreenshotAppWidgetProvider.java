/*
 * Home-screen widget that shows an on layout or an off layout, depending on
 * ServiceToggleButton.isOn, and opens AppWidgetUpdateHandlerActivity when tapped. createViews
 * builds the views and is public and static, so it can be used outside onUpdate. onUpdate applies
 * those views to each widget id it is given.
 */
package com.tools.screenshot.ui.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.taltato.tools.capturescreenplus.R;
import com.taltato.tools.capturescreenplus.android.ui.activities.AppWidgetUpdateHandlerActivity;

public class CaptureScreenshotAppWidgetProvider extends AppWidgetProvider {

    public static RemoteViews createViews(Context context) {
        RemoteViews views;

        if (ServiceToggleButton.isOn(context)) {
            views = new RemoteViews(context.getPackageName(),
                    R.layout.appwidget_capture_screenshot_on);
        } else {
            views = new RemoteViews(context.getPackageName(),
                    R.layout.appwidget_capture_screenshot_off);
        }

        Intent intent = new Intent(context, AppWidgetUpdateHandlerActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from outside any
        // activity task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Request code 0 together with FLAG_UPDATE_CURRENT means each call reuses the same
        // PendingIntent and only refreshes its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        views.setOnClickPendingIntent(R.id.ll_widget, pendingIntent);

        return views;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        int N = appWidgetIds.length;

        for (int i = 0; i < N; i++) {
            int appWidgetId = appWidgetIds[i];

            // Views are rebuilt for each id, so each widget reads the on/off state at the moment
            // it is updated.
            appWidgetManager.updateAppWidget(appWidgetId, createViews(context));
        }
    }
}
