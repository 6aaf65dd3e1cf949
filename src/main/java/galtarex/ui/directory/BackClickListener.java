/*
 * Forwards a view click to the owning directory picker's navigateUp, which moves the listing one
 * folder up.
 */
package galtarex.ui.directory;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final DirectoryPickerFragment owner;

    BackClickListener(DirectoryPickerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.navigateUp();
    }
}
