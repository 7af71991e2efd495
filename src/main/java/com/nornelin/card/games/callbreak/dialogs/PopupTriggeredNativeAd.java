/*
 * Full-screen dialog that inflates the triggered native ad layout. It tells a PopupAdEvent
 * listener each time its view is destroyed. The caller gives it a UnifiedNativeAd through
 * setValues and a listener through setAdListener before showing it.
 */
package com.nornelin.card.games.callbreak.dialogs;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.nornelin.card.games.callbreak.R;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class PopupTriggeredNativeAd extends DialogFragment {

    private UnifiedNativeAd unifiedNativeAd;
    private PopupAdEvent adListener;

    public void setValues(UnifiedNativeAd unifiedNativeAd) {
        this.unifiedNativeAd = unifiedNativeAd;
    }

    public void setAdListener(PopupAdEvent adListener) {
        this.adListener = adListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.fullscreeendialog_1);
        Log.e("AdHandler","=========>onCreate of PopupTriggeredNativeAd called<=======");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setDimAmount(DialogUtil.DIM_AMOUNT);

        return inflater.inflate(R.layout.native_ad_triggered, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adListener != null)
            adListener.adClosed();
    }

    /**
     * Lets the caller react once the ad dialog's view has gone away.
     */
    public interface PopupAdEvent {
        void adClosed();
    }


}
