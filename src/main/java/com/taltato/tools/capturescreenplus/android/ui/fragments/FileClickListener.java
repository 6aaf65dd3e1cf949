/*
 * Single callback that FileGridAdapter calls with the tapped file; both grid fragments implement
 * it.
 */
package com.taltato.tools.capturescreenplus.android.ui.fragments;

import java.io.File;

/**
 * Told of a tap on a file of a grid while nothing is selected.
 */
interface FileClickListener {

	void onFileClicked(File file);
}
