/*
 * Loads and shows a landscape app-open ad according to stored settings: an on/off flag, an ad unit
 * id and a show frequency. fetchAd starts a load unless a usable ad is cached, and the load
 * callback stores the ad with its load time. showAdIfAvailable checks the flag, the current
 * activity's package and the frequency counter, then shows the cached ad or fetches one. The load
 * callback, the show callbacks and isAdAvailable share these fields and the inherited showingAd
 * flag.
 */
package com.nornelin.card.games.callbreak.ads;

import android.util.Log;

import com.nornelin.card.games.callbreak.CallBreakApp;
import com.nornelin.card.games.callbreak.data.prefrences.Storage;
import com.nornelin.card.games.callbreak.utils.LogUtil;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class MyAppOpenManager extends AppOpenManager {

  /**
   * Cached ad, set by the load callback and cleared once it is dismissed or fails to show.
   */
  private AppOpenAd appOpenAd;
  private long loadTime = 0;
  /**
   * Counts shows and skipped calls; it starts at zero, so the first call is never skipped by
   * frequency.
   */
  private int currentAdFrequency = 0;
  private long lastAdShownTime = 0;

  public MyAppOpenManager(CallBreakApp myApplication) {
    super(myApplication);
  }

  @Override
  public void fetchAd() {
    if(Storage.getInstance().getShowAppOpenAd() == 0 ){
      return;
    }

    if (isAdAvailable()) {
      return;
    }

    AppOpenAd.AppOpenAdLoadCallback loadCallback = createAdOpenLoadCallback();
    AdRequest request = getAdRequest();
    String adId = Storage.getInstance().getAppOpenAdId();
    AppOpenAd.load(myApplication, adId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_LANDSCAPE, loadCallback);

    LogUtil.debug(getClass(), "Loading app open ad.");
  }

  @Override
  public void showAdIfAvailable() {
    if(Storage.getInstance().getShowAppOpenAd() == 0 ){
      return;
    }

    if (currentActivity != null) {
      String currentActivityName = currentActivity.getClass().getCanonicalName();
      LogUtil.debug(getClass(), "Current Activity: " + currentActivityName);
      // Only activities in the app's views package may host the ad; other activities return before
      // the counter changes.
      if (!currentActivityName.startsWith("com.nornelin.card.games.callbreak.views")) {
        LogUtil.debug(getClass(), "Can't show ad on external activity.");
        return;
      }
    }

    int frequency = Storage.getInstance().getOpenAppAdFrequency();
    // With frequency 3, call one shows because the counter is 0 (counter becomes 1). Calls two and
    // three skip (counter 2, then 3). Call four shows because 3 % 3 is 0. A frequency of 0 turns
    // this check off.
    if (frequency != 0 && currentAdFrequency != 0 && currentAdFrequency % frequency != 0) {
      LogUtil.debug(getClass(), "Ad Frequency not matched: " + currentAdFrequency + "/" + frequency);
      currentAdFrequency++;
      return;
    }

    if (!showingAd && isAdAvailable()) {
      LogUtil.debug(getClass(), "Will show ad.");
      FullScreenContentCallback fullScreenContentCallback =
              new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                  // Set the reference to null so isAdAvailable() returns false.
                  appOpenAd = null;
                  showingAd = false;
                  fetchAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                  // An ad that could not show is dropped, so a new one is fetched.
                  appOpenAd = null;
                  fetchAd();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                  showingAd = true;
                }
              };
      appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
      appOpenAd.show(currentActivity);
      // Counted when show is requested; the else branch leaves the counter unchanged, so an
      // unavailable ad does not use a frequency slot.
      this.currentAdFrequency++;
      this.lastAdShownTime = new Date().getTime();
    } else {
      LogUtil.debug(getClass(), "Can not show ad. isShowingAd: " + showingAd + ", isAdAvailable: " + isAdAvailable());
      // fetchAd returns early while a usable ad is cached, so this loads only when there is none.
      fetchAd();
    }
  }

  private AppOpenAd.AppOpenAdLoadCallback createAdOpenLoadCallback() {
    return new AppOpenAd.AppOpenAdLoadCallback() {
      @Override
      public void onAdFailedToLoad(LoadAdError loadAdError) {
        // The cached ad is left untouched and no retry starts here; the next load waits for
        // another fetchAd call.
        super.onAdFailedToLoad(loadAdError);
        LogUtil.debug(MyAppOpenManager.this.getClass(), "Failed to load ad: " + loadAdError.getMessage());
        Log.d("AdHandler","AppOpen Ad failed to load");
      }

      @Override
      public void onAdLoaded(AppOpenAd ad) {
        super.onAdLoaded(ad);
        appOpenAd = ad;
        // Epoch milliseconds, which isAdAvailable checks for freshness.
        loadTime = (new Date()).getTime();
        LogUtil.debug(MyAppOpenManager.this.getClass(), "App Open Ad Loaded");
        Log.d("AdHandler","AppOpen Ad loaded");
      }
    };
  }

  @Override
  protected AdRequest getAdRequest() {
    return new AdRequest.Builder().build();
  }

  /** Check if ad exists and can be shown. */
  @Override
  public boolean isAdAvailable() {
    // Both a cached ad and the parent class's check on loadTime must pass.
    return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(loadTime);
  }
}
