package com.nornelin.card.games.callbreak.utils;

import android.widget.Toast;

/**
 * This {@link BadTokenListener} interface is used to report a
 * {@link android.view.WindowManager.BadTokenException} caught while showing
 * a {@link Toast}.
 */
public interface BadTokenListener {
    /**
     * Receives the toast whose show failed with a bad token.
     */
    void onBadTokenCaught(Toast toast);
}
