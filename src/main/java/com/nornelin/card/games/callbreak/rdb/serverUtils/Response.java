package com.nornelin.card.games.callbreak.rdb.serverUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A server reply read with the ResponseKeys: status (true on success), response (the output) and
 * msg (the error text).
 */
public class Response {

    private boolean success;
    private Object output;
    private String errorMsg;

    public static Response parseFromString(String string) throws JSONException {
        JSONObject jsonObject = new JSONObject(string);
        Response response = new Response();
        response.success = jsonObject.optBoolean(ResponseKeys.STATUS);
        response.output = jsonObject.opt(ResponseKeys.NAME);
        response.errorMsg = jsonObject.optString(ResponseKeys.MSG);
        return response;
    }

    public boolean isSuccess() {
        return success;
    }

    public Object getOutput() {
        return output;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
