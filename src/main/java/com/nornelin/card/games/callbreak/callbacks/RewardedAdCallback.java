/*
 * Reports each stage of a rewarded ad: loading, loaded, no fill, started, reward earned and
 * closed.
 */
package com.nornelin.card.games.callbreak.callbacks;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface RewardedAdCallback {
    void onRewarded(RewardItem rewardItem);
    void onRewardedVideoStarted();
    void onAdNotLoaded();
    void onAdLoading();
    void onLoaded();
    void onClosed();
    void onNoFill();
}
