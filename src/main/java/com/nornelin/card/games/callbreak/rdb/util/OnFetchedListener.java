/*
 * Callback pair receiving a request's result object or an error message.
 */
package com.nornelin.card.games.callbreak.rdb.util;

public interface OnFetchedListener {
    void onSuccess(Object object);

    void onFailed(String error);
}
