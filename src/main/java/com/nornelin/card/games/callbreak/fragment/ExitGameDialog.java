/*
 * Exit confirmation screen shown as a fragment. It inflates the exit layout and wires quit to
 * MainActivity.finishMainActivity and cancel to MainActivity.popBackStack. It also resets
 * ExtraState, asks AdHandler for the exit interstitial, and puts a medium-rectangle banner into
 * the ad_root frame. The pause, resume and destroy callbacks pass through to that banner.
 * rectAdLoadTime is shared between the banner's load listener and onResume, so a banner left on
 * screen longer than Storage's expiry time is torn down and rebuilt.
 */
package com.nornelin.card.games.callbreak.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.nornelin.card.games.callbreak.R;
import com.nornelin.card.games.callbreak.ads.AdHandler;
import com.nornelin.card.games.callbreak.callbacks.Callback;
import com.nornelin.card.games.callbreak.data.prefrences.Storage;
import com.nornelin.card.games.callbreak.utils.ExtraState;
import com.nornelin.card.games.callbreak.views.MainActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.Date;

public class ExitGameDialog extends Fragment {

    private View rootViewDialog;
    public static String TAG = "ExitGameDialog";
    Callback callback;
    private FrameLayout ad_root;
    AdView rectAdView;
    /**
     * Wall-clock millis at which the current banner finished loading. Zero means no loaded banner,
     * so onResume never expires a banner that is still loading.
     */
    private long rectAdLoadTime;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public ExitGameDialog() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootViewDialog = inflater.inflate(R.layout.exit_screen, container, false);
        rootViewDialog.findViewById(R.id.btn_quit_game).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity is null once the fragment is detached, so the tap is ignored then.
                // The cast assumes the host is MainActivity.
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).finishMainActivity();
                }
            }
        });
        rootViewDialog.findViewById(R.id.btn_cancel_game).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).popBackStack();
                }
            }
        });

        ExtraState.clean();

        // ad_root has to be looked up before initRectAdView runs, because that method adds the
        // banner only when ad_root is non-null.
        ad_root = rootViewDialog.findViewById(R.id.adView);

        initRectAdView();

        if (getActivity() != null) {
            AdHandler.getInstance(getActivity()).showInterstitialExitScreen(null, null);
        }

        return rootViewDialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (rectAdView != null) {
            rectAdView.resume();
            // Example: the banner loads at 1000 ms and the expiry is 3600000 ms. On a resume at
            // 3601000 ms the difference is 3600000, which is at least the expiry, so the banner is
            // replaced. The time is zeroed first, so the new banner is not judged until its own
            // onAdLoaded sets a fresh time.
            if (rectAdLoadTime > 0 && new Date().getTime() - rectAdLoadTime >= Storage.getInstance().getAdExpiryTime()) {
                rectAdLoadTime = 0;
                destroyRectAd();
                AdHandler.printLogs("destroying rect ad");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (rectAdView != null) {
            rectAdView.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After destroy the reference is nulled, so destroyRectAd and the lifecycle checks skip
        // the dead view.
        if (rectAdView != null) {
            rectAdView.destroy();
            rectAdView = null;
        }
    }

    /**
     * Called from onCreateView and again from destroyRectAd. It does nothing without an activity.
     * The ad is requested before the listener is attached. If ad_root is null, the banner is still
     * requested but never added to the screen.
     */
    public void initRectAdView() {
        if (getActivity() != null) {
            rectAdView = new AdView(getActivity());
            rectAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            rectAdView.setAdUnitId(Storage.getInstance().getBannerAdIdsExitScreen());

            AdRequest adRequest = new AdRequest.Builder().build();
            rectAdView.loadAd(adRequest);
            rectAdView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    AdHandler.printLogs("exit rect on failed to load");
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    AdHandler.printLogs("Exit rect loaded");
                    // Starts the expiry clock that onResume checks.
                    rectAdLoadTime = new Date().getTime();
                }
            });
            if (ad_root != null) {
                ad_root.addView(rectAdView);
            }
        }

    }

    /**
     * Detaches the old banner from ad_root before destroying it so no dead view stays in the
     * layout. It then builds and re-adds a fresh banner through initRectAdView. Nothing happens
     * when no banner exists.
     */
    private void destroyRectAd() {
        if (rectAdView != null) {
            if (ad_root != null)
                ad_root.removeView(rectAdView);
            rectAdView.destroy();
            rectAdView = null;
            initRectAdView();
        }

    }

}
