package com.nornelin.card.games.callbreak.rdb.serverUtils;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Builds one Volley request that expects a JSON object back, and queues it on VolleySingleton.
 */
public class RequestData {

    private boolean shouldCache;
    private String requestUrl;
    /**
     * Sent as the request body as it is; null sends no body.
     */
    private String dataInString;
    /**
     * A com.android.volley.Request.Method value.
     */
    private int requestType;

    public void setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public void setDataInString(String dataInString) {
        this.dataInString = dataInString;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    /**
     * Queues the request under the tag, so VolleySingleton.cancelAllRequests(tag) cancels it.
     */
    public void makeRequestForJsonObjResponse(String tag, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JsonObjectRequest request = new JsonObjectRequest(requestType, requestUrl, null, listener, errorListener) {
            @Override
            public byte[] getBody() {
                return dataInString == null ? null : dataInString.getBytes(StandardCharsets.UTF_8);
            }
        };
        request.setShouldCache(shouldCache);
        request.setTag(tag);
        VolleySingleton.getInstance().addToRequestQueue(request);
    }
}
