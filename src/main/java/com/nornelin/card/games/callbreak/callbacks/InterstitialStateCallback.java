/*
 * Reports an interstitial ad loading, failing with a code, or exiting.
 */
package com.nornelin.card.games.callbreak.callbacks;

public interface InterstitialStateCallback {
    void onLoaded();
    void onFailed(int errCode);
    void onExit();
}
