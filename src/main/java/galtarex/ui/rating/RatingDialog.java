/*
 * Builds a rating card inside an AlertDialog, with five star icons, a rate button and a hidden
 * later button, and uses the stored preferences to decide when to show it. with, setLogger,
 * showAfterDays and everyDays return the instance, so calls can be chained before showIfNeeded.
 * Tapping a star recolors every star through setRating. The rate button sends low ratings to
 * feedback and high ratings to the store page, and scheduleLater pushes the next showing out by
 * the stored interval. Once a rating is acted on, PREF_SHOW_AFTER becomes Long.MAX_VALUE and
 * showIfNeeded stops showing the dialog.
 */
package galtarex.ui.rating;

import ab.galtarex.Colors;
import ab.galtarex.Ids;
import ab.galtarex.Layouts;
import ab.galtarex.Strings;
import com.tools.screenshot.logging.Logger;
import ab.galtarex.prefs.PrefUtils;
import ab.galtarex.utils.Analytics;
import ab.galtarex.utils.Intents;
import ab.galtarex.util.Typefaces;
import ab.galtarex.util.ViewUtils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;

import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.joanzapata.iconify.Icon;
import com.joanzapata.iconify.IconDrawable;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Rating prompt driven by two preferences. PREF_SHOW_AFTER is an epoch-millisecond time before
 * which the prompt stays silent: 0 means unset, and Long.MAX_VALUE means never again. PREF_INTERVAL is
 * the delay in milliseconds added when the user picks later.
 */
public class RatingDialog {

    /**
     * context, dialog and stars are package-visible so the click listeners in this package can
     * reach them.
     */
    Context context;
    AlertDialog dialog;
    /**
     * Current star count: 0 until setRating runs, then 1 to 5. RateClickListener reads it.
     */
    int stars;
    private FrameLayout iconBg;
    private Button rateButton;
    private Button laterButton;
    private ImageView[] starViews;
    /**
     * Optional; every log call checks it for null first.
     */
    private Logger callback;

    public RatingDialog(Context context, Icon icon) {
        this.context = context;

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.context);

        View view = LayoutInflater.from(context).inflate(Layouts.card_rating, null);
        CardView cardView = (CardView) view;
        cardView.setUseCompatPadding(false);

        //setup icon view
        iconBg = (FrameLayout) view.findViewById(Ids.icon_bg);
        // With no icon the background frame is hidden, but tintStars still applies its tint.
        if (icon != null) {
            iconBg.setVisibility(View.VISIBLE);
            View iconView = view.findViewById(Ids.iv_icon);
            Drawable iconDrawable = new IconDrawable(this.context, icon).colorRes(Colors.white);
            ((ImageView)iconView).setImageDrawable(iconDrawable);
        } else {
            iconBg.setVisibility(View.GONE);
        }

        //set up stars
        starViews = new ImageView[5];

        // Each listener carries the star's 1-based value while the array is 0-based, so star n is
        // at index n-1.
        starViews[0] = (ImageView)view.findViewById(Ids.iv_rating_1);
        starViews[0].setImageDrawable(new IconDrawable(this.context, com.joanzapata.iconify.fonts.MaterialIcons.md_star_border));
        starViews[0].setOnClickListener(new StarClickListener(this, 1));

        starViews[1] = (ImageView)view.findViewById(Ids.iv_rating_2);
        starViews[1].setImageDrawable(new IconDrawable(this.context, com.joanzapata.iconify.fonts.MaterialIcons.md_star_border));
        starViews[1].setOnClickListener(new StarClickListener(this, 2));

        starViews[2] = (ImageView)view.findViewById(Ids.iv_rating_3);
        starViews[2].setImageDrawable(new IconDrawable(this.context, com.joanzapata.iconify.fonts.MaterialIcons.md_star_border));
        starViews[2].setOnClickListener(new StarClickListener(this, 3));

        starViews[3] = (ImageView)view.findViewById(Ids.iv_rating_4);
        starViews[3].setImageDrawable(new IconDrawable(this.context, com.joanzapata.iconify.fonts.MaterialIcons.md_star_border));
        starViews[3].setOnClickListener(new StarClickListener(this, 4));

        starViews[4] = (ImageView)view.findViewById(Ids.iv_rating_5);
        starViews[4].setImageDrawable(new IconDrawable(this.context, com.joanzapata.iconify.fonts.MaterialIcons.md_star_border));
        starViews[4].setOnClickListener(new StarClickListener(this, 5));

        rateButton = (Button)view.findViewById(Ids.btn_rate);
        rateButton.setTypeface(Typefaces.primary(this.context));
        rateButton.setOnClickListener(new RateClickListener(this));

        laterButton = (Button)view.findViewById(Ids.btn_later);
        laterButton.setTypeface(Typefaces.secondary(this.context));
        // Hidden here. Only showIfNeeded reveals it and wires its listener, so calling show
        // directly offers no later option.
        laterButton.setVisibility(View.GONE);

        dialogBuilder.setView(view);
        dialog = dialogBuilder.create();

    }

    /**
     * Colors one star, and the icon background, by the whole rating rather than by the star's
     * position: 1 or 2 red_dark, 3 deep_orange_dark, 4 or 5 green_dark. Any other count, including
     * 0, throws, so setRating must only receive 1 to 5.
     */
    private void tintStars(ImageView iv, int stars) {
        IconDrawable starDrawable = (IconDrawable)iv.getDrawable();
        int color = 0;
        switch (stars) {
            case 1:
            case 2:
                color = android.support.v4.content.ContextCompat.getColor(context, Colors.red_dark);
                break;
            case 3:
                color = android.support.v4.content.ContextCompat.getColor(context, Colors.deep_orange_dark);
                break;
            case 4:
            case 5:
                color = android.support.v4.content.ContextCompat.getColor(context, Colors.green_dark);
                break;
            default:
                throw new UnsupportedOperationException(String.format("Unsupported number of stars=%d specified", stars));
        }
        // Changes the drawable already on the view, which is why setRating installs a new drawable
        // before each call.
        starDrawable.color(color);
        ViewUtils.setBackgroundTint(iconBg, color);
    }

    /**
     * Sets PREF_SHOW_AFTER to now plus PREF_INTERVAL. If no interval is stored, it first stores a
     * 10-day default through everyDays and calls itself again, and that second pass sees the
     * nonzero value. With an interval of 864000000 ms (10 days) at time T, the next showing is at
     * T + 864000000.
     */
    final void scheduleLater() {
        long interval = PrefUtils.get(context, "PREF_INTERVAL", 0L);
        if (interval == 0) {
            everyDays(10);
            scheduleLater();
        } else {
            long alarmStart = Calendar.getInstance().getTimeInMillis() + interval;
            PrefUtils.put(context, "PREF_SHOW_AFTER", alarmStart);

            Analytics analytics = Analytics.getInstance(context);
            analytics.trackEvent(
                    "Rating",
                    "Later",null, null);
        }
    }

    /**
     * Fills the first n stars and outlines the rest, replacing every drawable before tinting so
     * each star gets the color for n. For example, n=3 gives three filled and two outlined stars,
     * all in deep_orange_dark.
     */
    final void setRating(int stars) {
        for (int i = 0; i < 5; i++) {
            if (i < stars)
                starViews[i].setImageDrawable(new IconDrawable(context, com.joanzapata.iconify.fonts.MaterialIcons.md_star));
            else
                starViews[i].setImageDrawable(new IconDrawable(context, com.joanzapata.iconify.fonts.MaterialIcons.md_star_border));
            tintStars(starViews[i], stars);
        }
        // Stored only after tinting, so an invalid count throws before the field changes.
        this.stars = stars;
    }

    /**
     * Ratings 1 to 3 open feedback, 4 or 5 open the store page, and any other value opens neither.
     * In every case PREF_SHOW_AFTER becomes Long.MAX_VALUE, so the now < showAfter check in
     * showIfNeeded keeps the dialog hidden from then on.
     */
    final void onRatingChosen(int stars) {
        switch (stars) {
            case 1:
            case 2:
            case 3:
                Intents.sendFeedback(context);
                break;
            case 4:
            case 5:
                Intents.openStorePage(context, context.getPackageName(), context.getString(Strings.rate_this_app));
                break;
        }
        PrefUtils.put(context, "PREF_SHOW_AFTER", Long.MAX_VALUE);
    }

    /**
     * Sets the first eligible time only while PREF_SHOW_AFTER is still 0; once any time is stored,
     * later calls leave it alone. For example, noOfDays=3 at time T stores T + 259200000.
     */
    public RatingDialog showAfterDays(int noOfDays) {
        long showAfter = PrefUtils.get(context, "PREF_SHOW_AFTER", 0L);
        if (showAfter == 0L) {
            //was not initialized
            showAfter = Calendar.getInstance().getTimeInMillis() + TimeUnit.DAYS.toMillis(noOfDays);
            PrefUtils.put(context, "PREF_SHOW_AFTER", showAfter);
            if (callback != null)
                callback.log(String.format("showAfter(): called for first time setting showAfter"));
        } else {
            //has been initialized
            if (callback != null)
                callback.log(String.format("showAfter(): was not called for first time, not touching anything"));
        }

        return this;
    }

    public RatingDialog setLogger(Logger callback) {
        this.callback = callback;
        return this;
    }

    /**
     * On the first call, with nothing stored, it only schedules a showing 10 days out and returns
     * without showing. On later calls it shows the dialog once now reaches the stored time,
     * enabling the later button first; with Long.MAX_VALUE stored it never shows.
     */
    public void showIfNeeded() {
        long showAfter = PrefUtils.get(context, "PREF_SHOW_AFTER", 0L);
        if (showAfter == 0L) {
            //was not initialized
            if (callback != null)
                callback.log(String.format("show(): showAfter not set setting it to %d days", 10));

            //default to 10 days
            showAfterDays(10);
        } else {
            //has been initialized
            long now = Calendar.getInstance().getTimeInMillis();
            if (now < showAfter) {
                if (callback != null)
                    callback.log("now=%s < showAfter=%s, hence not showing rating dialog", new Date(now), new Date(showAfter));
                return;
            }

            laterButton.setOnClickListener(new LaterClickListener(this));
            laterButton.setVisibility(View.VISIBLE);
            show();
        }
    }

    /**
     * Stores the later-interval in milliseconds only when none is stored; for example, noOfDays=7
     * stores 604800000. Once an interval is set, other values are ignored.
     */
    public RatingDialog everyDays(int noOfDays) {
        long every = PrefUtils.get(context, "PREF_INTERVAL", 0L);
        if (every == 0L) {
            //was not initialized
            every = TimeUnit.DAYS.toMillis(noOfDays);
            PrefUtils.put(context, "PREF_INTERVAL", every);
            if (callback != null)
                callback.log(String.format("every(): called for first time setting noOfDays=%d, every=%d", noOfDays, every));
        } else {
            //has been initialized
            if (callback != null)
                callback.log(String.format("showAfter(): was not called for first time, not touching anything"));
        }
        return this;
    }

    /**
     * Resets the display to five stars, so stars is 5 unless the user taps a different star before
     * rating.
     */
    public void show() {
        setRating(5);
        dialog.show();
    }

    /**
     * Static entry point that only constructs the dialog; nothing is shown until show or
     * showIfNeeded is called.
     */
    public static RatingDialog with(Context context, Icon icon) {
        return new RatingDialog(context, icon);
    }
}
