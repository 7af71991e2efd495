package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's FullScreenContentCallback: the events of a full-screen ad, each
 * empty until overridden.
 */
public abstract class FullScreenContentCallback {
    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
