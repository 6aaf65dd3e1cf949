/*
 * Builds a fragment that shows one text message. The text travels in the fragment's arguments and
 * is read back when the view is created.
 */
package com.taltato.tools.capturescreenplus.android.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltato.tools.capturescreenplus.R;

/**
 * Shows one message in place of a list, e.g. that a folder holds no images.
 */
public class MessageFragment extends Fragment {

	/**
	 * Arguments are kept by the framework when the fragment is recreated, so the message survives
	 * a rotation.
	 */
	public static MessageFragment newInstance(String message) {
		Bundle args = new Bundle();
		args.putString("EXTRA_MESSAGE", message);
		MessageFragment fragment = new MessageFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the view to the container
		// itself.
		View view = inflater.inflate(R.layout.fragment_message, container, false);
		// With no arguments the text is set to null, which leaves the TextView empty.
		Bundle args = getArguments();
		((TextView) view.findViewById(R.id.tv_message)).setText(args == null ? null : args.getString("EXTRA_MESSAGE"));
		return view;
	}
}
