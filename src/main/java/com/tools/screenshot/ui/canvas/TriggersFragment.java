/*
 * Settings screen for capture triggers: it shows a native ad, the overlay setting, a silent-save
 * switch and the service toggle, and listens on the default EventBus. Views are looked up in
 * onViewCreated, the bus is joined in onActivityCreated, and the event handlers then act on those
 * views and on preferences. The root test runs only while PREF_TEST_FOR_ROOT is true, which is the
 * default; the RootTestResultEvent handler saves the result and clears the flag. onDestroy undoes
 * the bus registration.
 */
package com.tools.screenshot.ui.canvas;

import ab.galtarex.prefs.PrefUtils;
import ab.galtarex.ui.events.ServiceToggledEvent;
import ab.galtarex.util.Typefaces;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltato.tools.capturescreenplus.R;
import com.tools.screenshot.logging.Logger;
import com.tools.screenshot.root.RootTestExecutor;
import com.tools.screenshot.root.RootTestResultEvent;
import com.tools.screenshot.ui.widgets.NativeAdLayout;
import com.tools.screenshot.ui.widgets.OverlaySetting;
import com.tools.screenshot.ui.widgets.ServiceToggleButton;

import de.greenrobot.event.EventBus;

// Fragment holding app configuration options
public class TriggersFragment extends Fragment {

  /**
   * Package-visible so NativeAdListener can log through it.
   */
  static final Logger log = new Logger(TriggersFragment.class.getSimpleName());
  private OverlaySetting overlaySetting;
  private ServiceToggleButton serviceToggle;

  public static TriggersFragment newInstance() {
    return new TriggersFragment();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_triggers, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // load the native ad
    NativeAdLayout nativeAdLayout = (NativeAdLayout) view.findViewById(R.id.native_ad);
    nativeAdLayout.setPlacementId("YOUR_FACEBOOK_PLACEMENT_ID");

    // Failures go to NativeAdListener, which falls back to the activity's banner ad.
    nativeAdLayout.loadAd(new NativeAdListener(this));

    // The overlay setting is found inside the triggers container and kept so the
    // OverlayRefreshEvent handler can refresh it.
    overlaySetting = (OverlaySetting) view.findViewById(R.id.view_screenshot_triggers).findViewById(R.id.overlay_setting);

    SwitchCompat silentSave = (SwitchCompat) view.findViewById(R.id.switch_save_silently);
    silentSave.setTypeface(Typefaces.primary(getContext()));
    // The switch starts from the stored value, default false, before its listener is attached, so
    // setting this initial state writes nothing back.
    silentSave.setChecked(PrefUtils.get(getContext(), "PREF_SAVE_SILENTLY", false));
    silentSave.setOnCheckedChangeListener(new SilentSaveListener(this));

    // Kept for the ServiceToggledEvent handler.
    serviceToggle = (ServiceToggleButton) view.findViewById(R.id.btn_service_toggle);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // EventBus rejects a second registration of the same subscriber, so the check keeps a repeat
    // onActivityCreated from failing.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    if (PrefUtils.get(getContext(), "PREF_TEST_FOR_ROOT", true)) {
      // test the device for root
      android.support.v4.app.FragmentActivity activity = getActivity();
      // The test runs as an async task; its outcome arrives later as a RootTestResultEvent.
      if (activity != null) new RootTestExecutor(activity).execute(); // start root test async task
      else log.error("activity is null");
    }
  }

  @SuppressWarnings("unused")
  public void onEventMainThread(ServiceToggledEvent event) {
    serviceToggle.onServiceToggled(event);
  }

  @SuppressWarnings("unused")
  public void onEventMainThread(RootTestResultEvent event) {
    // Clearing the flag after storing the result makes later onActivityCreated calls skip the root
    // test.
    PrefUtils.put(getContext(), "PREF_IS_DEV_ROOTED", event.rooted);
    PrefUtils.put(getContext(), "PREF_TEST_FOR_ROOT", false);
  }

  @SuppressWarnings("unused")
  public void onEventMainThread(OverlayRefreshEvent event) {
    overlaySetting.refresh();
  }

  @Override
  public void onDestroy() {
    // This pairs with the registration in onActivityCreated().
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }
}
