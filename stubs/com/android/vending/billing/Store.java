package com.android.vending.billing;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Play Store's in-app billing, which cannot be reached here. It answers
 * unpaid for every product. Only a test's own call to {@link #setPurchased} records a purchase;
 * nothing in the app calls it.
 */
public final class Store {

    private static final Set<String> purchased = new HashSet<>();

    private Store() {
    }

    /** Whether the product was bought; false unless a test said otherwise. */
    public static boolean isPurchased(Context context, String productId) {
        return purchased.contains(productId);
    }

    /** Asks to buy the product and returns whether it is bought: this stand-in sells nothing. */
    public static boolean purchase(Context context, String productId) {
        return isPurchased(context, productId);
    }

    /** For tests only. */
    public static void setPurchased(String productId, boolean value) {
        if (value) {
            purchased.add(productId);
        } else {
            purchased.remove(productId);
        }
    }
}
