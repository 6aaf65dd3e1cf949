/*
 * Handles the rate button: dismisses the dialog, then acts on the current star count or shows a
 * not-rated toast when that count is zero. An analytics event with the count is logged in either
 * case.
 */
package galtarex.ui.rating;

import ab.galtarex.Strings;
import ab.galtarex.utils.Analytics;
import ab.galtarex.utils.Toasts;

import android.view.View;

class RateClickListener implements View.OnClickListener {
    final RatingDialog dialog;

    RateClickListener(RatingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dialog.dismiss();
        if (dialog.stars > 0) {
            dialog.onRatingChosen(dialog.stars);
        } else {
            Toasts.show(this.dialog.context, this.dialog.context.getString(Strings.not_rated));
        }
        // Logged after the dismissal and also when stars is zero, with the count as both label
        // text and value.
        Analytics analytics = Analytics.getInstance(this.dialog.context);
        analytics.trackEvent(
                "Rating",
                "Rated",
                String.format("%d %s", dialog.stars, "Stars"),
                Long.valueOf(dialog.stars));
    }
}
