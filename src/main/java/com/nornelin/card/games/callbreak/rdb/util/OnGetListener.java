/*
 * Callback receiving the JSON object returned by a GET request.
 */
package com.nornelin.card.games.callbreak.rdb.util;

import org.json.JSONObject;

public interface OnGetListener {
    void onReceive(JSONObject response);
}
