/*
 * Ad callback for the triggers fragment's native ad. When the native ad fails, it asks the hosting
 * HomeActivity to load a banner ad; load and click events do nothing.
 */
package com.tools.screenshot.ui.canvas;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.tools.screenshot.ui.activities.HomeActivity;

class NativeAdListener implements AdListener {

  final TriggersFragment fragment;

  NativeAdListener(TriggersFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onError(Ad ad, AdError adError) {
    // The cast requires a HomeActivity host; getActivity returns null once the fragment is
    // detached, and that case is logged.
    HomeActivity homeActivity = (HomeActivity) fragment.getActivity();
    if (homeActivity != null) {
      homeActivity.loadAdBanner();
    } else {
      TriggersFragment.log.error("activity is null");
    }
  }

  @Override
  public void onAdLoaded(Ad ad) {

  }

  @Override
  public void onAdClicked(Ad ad) {

  }
}
