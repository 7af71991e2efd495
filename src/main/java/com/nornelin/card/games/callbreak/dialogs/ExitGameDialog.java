/*
 * An exit screen shown as a plain Fragment rather than a dialog. Quitting asks the hosting
 * MainActivity to finish, and cancelling pops its back stack. Each time the view is built,
 * ExtraState is cleaned and a medium-rectangle banner ad is created, loaded with an ad unit id
 * from Storage and placed into the adView container. The fragment's resume, pause and destroy
 * callbacks are forwarded to that ad view.
 */
package com.nornelin.card.games.callbreak.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.nornelin.card.games.callbreak.R;
import com.nornelin.card.games.callbreak.callbacks.Callback;
import com.nornelin.card.games.callbreak.data.prefrences.Storage;
import com.nornelin.card.games.callbreak.utils.ExtraState;
import com.nornelin.card.games.callbreak.views.MainActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class ExitGameDialog extends Fragment {

    public static String TAG = "ExitGameDialog";

    /**
     * Root of the exit_screen layout; the buttons and the ad container are found inside it.
     */
    private View rootViewDialog;
    Callback callback;
    /**
     * Container that receives the ad view; it must be looked up before initRectAdView runs.
     */
    private FrameLayout ad_root;

    AdView rectAdView;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootViewDialog = inflater.inflate(R.layout.exit_screen, container, false);
        // Runs on every view creation, including when the fragment comes back from the back stack.
        ExtraState.clean();

        rootViewDialog.findViewById(R.id.btn_quit_game).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // getActivity is null once the fragment is detached, so a late tap does nothing.
                // The cast assumes the host is always MainActivity.
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).finishMainActivity();

                }
            }
        });

        rootViewDialog.findViewById(R.id.btn_cancel_game).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() == null)
                    return;
                ((MainActivity) getActivity()).popBackStack();
            }
        });

        // If this id is missing, the ad still loads but is never added to the screen.
        ad_root = rootViewDialog.findViewById(R.id.adView);

        initRectAdView();
        getActivity();


        return rootViewDialog;
    }


    @Override
    public void onResume() {
        super.onResume();

        // Forwards the fragment's resume to the ad view; it is skipped once onDestroy has cleared
        // the field.
        if (rectAdView != null)
            rectAdView.resume();


    }

    @Override
    public void onPause() {
        super.onPause();

        // Pauses the ad view alongside the fragment; skipped when no ad view exists.
        if (rectAdView != null)
            rectAdView.pause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();


        // Destroying releases the ad view, and clearing the field makes the resume and pause
        // guards skip it afterwards.
        if (rectAdView != null) {
            rectAdView.destroy();
            rectAdView = null;
        }

    }

    /**
     * Creates a new AdView each call, using the 300 by 250 dp medium rectangle size. A failed load
     * only reaches the listener's super call, so the container stays empty.
     */
    public void initRectAdView() {

        rectAdView = new AdView(getActivity());
        rectAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        rectAdView.setAdUnitId(Storage.getInstance().getBannerAdIdsExitScreen());

        AdRequest adRequest = new AdRequest.Builder().build();
        rectAdView.loadAd(adRequest);

        rectAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }
        });

        if (ad_root != null) {
            ad_root.addView(rectAdView);

        }


    }
}
