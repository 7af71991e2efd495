/*
 * Returns a result object, or reports that the source was dismissed.
 */
package com.nornelin.card.games.callbreak.callbacks;

public interface Callback {
    void onResponse(Object data);
    void onDismiss();
}
