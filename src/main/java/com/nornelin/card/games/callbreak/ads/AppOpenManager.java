/*
 * Base for an app-open ad manager. It registers for activity lifecycle callbacks to track the
 * activity in front, and observes the process lifecycle so that each return to the foreground can
 * lead to an ad. Subclasses supply loading, availability and display; this class only decides when
 * to ask, posting showAdIfAvailable to the main thread when the foreground activity is
 * MainActivity. A static flag reports whether an ad is on screen, and an ad's age is measured
 * against the Storage expiry time.
 */
package com.nornelin.card.games.callbreak.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.nornelin.card.games.callbreak.CallBreakApp;
import com.nornelin.card.games.callbreak.data.prefrences.Storage;
import com.nornelin.card.games.callbreak.utils.LogUtil;
import com.nornelin.card.games.callbreak.views.MainActivity;
import com.google.android.gms.ads.AdRequest;

import java.util.Date;

public abstract class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Set on start and resume and cleared on destroy; onStart reads it to decide whether to ask
     * for an ad.
     */
    protected Activity currentActivity;
    /**
     * Static, so every manager and isShowingAd share one value; nothing in this class changes it.
     */
    protected static boolean showingAd = false;
    protected final CallBreakApp myApplication;


    /**
     * Both registrations happen in the constructor, so creating an instance is enough to start
     * tracking activities and foreground events.
     */
    public AppOpenManager(CallBreakApp myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * ActivityLifeCycleCallback Methods.
     */
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        currentActivity = activity;
        LogUtil.debug(getClass(), "Current Activity ST: " + currentActivity.getClass().getCanonicalName());
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentActivity = activity;
        LogUtil.debug(getClass(), "Current Activity RES: " + currentActivity.getClass().getCanonicalName());
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Setting the field to null on destroy means the manager no longer holds that activity.
        currentActivity = null;
    }

    /**
     * Shows the ad if one isn't already showing.
     */
    public abstract void showAdIfAvailable();

    /**
     * LifecycleObserver method that shows the app open ad when the app moves to foreground.
     */
    @SuppressWarnings("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        LogUtil.debug(getClass(), "LIFECYCLE ON START: " + ((currentActivity == null) ? "null" : currentActivity.getClass().getCanonicalName()));

        // The instanceof test is false for null, so having no current activity also returns here
        // without an ad.
        if (!(currentActivity instanceof MainActivity)) {
            if (currentActivity != null) {
                LogUtil.debug(getClass(), "Not showing open app ad. Current Activity: " + currentActivity.getClass().getCanonicalName());
            }
            return;
        }

        // Show the ad (if available)
        if (currentActivity != null) {
            // Posted rather than called directly, so the ad request runs after the current
            // lifecycle dispatch has finished.
            new Handler(Looper.getMainLooper()).post(this::showAdIfAvailable);
        }
    }

    /**
     * Request an ad.
     */
    public abstract void fetchAd();

    protected abstract AdRequest getAdRequest();

    /**
     * Utility method that checks if ad exists and can be shown.
     */
    public abstract boolean isAdAvailable();

    /**
     * True while the ad is younger than the Storage expiry, in milliseconds: with an expiry of
     * 14,400,000, an ad loaded 10,000,000 ms ago passes and one loaded 15,000,000 ms ago does not.
     */
    protected boolean wasLoadTimeLessThanNHoursAgo(final long wasLoadTime) {
        long dateDifference = (new Date()).getTime() - wasLoadTime;
        return dateDifference < Storage.getInstance().getAdExpiryTime();
    }

    public static boolean isShowingAd() {
        return showingAd;
    }

}
