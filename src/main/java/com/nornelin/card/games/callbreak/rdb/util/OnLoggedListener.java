/*
 * Callback receiving a server reply as its raw JSON text.
 */
package com.nornelin.card.games.callbreak.rdb.util;

public interface OnLoggedListener {
    void onResponse(String response);
}
