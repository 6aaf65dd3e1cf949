/*
 * Keeps a star count fixed at construction and passes it to RatingDialog.setRating on every click,
 * whichever view was clicked.
 */
package galtarex.ui.rating;

import android.view.View;

class StarClickListener implements View.OnClickListener {
    final RatingDialog dialog;
    final int stars;

    StarClickListener(RatingDialog dialog, int stars) {
        this.dialog = dialog;
        this.stars = stars;
    }

    @Override
    public void onClick(View v) {
        dialog.setRating(stars);
    }
}
