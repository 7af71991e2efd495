/*
 * Process-wide holder for three interstitial ad slots (game start, round, home screen) and a
 * factory for the adaptive banner, all tied to one weakly held activity. Each slot is filled by
 * its load method only when empty, using the unit ID from Storage, and the load time is recorded.
 * A show method displays AdBreakDialog, attaches content callbacks, then after a short delay
 * dismisses the dialog and shows the ad; a dismissal or a failed show empties the slot and starts
 * a new load. checkAdExpiry drops and reloads stale slots, and clearAdHandler resets everything,
 * including the singleton.
 */
package com.nornelin.card.games.callbreak.ads;

import android.app.Activity;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import androidx.annotation.NonNull;

import com.nornelin.card.games.callbreak.R;
import com.nornelin.card.games.callbreak.callbacks.InterstitialStateCallback;
import com.nornelin.card.games.callbreak.data.prefrences.Storage;
import com.nornelin.card.games.callbreak.utils.AdBreakDialog;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.lang.ref.WeakReference;
import java.util.Date;

public class AdHandler {
    /**
     * Milliseconds between showing AdBreakDialog and the delayed task that dismisses it and shows
     * the ad; used by all three show methods.
     */
    private final int AD_BREAK_DELAY = 200;
    /**
     * Shared instance; clearAdHandler sets it back to null so the next getInstance builds a new
     * one.
     */
    private static AdHandler singleTonInstance = null;
    private InterstitialAd interstitialGameStart;
    private InterstitialAd interstitialRound;
    private InterstitialAd interstitialHomeScreen;
    public static final String TAG = "AdHandler";
    /**
     * Held weakly so the handler does not keep a finished activity alive; getActivity returns null
     * once the activity is collected or after clearAdHandler.
     */
    private WeakReference<Activity> mActivity;
    /**
     * Epoch milliseconds when each slot was last filled; checkAdExpiry treats 0 as not timed and
     * resets a field to 0 when it drops that ad.
     */
    private long interstitialGameStartLoadTime, interstitialHomeScreenLoadTime, interstitialRoundLoadTime;
    /**
     * JSON text listing the ad unit IDs by short key; the typed constants below hold the same
     * values.
     */
    public static final Object GOOGLE_ADS = "{\n" +
            "   \"app_id\":\"ca-app-pub-0000000000000000~0000000000\",\n" +
            "   \"i_ex\":\"ca-app-pub-0000000000000000/0000000001\",\n" +
            "   \"i_hm\":\"ca-app-pub-0000000000000000/0000000002\",\n" +
            "   \"i_gr\":\"ca-app-pub-0000000000000000/0000000003\",\n" +
            "   \"i_gs\":\"ca-app-pub-0000000000000000/0000000004\",\n" +
            "   \"b_ad\":\"ca-app-pub-0000000000000000/0000000005\",\n" +
            "   \"b_rt\":\"ca-app-pub-0000000000000000/0000000006\",\n" +
            "   \"appOpenAdId\":\"ca-app-pub-0000000000000000/0000000007\"\n" +
            "}";

    public static final String APP_ID = "ca-app-pub-0000000000000000~0000000000";
    public static final String INTERSTITIAL_EXIT_SCREEN_AD_ID = "ca-app-pub-0000000000000000/0000000001";
    public static final String INTERSTITIAL_HOME_SCREEN_AD_ID = "ca-app-pub-0000000000000000/0000000002";
    public static final String INTERSTITIAL_LEVEL_3_AD_ID = "ca-app-pub-0000000000000000/0000000003";
    public static final String INTERSTITIAL_GAME_START_AD_ID = "ca-app-pub-0000000000000000/0000000004";
    public static final String GLOBAL_BANNER_AD = "ca-app-pub-0000000000000000/0000000005";
    public static final String EXIT_SCREEN_RECT_AD = "ca-app-pub-0000000000000000/0000000006";
    public static final String APP_OPEN_AD_ID = "ca-app-pub-0000000000000000/0000000007";
    private static final int AD_NO_FILL = 3;

    /**
     * Private, so instances come only from getInstance.
     */
    private AdHandler(WeakReference<Activity> mActivity) {
        this.mActivity = mActivity;
        addTestDevices();
    }

    /**
     * The activity is stored only when the instance is first created; later calls return the
     * existing handler with its original weak reference, even if a different activity is passed.
     * Call clearAdHandler first to bind a new activity.
     */
    public static AdHandler getInstance(Activity mActivity) {
        WeakReference<Activity> activityWeakReference = new WeakReference<>(mActivity);
        if (singleTonInstance == null) {
            singleTonInstance = new AdHandler(activityWeakReference);
        }
        return singleTonInstance;
    }

    /**
     * Returns null when no reference is set or the activity was collected; the load methods return
     * early in that case.
     */
    private Activity getActivity() {
        if (mActivity != null) {
            return mActivity.get();
        } else {
            return null;
        }
    }

    /**
     * Starts a request for each of the three slots; each load skips a slot that already holds an
     * ad, so calling this again only refills empty ones.
     */
    public void initInterstitial() {
        if (getActivity() == null) {
            return;
        }

        loadInterstitialGameStartAd();
        loadInterstitialRoundAd();
        loadInterstitialHomeAd();
    }

    /**
     * With no ad or no activity, onExit is called at once. Otherwise the dialog shows, callbacks
     * are attached and the ad is shown after AD_BREAK_DELAY; onExit then fires on dismissal, on a
     * failed show or on an exception in the delayed task, and removeAdsCallback.onClose fires only
     * on dismissal.
     */
    public void showGameStartInterstitial(InterstitialStateCallback interstitialStateCallback, RemoveAdsCallback removeAdsCallback) {
        if (interstitialGameStart == null || getActivity() == null) {
            printLogs("game start Interstitial null");
            if (interstitialStateCallback != null)
                interstitialStateCallback.onExit();
        } else {
            // The dialog covers the gap until the delayed show runs.
            AdBreakDialog.getInstance().showDialog(getActivity());
            // Callbacks are attached before show is called, so the first content events already
            // reach them.
            interstitialGameStart.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    // The slot is emptied before the reload because loadInterstitialGameStartAd
                    // only requests into an empty slot.
                    interstitialGameStart = null;
                    if (interstitialStateCallback != null) {
                        interstitialStateCallback.onExit();
                    }
                    if (removeAdsCallback != null) {
                        removeAdsCallback.onClose();
                    }
                    loadInterstitialGameStartAd();
                    printLogs("Interstitial game start on Ad Dismissed Full Screen Content");
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    // An ad that could not show is spent: the caller goes on and a new one loads.
                    interstitialGameStart = null;
                    if (interstitialStateCallback != null) {
                        interstitialStateCallback.onExit();
                    }
                    loadInterstitialGameStartAd();
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    // The slot empties as soon as the ad appears, so a second show call in the
                    // meantime finds no ad; the reload waits for dismissal.
                    interstitialGameStart = null;
                    printLogs("GameStart Log on ad showed full screen content");
                }
            });

            if (getActivity() != null) {
                // new Handler() binds to the calling thread's looper, so this method must run on a
                // thread that has one, normally the main thread.
                new Handler()
                        .postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    AdBreakDialog.getInstance().dismissDialog();
                                    // Checked again because the slot may have been emptied during
                                    // the delay, for example by checkAdExpiry or clearAdHandler;
                                    // the caller then goes on without an ad.
                                    if (interstitialGameStart != null)
                                        interstitialGameStart.show(getActivity());
                                    else if (interstitialStateCallback != null)
                                        interstitialStateCallback.onExit();
                                    printLogs("Interstitial game start showing");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    FirebaseCrashlytics.getInstance().recordException(e);
                                    if (interstitialStateCallback != null)
                                        interstitialStateCallback.onExit();
                                }
                            }
                        }, AD_BREAK_DELAY);
            } else {
                // The activity was lost after the first check: the caller goes on without an ad,
                // and the reload returns early for as long as no activity is held.
                printLogs("interstitial ad get activity is null GameStart ");
                if (interstitialStateCallback != null)
                    interstitialStateCallback.onExit();
                loadInterstitialGameStartAd();
            }
        }

    }

    /**
     * With no loaded round ad, onExit fires at once so the caller can carry on.
     */
    public void showInterstitialRound(InterstitialStateCallback interstitialStateCallback, RemoveAdsCallback removeAdsCallback) {
        if (interstitialRound == null) {
            if (interstitialStateCallback != null)
                interstitialStateCallback.onExit();
        } else {
            AdBreakDialog.getInstance().showDialog(getActivity());

            interstitialRound.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    printLogs("interstitialRound on Ad Dismissed");
                    // In this flow the reload is requested before onExit and onClose run, the
                    // reverse of the game start order.
                    interstitialRound = null;
                    loadInterstitialRoundAd();
                    if (interstitialStateCallback != null) {
                        interstitialStateCallback.onExit();
                    }
                    if (removeAdsCallback != null) {
                        removeAdsCallback.onClose();
                    }
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    interstitialRound = null;
                    printLogs("Interstitial round onAdShowed");
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    interstitialRound = null;
                    loadInterstitialRoundAd();
                    if (interstitialStateCallback != null) {
                        interstitialStateCallback.onExit();
                    }
                }
            });
            if (getActivity() != null) {
                new Handler()
                        .postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    AdBreakDialog.getInstance().dismissDialog();
                                    // Same check as in the game start flow: if expiry or clearing
                                    // emptied the slot during the delay, onExit is called instead
                                    // of showing.
                                    if (interstitialRound != null)
                                        interstitialRound.show(getActivity());
                                    else if (interstitialStateCallback != null)
                                        interstitialStateCallback.onExit();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    FirebaseCrashlytics.getInstance().recordException(e);
                                    if (interstitialStateCallback != null)
                                        interstitialStateCallback.onExit();
                                }
                            }
                        }, AD_BREAK_DELAY);
            } else {
                // No activity at show time: the caller is released without an ad, and no reload is
                // requested from this branch.
                printLogs("inte round get Activiyt null");
                if (interstitialStateCallback != null)
                    interstitialStateCallback.onExit();
            }
        }
    }

    /**
     * Follows the same dialog, delay and callback pattern. Callers get onExit only through the
     * ad's content callbacks; when no ad or no activity is present, the method does nothing.
     */
    public void showInterstitialHomeScreen(InterstitialStateCallback interstitialStateCallback, RemoveAdsCallback removeAdsCallback) {
        if (interstitialHomeScreen == null || getActivity() == null) {

        } else {
            AdBreakDialog.getInstance().showDialog(getActivity());

            interstitialHomeScreen.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    interstitialHomeScreen = null;
                    printLogs("interstitial home screen on dismissed");
                    loadInterstitialHomeAd();
                    if (interstitialStateCallback != null) {
                        interstitialStateCallback.onExit();
                    }
                    if (removeAdsCallback != null) {
                        removeAdsCallback.onClose();
                    }
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    interstitialHomeScreen = null;
                    printLogs("interHomeScreen on AdShowed");
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    interstitialHomeScreen = null;
                    loadInterstitialHomeAd();
                    if (interstitialStateCallback != null) {
                        interstitialStateCallback.onExit();
                    }
                }
            });
            if (getActivity() != null) {
                new Handler()
                        .postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    AdBreakDialog.getInstance().dismissDialog();
                                    if (interstitialHomeScreen != null)
                                        interstitialHomeScreen.show(getActivity());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    FirebaseCrashlytics.getInstance().recordException(e);
                                }
                            }
                        }, AD_BREAK_DELAY);
            }
        }
    }

    private void addTestDevices() {

    }

    private void loadInterstitialExitAd() {

    }

    public void showInterstitialExitScreen(InterstitialStateCallback interstitialStateCallback, RemoveAdsCallback removeAdsCallback) {

    }

    /**
     * Requests a game start ad only when the slot is empty and an activity is held, reading the
     * unit ID from Storage at request time. On success the ad and its load time are stored; on
     * failure the slot stays null until a later load call.
     */
    private void loadInterstitialGameStartAd() {
        if (interstitialGameStart == null) {
            if (getActivity() == null) {
                return;
            }
            InterstitialAd.load(getActivity(), Storage.getInstance().getInterstitialGameStartAdId(), getAdRequest(), new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            interstitialGameStart = interstitialAd;
                            printLogs("interstitialGameStart onAdLoaded");
                            // Read by checkAdExpiry to decide when this ad is too old to keep.
                            interstitialGameStartLoadTime = new Date().getTime();
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            printLogs("interstitialGameStart onAdFailedToLoad");
                            interstitialGameStart = null;
                        }
                    }
            );
        }
    }

    /**
     * Same pattern as the game start load, for the round slot and its Storage ID.
     */
    private void loadInterstitialRoundAd() {
        if (interstitialRound == null) {
            if (getActivity() == null) {
                return;
            }
            InterstitialAd.load(getActivity(), Storage.getInstance().getInterstitialRoundAdId(), getAdRequest(), new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            interstitialRound = interstitialAd;
                            printLogs("interstitialRound onAdLoaded");
                            interstitialRoundLoadTime = new Date().getTime();
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            printLogs("interstitialRound onAdFailedToLoad");
                            interstitialRound = null;
                        }
                    }
            );
        }
    }

    /**
     * Same pattern again, for the home screen slot and its Storage ID.
     */
    private void loadInterstitialHomeAd() {
        if (interstitialHomeScreen == null) {
            if (getActivity() == null) {
                return;
            }
            InterstitialAd.load(getActivity(), Storage.getInstance().getInterstitialHomeScreenAdId(), getAdRequest(), new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            interstitialHomeScreen = interstitialAd;
                            printLogs("interstitialHomeScreen onAdLoaded");
                            interstitialHomeScreenLoadTime = new Date().getTime();
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            printLogs("interstitialHomeScreen onAdFailedToLoad");
                            interstitialHomeScreen = null;
                        }
                    });
        }
    }

    /**
     * Each load gets a fresh request built with default settings.
     */
    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Builds a banner view sized for the current orientation, starts loading it and returns it for
     * the caller to add to a layout; returns null when no activity is held. The inner listener
     * logs each event and forwards closed, failed, opened and loaded to the caller's listener,
     * which may be null.
     */
    public AdView loadGlobalAdaptiveBannerAd(final AdListener adListener) {
        Activity activity = getActivity();
        if (activity != null) {
            AdView adView = new AdView(activity);
            adView.setAdSize(getGameScreenAdSize(adView));
            adView.setAdUnitId(Storage.getInstance().getGlobalAdaptiveBannerAdId());
            AdRequest adRequest = getAdRequest();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    printLogs("Adaptive Banner onAdClosed");

                    if (adListener != null) {
                        adListener.onAdClosed();
                    }
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    printLogs("Adaptive Banner onAdFailedToLoad");

                    if (adListener != null) {
                        adListener.onAdFailedToLoad(loadAdError);
                    }
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    printLogs("Adaptive Banner onAdOpened");

                    if (adListener != null) {
                        adListener.onAdOpened();
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    printLogs("Adaptive Banner onAdLoaded");

                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                }
            });
            printLogs("Adaptive Banner Ad Req");
            return adView;
        } else {
            return null;
        }

    }

    /**
     * Converts the dimension resource from pixels back to dp for the adaptive size API. With
     * density 2.0, a 520 px dimension gives 520 / 2 = 260 dp, and 525 px gives 262 after the int
     * cast truncates 262.5. The SDK then picks the banner height for that width in the current
     * orientation.
     */
    private AdSize getGameScreenAdSize(AdView adView) {
        Activity activity = getActivity();
        // Needs a held activity; the only caller, loadGlobalAdaptiveBannerAd, checks for one
        // first.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adView.getResources().getDimension(R.dimen.dp260);

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);

    }

    /**
     * Writes a debug line under TAG, with the message prefixed by a space.
     */
    public static void printLogs(String message) {
        Log.d(TAG, " " + message);
    }

    /**
     * Drops all three ads, the activity reference and the singleton. After this the old instance's
     * load methods return early, and the next getInstance creates a new handler bound to the
     * activity it is given.
     */
    public void clearAdHandler() {
        interstitialGameStart = null;
        interstitialRound = null;
        interstitialHomeScreen = null;
        mActivity = null;
        singleTonInstance = null;
    }

    /**
     * The current time is read once, then the three slots are checked 50, 100 and 150 ms later on
     * the calling thread's looper. A slot is dropped and reloaded once its age reaches the Storage
     * expiry: with an expiry of 3,600,000 ms, an ad loaded 3,700,000 ms before the call is
     * cleared, while one loaded 1,000 ms before is kept.
     */
    public void checkAdExpiry() {
        final long now = new Date().getTime();
        final long expiryTime = Storage.getInstance().getAdExpiryTime();
        new Handler().postDelayed(() -> {
            // A load time of 0 skips the slot, so nothing is reloaded from here until a load has
            // succeeded since the last reset.
            if (interstitialGameStartLoadTime > 0 && now - interstitialGameStartLoadTime >= expiryTime) {
                // Resetting the time first stops a later check from triggering another reload
                // before the new ad arrives and sets a fresh time.
                interstitialGameStartLoadTime = 0;
                interstitialGameStart = null;
                loadInterstitialGameStartAd();

            }
        }, 50);

        new Handler().postDelayed(() -> {
            if (interstitialHomeScreenLoadTime > 0 && now - interstitialHomeScreenLoadTime >= expiryTime) {
                interstitialHomeScreenLoadTime = 0;
                interstitialHomeScreen = null;
                loadInterstitialHomeAd();

            }
        }, 100);
        new Handler().postDelayed(() -> {
            if (interstitialRoundLoadTime > 0 && now - interstitialRoundLoadTime >= expiryTime) {
                interstitialRoundLoadTime = 0;
                interstitialRound = null;
                loadInterstitialRoundAd();
            }
        }, 150);

    }


    /**
     * Lets a caller react after an interstitial is dismissed; the show methods call onClose only
     * from onAdDismissedFullScreenContent, never when the ad is missing or fails to show.
     */
    public interface RemoveAdsCallback {
        void onClose();
    }
}
