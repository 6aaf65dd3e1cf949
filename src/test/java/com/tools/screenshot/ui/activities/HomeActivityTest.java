/*
 * Robolectric tests that launch the home screen as the launcher would and drive its drawer,
 * toolbar menu, rating and translate dialogs, billing hand-off, bottom sheet and back handling.
 * The launch and start helpers build the activity through its full setup and then drain the main
 * looper, so work posted during creation has already run. clickDrawerItem fires a drawer action
 * and pops the next started intent from the activity's shadow, so each call consumes exactly one
 * intent. Two pieces of state outlive a single screen: the Store purchase flag, cleared after
 * every test, and the "PREF_SHOW_AFTER" preference that times the rating prompt.
 */
package com.tools.screenshot.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;

import com.android.vending.billing.Store;
import com.taltato.tools.capturescreenplus.R;
import com.taltato.tools.capturescreenplus.android.ui.activities.SettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Application context shared by the helpers and tests for strings, colours and the package
     * manager.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void unpaid() {
        // Store.setPurchased is a static call, so the flag it sets is not tied to this test
        // instance; clearing it keeps paidPurchaseRestartsHomeWithoutBanner from leaving later
        // tests ad-free.
        Store.setPurchased(BillingActivity.PRODUCT_REMOVE_ADS, false);
    }

    /** Starts the app as the launcher does. */
    private HomeActivity launch() {
        // The package's launch intent supplies the action and category a real launcher start would
        // carry; start builds HomeActivity with it whatever component the intent names.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    private static HomeActivity start(Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // menus and the drawer exist before the tests touch them.
        HomeActivity activity = (HomeActivity) Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // Runs the work that creation posted to the main looper, such as ad loading or the rating
        // check, before any assertion reads the result.
        idle();
        return activity;
    }

    private static void idle() {
        // Runs every main-looper task due now without moving the clock, so delayed tasks stay
        // queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Robolectric draws no frames: runs the drawer's settling the way frames would. */
    private static void settleDrawer(HomeActivity activity) {
        // 50 steps of 20 ms add up to one second of looper time, with computeScroll after each
        // step moving the drawer along its slide the way a drawn frame would.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            activity.mDrawerLayout.computeScroll();
        }
    }

    private static Intent clickDrawerItem(HomeActivity activity, int id) {
        // Flag 0 runs the item's action through the navigation view's listener, the same path a
        // tap takes.
        activity.mNavigationView.getMenu().performIdentifierAction(id, 0);
        idle();
        // Pops the intent the click started, or null when the click started nothing; a later call
        // sees only newer intents.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Intent chosen(Intent chooser) {
        // Callers expect the screen to wrap its intent in a chooser; this fails the test when it
        // does not, then returns the wrapped intent.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void launcherOpensHomeWithTabsDrawerAndTitle() {
        HomeActivity activity = launch();

        assertEquals(2, activity.mTabLayout.getTabCount());
        assertEquals("Triggers", activity.mTabLayout.getTabAt(0).getText().toString());
        assertEquals("Screenshots", activity.mTabLayout.getTabAt(1).getText().toString());

        Menu drawer = activity.mNavigationView.getMenu();
        // All eleven drawer entries must be both visible and carry an icon.
        int[] items = {R.id.action_favorite, R.id.action_tutorial, R.id.action_remove_ads, R.id.action_rate,
                R.id.action_feedback, R.id.action_invite, R.id.action_translate, R.id.action_facebook,
                R.id.action_twitter, R.id.action_google_plus, R.id.action_licenses};
        for (int id : items) {
            assertTrue(drawer.findItem(id).isVisible());
            assertNotNull(drawer.findItem(id).getIcon());
        }

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(app.getString(R.string.app_name), toolbar.getTitle().toString());

        // the drawer header without the +1 button, as Play services are missing
        View header = activity.mNavigationView.getHeaderView(0);
        assertNotNull(header.findViewById(R.id.app_name));
        assertNull(header.findViewById(R.id.plus_one_button));
    }

    @Test
    public void toolbarToggleOpensDrawer() {
        HomeActivity activity = launch();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // Clicks every image button in the toolbar; the drawer toggle sits among them, so the
            // drawer should end up open.
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        settleDrawer(activity);
        assertTrue(activity.mDrawerLayout.isDrawerOpen(activity.mNavigationView));
    }

    @Test
    public void feedbackWritesMailWithAppNameAndClosesDrawer() {
        HomeActivity activity = launch();
        // Opens without animation so the drawer is fully open before the item is clicked.
        activity.mDrawerLayout.openDrawer(activity.mNavigationView, false);

        Intent mail = clickDrawerItem(activity, R.id.action_feedback);
        // Lets the close slide finish; without it isDrawerVisible would still report the drawer
        // partly shown.
        settleDrawer(activity);

        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // An empty mailto: target leaves the choice of recipient to the mail app, with the app
        // name only in the subject.
        assertEquals("mailto:", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains(app.getString(R.string.app_name)));
        assertFalse(activity.mDrawerLayout.isDrawerVisible(activity.mNavigationView));
    }

    @Test
    public void favoritesOpensImagesScreen() {
        Intent intent = clickDrawerItem(launch(), R.id.action_favorite);
        assertEquals(ImagesActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void removeAdsAsksStoreWhichAnswersUnpaid() {
        HomeActivity activity = launch();
        clickDrawerItem(activity, R.id.action_remove_ads);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Request code 2 is the one this screen passes when starting billing.
        assertEquals(2, started.requestCode);

        // Robolectric records the started intent but starts nothing, so the billing screen is
        // built from that intent by hand.
        BillingActivity billing = Robolectric.buildActivity(BillingActivity.class, started.intent).setup().get();

        // With the purchase flag false, billing stays open and reports not_purchased instead of
        // finishing.
        assertFalse(billing.isFinishing());
        assertFalse(BillingActivity.isAdFree(activity));
        assertEquals(app.getString(R.string.not_purchased),
                ((android.widget.TextView) billing.findViewById(R.id.tv_billing_status)).getText().toString());
    }

    @Test
    public void paidPurchaseRestartsHomeWithoutBanner() {
        HomeActivity activity = launch();
        clickDrawerItem(activity, R.id.action_remove_ads);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Set before billing is built so that billing sees the purchase during setup, finishes at
        // once and hands back RESULT_OK.
        Store.setPurchased(BillingActivity.PRODUCT_REMOVE_ADS, true);

        BillingActivity billing = Robolectric.buildActivity(BillingActivity.class, started.intent).setup().get();
        assertTrue(billing.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(billing).getResultCode());

        // Delivering RESULT_OK makes home finish and start a fresh copy of itself; building that
        // copy shows that ad_parent is then gone.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        HomeActivity restarted = start(shadowOf(activity).getNextStartedActivity());
        assertEquals(View.GONE, restarted.findViewById(R.id.ad_parent).getVisibility());
    }

    @Test
    public void failedNativeAdBringsBannerIntoAdParent() {
        android.view.ViewGroup adParent = launch().findViewById(R.id.ad_parent);
        // With no purchase, ad_parent is shown and its first child is a banner AdView.
        assertEquals(View.VISIBLE, adParent.getVisibility());
        assertTrue(adParent.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
    }

    @Test
    public void rateShowsFiveStarsAndLowRatingSendsFeedback() {
        HomeActivity activity = launch();
        clickDrawerItem(activity, R.id.action_rate);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View iconBg = dialog.findViewById(R.id.icon_bg);
        // The icon background starts green, matching the five stars the dialog shows by default.
        assertEquals(app.getColor(R.color.green_dark),
                ViewCompat.getBackgroundTintList(iconBg).getDefaultColor());
        // The "later" button is hidden when the prompt is opened from the drawer; the prompt shown
        // at launch keeps it.
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_later).getVisibility());

        dialog.findViewById(R.id.iv_rating_2).performClick();
        // Picking two stars turns the icon background red.
        assertEquals(app.getColor(R.color.red_dark), ViewCompat.getBackgroundTintList(iconBg).getDefaultColor());
        dialog.findViewById(R.id.btn_rate).performClick();
        idle();

        assertFalse(dialog.isShowing());
        assertEquals(Intent.ACTION_SENDTO, shadowOf(activity).getNextStartedActivity().getAction());
        // A low rating sends feedback by mail and stores Long.MAX_VALUE, so the timed prompt never
        // becomes due again.
        assertEquals(Long.MAX_VALUE,
                PreferenceManager.getDefaultSharedPreferences(app).getLong("PREF_SHOW_AFTER", 0L));
    }

    @Test
    public void highRatingOpensStorePage() {
        HomeActivity activity = launch();
        clickDrawerItem(activity, R.id.action_rate);
        // Rating at the default without picking a star counts as a high rating and leads to the
        // store page.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_rate).performClick();
        idle();

        Intent store = chosen(shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("details?id=" + app.getPackageName()));
    }

    @Test
    public void laterFromStartCheckSchedulesNextPrompt() {
        // A due time of 1 ms is long past, so launch shows the rating prompt on its own.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("PREF_SHOW_AFTER", 1L).commit();
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Read before the click, so it is a lower bound for the time the screen uses when
        // scheduling.
        long before = System.currentTimeMillis();
        dialog.findViewById(R.id.btn_later).performClick();

        assertFalse(dialog.isShowing());
        long next = PreferenceManager.getDefaultSharedPreferences(app).getLong("PREF_SHOW_AFTER", 0L);
        // Ten days are 10 × 24 × 60 × 60 × 1000 = 864,000,000 ms; "later" must push the next
        // prompt at least that far out.
        assertTrue(next >= before + 10L * 24 * 60 * 60 * 1000);
    }

    @Test
    public void socialItemsViewTheirPages() {
        HomeActivity activity = launch();
        // Each click pops its own intent, so the three pages are checked in the order the items
        // are clicked.
        assertEquals(app.getString(R.string.facebook_page),
                clickDrawerItem(activity, R.id.action_facebook).getDataString());
        assertEquals(app.getString(R.string.twitter_page),
                clickDrawerItem(activity, R.id.action_twitter).getDataString());
        assertEquals(app.getString(R.string.google_plus_page),
                clickDrawerItem(activity, R.id.action_google_plus).getDataString());
    }

    @Test
    public void inviteFallsBackToSharingStoreLink() {
        HomeActivity activity = launch();
        // Turned on after launch, so only the invite flow is affected: from now on only intents
        // that resolve to a registered activity may be started.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        android.content.ComponentName chooser = new android.content.ComponentName(app, "Chooser");
        // The only registered target is a chooser, so the store-link share sent through a chooser
        // is the intent that gets through.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(chooser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(chooser,
                chooserFilter());

        Intent share = chosen(clickDrawerItem(activity, R.id.action_invite));

        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the store page URL built from this app's package name.
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static android.content.IntentFilter chooserFilter() {
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_CHOOSER);
        // Implicit activity starts are matched with the default category added, so a filter
        // without it would not resolve.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        return filter;
    }

    @Test
    public void tutorialOpensVideoWithChooserTitle() {
        // The tutorial item starts a chooser whose title extra is the watch_video_tutorial string
        // and which wraps the view intent.
        Intent chooser = clickDrawerItem(launch(), R.id.action_tutorial);
        assertEquals(app.getString(R.string.watch_video_tutorial),
                chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        assertEquals("https://www.youtube.com/watch?v=tA0wgY0sSds", chosen(chooser).getDataString());
    }

    @Test
    public void translateYesOpensPageAndNoDismisses() {
        HomeActivity activity = launch();
        clickDrawerItem(activity, R.id.action_translate);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // "Yes" starts a view intent wrapped in a chooser.
        assertEquals(Intent.ACTION_VIEW, chosen(shadowOf(activity).getNextStartedActivity()).getAction());

        clickDrawerItem(activity, R.id.action_translate);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // The earlier intent was already popped, so null here proves that "no" started nothing
        // new.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void licensesShowsTheFourNotices() {
        clickDrawerItem(launch(), R.id.action_licenses);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView webView = findWebView(dialog.getWindow().getDecorView());
        // The notices are loaded as HTML data with a base URL, and the shadow keeps the last such
        // load.
        String html = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        for (String name : new String[]{"Simple Crop View", "GPUImage for Android", "Photo View", "Canvas View"}) {
            // The name is the failure message, so a failing run reports which notice is missing.
            assertTrue(name, html.contains(name));
        }
    }

    /**
     * Depth-first search that returns the first WebView found, or null when the tree has none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void appsTogglesSheetBetweenExpandedAndHidden() {
        HomeActivity activity = launch();
        View sheet = activity.findViewById(R.id.in_house_apps);
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(sheet);
        // The apps sheet starts hidden.
        assertEquals(View.GONE, sheet.getVisibility());

        shadowOf(activity).clickMenuItem(R.id.action_apps);
        idle();
        assertEquals(View.VISIBLE, sheet.getVisibility());
        // The first click shows the sheet and expands it fully.
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, behavior.getState());

        shadowOf(activity).clickMenuItem(R.id.action_apps);
        // Hiding is animated, so the clock moves in 100 ms steps, up to 20 steps (two seconds),
        // until the behaviour reports STATE_HIDDEN.
        for (int i = 0; i < 20 && behavior.getState() != BottomSheetBehavior.STATE_HIDDEN; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, behavior.getState());
        // Once hidden, the sheet view goes back to GONE as well as the behaviour's state.
        assertEquals(View.GONE, sheet.getVisibility());
    }

    @Test
    public void settingsResultOkRestartsHome() {
        HomeActivity activity = launch();
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SettingsActivity.class.getName(), started.intent.getComponent().getClassName());
        // Request code 1 is the one this screen uses when opening settings.
        assertEquals(1, started.requestCode);

        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);

        // RESULT_OK from settings makes home finish and start itself again, so changed settings
        // take effect.
        assertTrue(activity.isFinishing());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstBackOpensDrawerWithToastAndSecondLeaves() {
        HomeActivity activity = launch();
        activity.onBackPressed();
        settleDrawer(activity);
        // The first back press opens the drawer and shows the "press back again" toast without
        // leaving.
        assertTrue(activity.mDrawerLayout.isDrawerOpen(activity.mNavigationView));
        assertEquals(app.getString(R.string.press_back_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // The second back press finishes the screen even though the drawer is still open.
        assertTrue(activity.isFinishing());
    }
}
