/*
 * Carries the image path in its arguments, which survive the fragment being recreated. Once the
 * view exists, Glide loads that file into the page's ImageView.
 */
package com.taltato.tools.capturescreenplus.android.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.taltato.tools.capturescreenplus.R;

import java.io.File;

/**
 * One page of the single image screen: the image, fitted to the page.
 */
public class ImageFragment extends Fragment {

	public static ImageFragment newInstance(String imagePath) {
		Bundle args = new Bundle();
		// onViewCreated reads back this same literal key; changing one without the other leaves
		// the path null.
		args.putString("EXTRA_IMAGE_PATH", imagePath);
		ImageFragment fragment = new ImageFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_image, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ImageView imageView = (ImageView) view.findViewById(R.id.iv_image);
		// Glide.with(this) ties the load to this fragment's lifecycle, so it stops when the page
		// is destroyed.
		Glide.with(this).load(new File(getArguments().getString("EXTRA_IMAGE_PATH"))).into(imageView);
	}
}
