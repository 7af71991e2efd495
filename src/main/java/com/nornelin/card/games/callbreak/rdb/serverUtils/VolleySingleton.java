package com.nornelin.card.games.callbreak.rdb.serverUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nornelin.card.games.callbreak.CallBreakApp;

/**
 * Holds the app's one Volley request queue, made on first use from CallBreakApp's context.
 */
public class VolleySingleton {

    private static VolleySingleton instance;
    private final RequestQueue requestQueue;

    private VolleySingleton() {
        requestQueue = Volley.newRequestQueue(CallBreakApp.getContext());
    }

    public static synchronized VolleySingleton getInstance() {
        if (instance == null) {
            instance = new VolleySingleton();
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }

    /**
     * Cancels every queued request tagged with this tag.
     */
    public void cancelAllRequests(String tag) {
        requestQueue.cancelAll(tag);
    }
}
