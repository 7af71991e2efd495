/*
 * Sends one Volley request through RequestData and routes the reply to whichever listener is set.
 * execute POSTs a body without caching. If an OnLoggedListener is set, it gets the raw text.
 * Otherwise OnFetchedListener gets the parsed output, the raw JSONObject or an error message. get
 * fetches a URL with caching and passes only successful replies to OnGetListener. The listener
 * fields are read when a reply arrives, not when the request starts.
 */
package com.nornelin.card.games.callbreak.rdb.util;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nornelin.card.games.callbreak.rdb.serverUtils.RequestData;
import com.nornelin.card.games.callbreak.rdb.serverUtils.VolleySingleton;

import org.json.JSONObject;

public class ServerTask {

    private Status status = Status.RUNNING;
    private OnFetchedListener onFetchedListener;
    private OnGetListener onGetListener;
    private OnLoggedListener onLoggedListener;
    private boolean hasStructuredOutput;
    private String tag;

    public void setOnFetchedListener(OnFetchedListener onFetchedListener) {
        this.onFetchedListener = onFetchedListener;
    }

    public void setOnGetListener(OnGetListener onGetListener) {
        this.onGetListener = onGetListener;
    }

    public void setOnLoggedListener(OnLoggedListener onLoggedListener) {
        this.onLoggedListener = onLoggedListener;
    }

    public enum Status {
        RUNNING,
        FINISHED,
    }

    public ServerTask() {

    }

    public Status getStatus() {
        return status;
    }

    /**
     * params must hold tag, URL and body in that order; if params is null or has fewer than three
     * entries, onFailed reports "Invalid request." and nothing is sent.
     */
    public void execute(String... params) {
        if (params == null || params.length <= 2) {
            if (onFetchedListener != null)
                onFetchedListener.onFailed("Invalid request.");
            return;
        }

        tag = params[0];
        RequestData requestData = new RequestData();
        requestData.setShouldCache(false);
        requestData.setRequestUrl(params[1]);
        requestData.setDataInString(params[2]);
        requestData.setRequestType(com.android.volley.Request.Method.POST);
        requestData.makeRequestForJsonObjResponse(tag, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject s) {
                // A logged listener takes priority: when it is set, it alone receives the reply
                // and onFetchedListener is never called, not even on success.
                if (onLoggedListener != null) {
                    onLoggedListener.onResponse(s.toString());
                } else
                    try {
                        // In structured mode the reply is parsed as a serverUtils Response, and
                        // its success flag chooses between onSuccess with the output and onFailed
                        // with the server's message.
                        if (hasStructuredOutput) {
                            com.nornelin.card.games.callbreak.rdb.serverUtils.Response response = com.nornelin.card.games.callbreak.rdb.serverUtils.Response.parseFromString(s.toString());
                            if (response.isSuccess()) {
                                if (onFetchedListener != null) {
                                    onFetchedListener.onSuccess(response.getOutput());
                                }
                            } else {
                                if (onFetchedListener != null) {
                                    onFetchedListener.onFailed(response.getErrorMsg());
                                }
                            }
                        } else {
                            // With hasStructuredOutput at its default false, the JSONObject itself
                            // is the success object; ServerUtil.registerAsGuest forwards exactly
                            // this to its callback.
                            if (onFetchedListener != null)
                                onFetchedListener.onSuccess(s);
                        }
                    } catch (Exception e) {
                        // Parse errors and exceptions thrown by onSuccess itself both land here,
                        // so a listener can see onSuccess followed by onFailed; this message is
                        // the same one used for network errors.
                        e.printStackTrace();
                        if (onFetchedListener != null)
                            onFetchedListener.onFailed("Connection failed.");
                    }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (onFetchedListener != null)
                    onFetchedListener.onFailed("Connection failed.");
            }
        });
    }

    /**
     * Only params[1], the URL, is read, so at least two entries are needed; the tag is whatever
     * the last execute stored, or null if none. Network errors produce no callback.
     */
    public void get(String... params) {
        RequestData requestData = new RequestData();
        requestData.setShouldCache(true);
        requestData.setRequestUrl(params[1]);
        requestData.setRequestType(com.android.volley.Request.Method.GET);
        requestData.makeRequestForJsonObjResponse(tag, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject s) {
                if (onGetListener != null)
                    onGetListener.onReceive(s);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * Static, so it cancels by tag across all tasks, using the same kind of tag that execute takes
     * from params[0].
     */
    public static void cancel(String tag) {

        VolleySingleton.getInstance().cancelAllRequests(tag);
    }
}
