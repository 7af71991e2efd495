/*
 * Notifies listeners when a dialog opens and when it closes.
 */
package com.nornelin.card.games.callbreak.callbacks;

public interface DialogOpenClose {
    void open();
    void closed();
}
