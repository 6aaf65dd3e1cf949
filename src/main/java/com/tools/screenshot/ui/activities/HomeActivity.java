/*
 * Runs the home screen. It has a tabbed pager, a navigation drawer with feedback, promotion,
 * rating, translation and license entries, an options menu that opens settings or a bottom sheet
 * of apps, and an optional banner ad. onCreate binds the views, offers the rating prompt, and then
 * sets up the toolbar with its drawer toggle, the pager, the drawer menu and header, and the apps
 * sheet, in that order. Drawer selections go to HomeMenuItemListener, while handleOptionsItem
 * turns a menu item id into one action followed by an analytics event. Results from started
 * activities and permission grants are passed on: result codes 1 and 2 restart the activity on
 * success, and code 1000 results and permission grants are posted to the default EventBus.
 */
package com.tools.screenshot.ui.activities;

import ab.galtarex.ads.AdBuilder;
import ab.galtarex.ui.permissions.PermissionRequest;
import galtarex.ui.rating.RatingDialog;
import ab.galtarex.ui.widgets.InHouseApps;
import ab.galtarex.utils.Analytics;
import ab.galtarex.util.Typefaces;
import ab.galtarex.utils.Intents;
import ab.galtarex.utils.LicenseDialogs;
import ab.galtarex.utils.ThemeUtils;
import ab.galtarex.utils.Toasts;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltato.tools.capturescreenplus.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.gms.common.GoogleApiAvailability;
import com.taltato.tools.capturescreenplus.android.ui.activities.SettingsActivity;
import com.google.android.gms.plus.PlusOneButton;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.joanzapata.iconify.fonts.MaterialCommunityIcons;
import com.joanzapata.iconify.fonts.MaterialIcons;
import com.tools.screenshot.logging.Logger;
import com.tools.screenshot.ui.canvas.OverlayRefreshEvent;

import de.psdev.licensesdialog.model.Notice;
import de.psdev.licensesdialog.model.Notices;

import java.util.Arrays;

public class HomeActivity extends ab.galtarex.ui.activities.BaseActivity {

    /**
     * Static and visible to the package, and also passed to the rating dialog so it logs under
     * this tag.
     */
    static final Logger logger = new Logger(HomeActivity.class.getSimpleName());

    /**
     * These four fields are filled by ButterKnife.bind in onCreate, so they stay null until then
     * and every init step must run after that call.
     */
    @Bind(R.id.drawer_layout) DrawerLayout mDrawerLayout;
    @Bind(R.id.nav_view) NavigationView mNavigationView;
    @Bind(R.id.view_pager) ViewPager mViewPager;
    @Bind(R.id.tab_layout) TabLayout mTabLayout;

    /**
     * Created in initToolbar. onPostCreate and onConfigurationChanged use it without a null check,
     * so initToolbar has to run in onCreate.
     */
    private android.support.v7.app.ActionBarDrawerToggle drawerToggle;
    /**
     * Wraps the in-house apps view as a bottom sheet. It is set in initInHouseApps and its state
     * is read by the apps toolbar action.
     */
    private BottomSheetBehavior bottomSheetBehavior;
    /**
     * Only set by loadAdBanner, which onCreate does not call, so the lifecycle methods check for
     * null before pausing, resuming or destroying it.
     */
    private AdView adView;
    /**
     * Non-null only when the drawer header layout with the +1 button was inflated, and it is
     * initialized again on every resume.
     */
    private PlusOneButton plusOneButton;

    /**
     * Returns true for each recognized id and false otherwise, so a caller can fall back for
     * unknown items. Each branch does its action first and then sends one analytics event with a
     * null value.
     */
    boolean handleOptionsItem(MenuItem item) {
        boolean handled = true;
        int itemId = item.getItemId();

        if (itemId == R.id.action_feedback) {
            Intents.sendFeedback(this);
            Analytics.getInstance(this).trackEvent("Feedback", "View", "Feedback", null);
        } else if (itemId == R.id.action_favorite) {
            ImagesActivity.startFavorites(this);
            Analytics.getInstance(this).trackEvent("Home", "Clicked", "Favorite", null);
        } else if (itemId == R.id.action_remove_ads) {
            BillingActivity.start(this, true, 2);
            Analytics.getInstance(this).trackEvent("Billing", "Start", null, null);
        } else if (itemId == R.id.action_rate) {
            RatingDialog.with(this, MaterialIcons.md_camera)
                    .setLogger(logger)
                    .show();
            Analytics.getInstance(this).trackEvent("Promotion", "View", "Rating Dialog", null);
        } else if (itemId == R.id.action_facebook) {
            Intents.openFacebook(this);
            Analytics.getInstance(this).trackEvent("Promotion", "Launch", "Facebook", null);
        } else if (itemId == R.id.action_twitter) {
            Intents.openTwitter(this);
            Analytics.getInstance(this).trackEvent("Promotion", "Launch", "Twitter", null);
        } else if (itemId == R.id.action_invite) {
            Intent intent = new AppInviteInvitation.IntentBuilder(getString(R.string.invite_friends))
                    .setMessage(getString(R.string.you_have_to_try))
                    .setCallToActionText(getString(R.string.install))
                    .build();

            // startActivityForResult throws ActivityNotFoundException when nothing handles the
            // invite intent. In that case a plain share of the store link built from the package
            // name is offered instead, and the analytics event is sent either way.
            try {
                startActivityForResult(intent, 3);
            } catch (ActivityNotFoundException e) {
                logger.warn("App invite activity not found");
                Intents.share(this,
                        getString(R.string.best_screenshot_app),
                        "https://play.google.com/store/apps/details?id=" + getPackageName());
            }

            Analytics.getInstance(this).trackEvent("Promotion", "Launch", "App Invites", null);
        } else if (itemId == R.id.action_tutorial) {
            Intents.open(this, "https://www.youtube.com/watch?v=tA0wgY0sSds",
                    getString(R.string.watch_video_tutorial));
            Analytics.getInstance(this).trackEvent("Tutorial", "Launch", "App Video Tutorial", null);
        } else if (itemId == R.id.action_google_plus) {
            Intents.openGooglePlus(this);
            Analytics.getInstance(this).trackEvent("Promotion", "Launch", "Google+", null);
        } else if (itemId == R.id.action_translate) {
            // Both buttons get listeners that receive this activity. The dialog has no cancel
            // handler beyond these two.
            new AlertDialog.Builder(this)
                    .setIcon(new IconDrawable(this, MaterialIcons.md_translate))
                    .setTitle(getString(R.string.translate_this_app))
                    .setMessage(getString(R.string.do_you_want_to_translate))
                    .setPositiveButton(getString(android.R.string.yes), new TranslateYesListener(this))
                    .setNegativeButton(getString(android.R.string.no), new TranslateNoListener(this))
                    .create()
                    .show();
            Analytics.getInstance(this).trackEvent("Translation", "View", "Translation Dialog", null);
        } else if (itemId == R.id.action_licenses) {
            showLicenses();
            Analytics.getInstance(this).trackEvent("Licensing", "View", "License Dialog", null);
        } else {
            handled = false;
        }

        return handled;
    }

    private void initInHouseApps() {
        InHouseApps inHouseApps = (InHouseApps) findViewById(R.id.in_house_apps);
        // Starts hidden. The apps action in onOptionsItemSelected makes it visible before it
        // expands the sheet.
        inHouseApps.setVisibility(View.GONE);

        bottomSheetBehavior = BottomSheetBehavior.from(inHouseApps);
        // The callback gets both the activity and the sheet view, so it can act on either when the
        // sheet changes state.
        bottomSheetBehavior.setBottomSheetCallback(new AppsSheetCallback(this, inHouseApps));
    }

    private void initNavigationMenu() {
        // The selection listener receives this activity, so drawer clicks can be handled by
        // methods here.
        mNavigationView.setNavigationItemSelectedListener(new HomeMenuItemListener(this));

        Menu menu = mNavigationView.getMenu();

        MenuItem tutorial = menu.findItem(R.id.action_tutorial);
        tutorial.setIcon(new IconDrawable(this, MaterialIcons.md_ondemand_video)
                .colorRes(R.color.black));

        MenuItem removeAds = menu.findItem(R.id.action_remove_ads);
        // Unlike the other entries, this one is tinted with the primary text color and explicitly
        // made visible.
        removeAds.setIcon(new IconDrawable(this, MaterialIcons.md_attach_money)
                .colorRes(R.color.primary_text));
        removeAds.setVisible(true);

        MenuItem translate = menu.findItem(R.id.action_translate);
        translate.setIcon(new IconDrawable(this, MaterialIcons.md_translate)
                .colorRes(R.color.black));

        MenuItem feedback = menu.findItem(R.id.action_feedback);
        feedback.setIcon(new IconDrawable(this, MaterialIcons.md_feedback)
                .colorRes(R.color.black));

        MenuItem rate = menu.findItem(R.id.action_rate);
        rate.setIcon(new IconDrawable(this, MaterialIcons.md_rate_review)
                .colorRes(R.color.black));

        MenuItem invite = menu.findItem(R.id.action_invite);
        invite.setIcon(new IconDrawable(this, MaterialIcons.md_insert_invitation)
                .colorRes(R.color.black));

        MenuItem facebook = menu.findItem(R.id.action_facebook);
        facebook.setIcon(new IconDrawable(this, FontAwesomeIcons.fa_facebook)
                .colorRes(R.color.black));

        MenuItem twitter = menu.findItem(R.id.action_twitter);
        twitter.setIcon(new IconDrawable(this, FontAwesomeIcons.fa_twitter)
                .colorRes(R.color.black));

        MenuItem googlePlus = menu.findItem(R.id.action_google_plus);
        googlePlus.setIcon(new IconDrawable(this, FontAwesomeIcons.fa_google_plus)
                .colorRes(R.color.black));

        MenuItem licenses = menu.findItem(R.id.action_licenses);
        licenses.setIcon(new IconDrawable(this, FontAwesomeIcons.fa_legal)
                .colorRes(R.color.black));

        MenuItem favorite = menu.findItem(R.id.action_favorite);
        favorite.setIcon(new IconDrawable(this, MaterialIcons.md_favorite)
                .colorRes(R.color.black));

        // The header is added after the menu has been configured.
        initDrawerHeader();
    }

    private void initDrawerHeader() {
        // The +1 button is only shown when Google Play services are available.
        boolean available = GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(this) == 0;

        // Inflated with a null parent, so the header's root layout parameters are only resolved
        // once addHeaderView attaches it.
        View header = LayoutInflater.from(this).inflate(available
                ? R.layout.activity_home_drawer_header
                : R.layout.activity_home_drawer_header_wo_plus_button, null);
        if (available) {
            // Only the layout with the button contains this id, so the lookup is skipped otherwise
            // and plusOneButton stays null.
            plusOneButton = (PlusOneButton) header.findViewById(R.id.plus_one_button);
        }

        TextView appName = (TextView) header.findViewById(R.id.app_name);
        appName.setTypeface(Typefaces.appName(this));

        mNavigationView.addHeaderView(header);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        toolbar.setBackgroundColor(ThemeUtils.getThemeColor(this));

        // The toolbar must be registered before getSupportActionBar() is read below; it may still return null,
        // hence the check.
        setSupportActionBar(toolbar);

        // The toggle links the drawer to the toolbar's navigation icon, and the two strings
        // describe the open and closed states for accessibility. Adding it as a drawer listener
        // lets it follow the drawer's movement.
        drawerToggle =
                new android.support.v7.app.ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.navigation_drawer_open,
                        R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(drawerToggle);

        android.support.v7.app.ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeButtonEnabled(true);
        }
    }

    private void initViewPager() {
        HomePagerAdapter adapter = new HomePagerAdapter(this);
        mViewPager.setAdapter(adapter);

        // setupWithViewPager builds the tabs from the adapter's pages, so the adapter must be set
        // on the pager before this call.
        mTabLayout.setupWithViewPager(mViewPager);

        int white = android.support.v4.content.ContextCompat.getColor(this, R.color.white);
        // Math.round(127.5F) is 128, so unselected tab text is white at alpha 128 of 255, about
        // half opacity, while the selected text and the indicator stay fully white.
        int halfWhite = android.support.v4.graphics.ColorUtils.setAlphaComponent(white, Math.round(127.5F));

        mTabLayout.setSelectedTabIndicatorColor(white);
        mTabLayout.setTabTextColors(halfWhite, white);
    }

    private Notices createLicenseNotices() {
        Notices notices = new Notices();
        notices.addNotice(new Notice("Simple Crop View", "https://github.com/IsseiAoki/SimpleCropView",
                "Copyright (c) 2015 Issei Aoki", new de.psdev.licensesdialog.licenses.MITLicense()));
        notices.addNotice(new Notice("GPUImage for Android", "https://github.com/CyberAgent/android-gpuimage",
                "Copyright 2012 CyberAgent, Inc.", new de.psdev.licensesdialog.licenses.ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("Photo View", "https://github.com/chrisbanes/PhotoView",
                "Copyright 2011, 2012 Chris Banes", new de.psdev.licensesdialog.licenses.ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("Canvas View", "https://github.com/Korilakkuma/CanvasView",
                "Copyright (c) 2014 Tomohiro IKEDA (Korilakkuma)", new de.psdev.licensesdialog.licenses.MITLicense()));
        return notices;
    }

    private void showLicenses() {
        LicenseDialogs.show(this, createLicenseNotices());
    }

    @Override
    protected String getScreenName() {
        return "Home";
    }

    public void loadAdBanner() {
        // The ad-free flag from BillingActivity is passed to the builder, and the banner is placed
        // into R.id.ad_parent.
        adView = new AdBuilder(HomeActivity.this)
                .setAdUnitId(getString(R.string.banner_ad_home))
                .setAdFree(BillingActivity.isAdFree(HomeActivity.this))
                .setContainer(findViewById(R.id.ad_parent))
                .build();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the finished activity returned no intent, which is why the log uses
        // the literal "null" in that case.
        logger.debug(String.format("reqCode=%d, resultCode=%d, data=%s", requestCode, resultCode,
                data == null ? "null" : data.toString()));

        // Code 1 is the settings screen started from onOptionsItemSelected. restart() runs only on
        // RESULT_OK for codes 1 and 2.
        if (requestCode == 1 || requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                restart();
            }
        } else if (requestCode == 1000) {
            // For code 1000 the result code is ignored, and only a refresh event is published to
            // subscribers of the default EventBus.
            de.greenrobot.event.EventBus.getDefault().post(new OverlayRefreshEvent());
        }
    }

    // The first back press opens the drawer; leaving needs another press while it is open.
    @Override
    public void onBackPressed() {
        if (!mDrawerLayout.isDrawerOpen(mNavigationView)) {
            mDrawerLayout.openDrawer(mNavigationView);
            Toasts.show(this, getString(R.string.press_back_again_to_exit));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the change on so the toggle can refresh its state after a rotation or similar
        // configuration change.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Must come before the init calls, because they dereference the bound fields.
        ButterKnife.bind(HomeActivity.this);

        // showIfNeeded leaves it to the rating dialog whether to prompt on this launch, whereas
        // the drawer's rate entry always calls show().
        RatingDialog.with(this, MaterialIcons.md_camera)
                .setLogger(logger)
                .showIfNeeded();

        initToolbar();
        initViewPager();
        initNavigationMenu();
        initInHouseApps();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_activity, menu);

        MenuItem stacksMenu = menu.findItem(R.id.action_apps);
        stacksMenu.setIcon(new IconDrawable(this, MaterialCommunityIcons.mdi_gift)
                .colorRes(R.color.white)
                .actionBarSize());

        MenuItem settings = menu.findItem(R.id.action_settings);
        settings.setIcon(new IconDrawable(this, MaterialIcons.md_settings)
                .colorRes(R.color.white)
                .actionBarSize());

        // The items are inflated and tinted, and the superclass result decides whether the menu is
        // displayed.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // The ad is destroyed before the superclass teardown.
        if (adView != null) {
            adView.destroy();
        }

        if (mNavigationView != null) {
            mNavigationView = null;
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        int itemId = item.getItemId();

        if (itemId == R.id.action_apps) {
            // Expands the apps sheet when it is collapsed or hidden, hides it otherwise.
            int state = bottomSheetBehavior.getState();
            if (state == BottomSheetBehavior.STATE_COLLAPSED
                    || state == BottomSheetBehavior.STATE_HIDDEN) {
                // The sheet view starts as GONE, so it has to be made visible before the first
                // expansion, or the expanded sheet would not show.
                findViewById(R.id.in_house_apps).setVisibility(View.VISIBLE);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            } else {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        } else if (itemId == R.id.action_settings) {
            Intent intent = new Intent(HomeActivity.this, SettingsActivity.class);
            startActivityForResult(intent, 1);
            Analytics.getInstance(this).trackEvent("Settings", "View", "Settings", null);
        } else {
            // All other ids, including the home button, are left to the base activity.
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            // The ad is paused before the superclass pause, which is the reverse of onResume,
            // where it is resumed after.
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after state restore, so the toggle icon matches whether the drawer came back open.
        drawerToggle.syncState();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Empty arrays are logged as the text "null", and non-empty ones as list and array
        // strings.
        logger.debug(String.format("HomeActivity.onRequestPermissionsResult(): reqCode=%d, permissions=%s, grantResults=%s",
                requestCode, permissions.length == 0 ? "null" : Arrays.asList(permissions),
                grantResults.length == 0 ? "null" : Arrays.toString(grantResults)));

        // Only the first result is checked, so an empty array from a cancelled request posts
        // nothing. A grant is posted on the default EventBus as a PermissionRequest carrying the
        // first permission name and the request code.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            de.greenrobot.event.EventBus.getDefault().post(new PermissionRequest(permissions[0], requestCode));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (plusOneButton != null) {
            // Initialized on each resume with the app URL from Intents.getAppUrl.
            plusOneButton.initialize(Intents.getAppUrl(this), null);
            logger.debug("initialized plus one button");
        }

        if (adView != null) {
            adView.resume();
        }
    }
}
