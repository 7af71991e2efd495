package com.google.android.gms.ads.formats;

/**
 * Stand-in for the ads SDK's UnifiedNativeAd: a type only; no native ad is ever made here.
 */
public interface UnifiedNativeAd {
}
