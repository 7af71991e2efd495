/*
 * Delivers the created short link, or the exception that stopped it.
 */
package com.nornelin.card.games.callbreak.contracts;

public interface CallbackForShortLink {
    void onComplete(String shortLink);
    void onError(Exception exception);
}
