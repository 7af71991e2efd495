/*
 * Reports a native ad load as the loaded ad or an error code.
 */
package com.nornelin.card.games.callbreak.callbacks;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public interface NativeAdsCallback {
    void onAdLoaded(UnifiedNativeAd nativeAd);
    void onAdFailed(int errorCode);
}
