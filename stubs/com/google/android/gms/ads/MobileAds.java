package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ads SDK's MobileAds: there is nothing to initialize here.
 */
public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
    }
}
