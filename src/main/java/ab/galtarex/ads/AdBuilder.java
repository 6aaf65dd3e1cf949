/*
 * Fluent builder for one banner: the setters only store options, and build() does all the work,
 * either hiding the container for an ad-free user or creating the AdView, attaching it and
 * starting its load. Setters must be called before build(), and each build() makes a new AdView.
 */
package ab.galtarex.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.taltato.common.util.AdRequestHelper;

/**
 * Builds a banner ad view and asks it to load. With a container, the banner goes into it, and
 * an ad-free user gets no banner and a hidden container.
 */
public class AdBuilder {

    private final Activity activity;
    private String adUnitId;
    private boolean adFree;
    private View container;
    private ViewGroup.LayoutParams layoutParams;
    /**
     * The standard banner size applies when setAdSize is never called.
     */
    private AdSize adSize = AdSize.BANNER;

    public AdBuilder(Activity activity) {
        this.activity = activity;
    }

    public AdBuilder setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    public AdBuilder setAdFree(boolean adFree) {
        this.adFree = adFree;
        return this;
    }

    public AdBuilder setContainer(View container) {
        this.container = container;
        return this;
    }

    public AdBuilder setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
        return this;
    }

    public AdBuilder setAdSize(AdSize adSize) {
        this.adSize = adSize;
        return this;
    }

    /** The banner, or null for an ad-free user. */
    public AdView build() {
        // Ad-free wins over every other option: no AdView is made and nothing is loaded.
        if (adFree) {
            if (container != null) {
                container.setVisibility(View.GONE);
            }
            return null;
        }

        AdView adView = new AdView(activity);
        adView.setAdSize(adSize);
        if (adUnitId != null) {
            adView.setAdUnitId(adUnitId);
        }
        if (layoutParams != null) {
            adView.setLayoutParams(layoutParams);
        }
        // Only a ViewGroup container receives the banner; a plain View container is neither filled
        // nor shown, and with no container the caller must attach the returned view. VISIBLE is
        // set again because an earlier ad-free build may have hidden the same container.
        if (container instanceof ViewGroup) {
            ((ViewGroup) container).addView(adView);
            container.setVisibility(View.VISIBLE);
        }
        // The load starts right away, so size, id and layout params must be set before this point;
        // the request goes through AdRequestHelper.configure first.
        adView.loadAd(AdRequestHelper.configure(new AdRequest.Builder()).build());
        return adView;
    }
}
