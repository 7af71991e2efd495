package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for the ads SDK's RewardItem: a type only; no reward is ever given here.
 */
public interface RewardItem {
}
