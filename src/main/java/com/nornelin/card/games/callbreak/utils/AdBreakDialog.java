/*
 * Shows and hides one ad-break dialog through a single lazily created shared instance. The dialog
 * uses the ad_break layout on a transparent window. showDialog builds it, or rebuilds it for a
 * different activity, and shows it only while that activity is alive. dismissDialog closes
 * whichever dialog was built last. Any exception while building or showing is sent to Crashlytics
 * instead of being thrown.
 */
package com.nornelin.card.games.callbreak.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.nornelin.card.games.callbreak.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Objects;

public class AdBreakDialog {
    /**
     * Created unsynchronized on the first getInstance call.
     */
    private static AdBreakDialog INSTANCE;
    private AlertDialog dialog;
    /**
     * Compared by reference with the caller to decide whether the dialog must be rebuilt.
     */
    private Activity dialogActivity;

    private AdBreakDialog() {}

    public static AdBreakDialog getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AdBreakDialog();
        }
        return INSTANCE;
    }

    public void showDialog(Activity activity) {
        try {
            // Reused while the same activity asks; a new one (e.g. after recreate) gets its own.
            if (dialog == null || dialogActivity != activity) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                LayoutInflater inflater = LayoutInflater.from(activity);
                View dialogView = inflater.inflate(R.layout.ad_break, null);
                builder.setView(dialogView);
                dialog = builder.create();
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
                dialogActivity = activity;
            }
            // A finishing or destroyed activity still gets a rebuilt dialog, but it is not shown.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                dialog.show();
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
