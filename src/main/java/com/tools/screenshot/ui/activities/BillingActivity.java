package com.tools.screenshot.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.android.vending.billing.Store;
import com.taltato.tools.capturescreenplus.R;

/**
 * The purchase screen for removing ads. It asks the store; a purchase ends the screen with
 * RESULT_OK, so that the caller restarts without ads.
 */
public class BillingActivity extends ab.galtarex.ui.activities.BaseActivity {

    static final String PRODUCT_REMOVE_ADS = "remove_ads";
    static final String EXTRA_PURCHASE = "EXTRA_PURCHASE";

    /** Opens the screen for result; with purchase true it asks the store at once. */
    public static void start(Activity activity, boolean purchase, int requestCode) {
        Intent intent = new Intent(activity, BillingActivity.class);
        intent.putExtra(EXTRA_PURCHASE, purchase);
        activity.startActivityForResult(intent, requestCode);
    }

    public static boolean isAdFree(Context context) {
        return Store.isPurchased(context, PRODUCT_REMOVE_ADS);
    }

    @Override
    protected String getScreenName() {
        return "Billing";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing);
        findViewById(R.id.btn_buy).setOnClickListener(new BuyClickListener(this));
        if (getIntent().getBooleanExtra(EXTRA_PURCHASE, false)) {
            purchase();
        }
    }

    final void purchase() {
        if (Store.purchase(this, PRODUCT_REMOVE_ADS)) {
            setResult(RESULT_OK);
            finish();
        } else {
            ((TextView) findViewById(R.id.tv_billing_status)).setText(R.string.not_purchased);
        }
    }
}
