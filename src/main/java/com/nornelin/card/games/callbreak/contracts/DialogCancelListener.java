/*
 * A single hook that is called when a dialog is cancelled.
 */
package com.nornelin.card.games.callbreak.contracts;

public interface DialogCancelListener {
    void cancelDialog();
}
