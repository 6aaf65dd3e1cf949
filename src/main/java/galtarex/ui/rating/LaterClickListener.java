/*
 * Dismisses the dialog held by the RatingDialog first, and only then calls its scheduleLater.
 */
package galtarex.ui.rating;

import android.view.View;

class LaterClickListener implements View.OnClickListener {
    final RatingDialog dialog;

    LaterClickListener(RatingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dialog.dismiss();
        dialog.scheduleLater();
    }
}
