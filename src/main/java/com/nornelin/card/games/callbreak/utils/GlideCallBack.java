/*
 * Callback with one method for a successful load and one for a failed load.
 */
package com.nornelin.card.games.callbreak.utils;

public interface GlideCallBack {
    void onLoaded();
    void onFailed();
}
