/*
 * Reports whether a sign-in attempt failed or succeeded.
 */
package com.nornelin.card.games.callbreak.callbacks;

public interface AuthLogInCallback {
    void onFail();
    void onSuccess();
}
