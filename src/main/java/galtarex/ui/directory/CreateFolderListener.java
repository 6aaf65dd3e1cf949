/*
 * Dialog button handler that reads the text field only when the button is pressed and passes it to
 * the picker's createFolder, which checks and creates the folder.
 */
package galtarex.ui.directory;

import android.content.DialogInterface;
import android.widget.EditText;

class CreateFolderListener implements DialogInterface.OnClickListener {
    final DirectoryPickerFragment owner;
    final EditText nameInput;

    CreateFolderListener(DirectoryPickerFragment owner, EditText nameInput) {
        this.owner = owner;
        this.nameInput = nameInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.createFolder(nameInput.getText().toString());
    }
}
