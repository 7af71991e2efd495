package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's AdListener: the banner's events, each empty until overridden.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
