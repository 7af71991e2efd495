/*
 * Builds signed JSON requests and sends them to the game server. registerAsGuest assembles a login
 * request from a header and a data object on a new thread, then calls makeRequest. makeRequest
 * serializes the request with Gson, adds a SHA-1 checksum from applyCheckSum, wraps both in an
 * MsdWithRequestObject and hands the wrapper's JSON to a ServerTask for a POST. The result comes
 * back through an OnFetchedListener, which registerAsGuest turns into one Callback call.
 */
package com.nornelin.card.games.callbreak.rdb.serverUtils;

import com.nornelin.card.games.callbreak.callbacks.Callback;
import com.nornelin.card.games.callbreak.fcm.FirebaseUtils;
import com.nornelin.card.games.callbreak.rdb.util.MsdWithRequestObject;
import com.nornelin.card.games.callbreak.rdb.util.OnFetchedListener;
import com.nornelin.card.games.callbreak.rdb.util.ServerTask;
import com.nornelin.card.games.callbreak.utils.Utilities;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ServerUtil {
    private static final String SERVLET_GUEST_LOGIN = "Guest";
    private static final String BASE_URL_SERVICE = "https://admin.game-server.example/";

    /**
     * Returns at once; the request is built and sent on a new thread, and the callback later
     * receives the success object, or null on any failure, so null means the login failed.
     */
    public static void registerAsGuest(final Callback callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                JsonObject requestJson = new JsonObject();

                // --------- Header ---------
                JsonObject header = new JsonObject();
                header.addProperty(Request.Header.CALL, Request.CallNames.CALL_NAME_LOGIN);
                header.addProperty(Request.Header.VERSION_NAME, "20.1.1");

                // --------- Data ---------
                JsonObject data = new JsonObject();
                // The instance-id field carries the signature hash from Utilities, and the
                // identifier field carries the Firebase instance id.
                data.addProperty(Request.Data.INSTANCE_ID, new Utilities().getSignatureHash());

                data.addProperty(Request.Data.IDENTIFIER, FirebaseUtils.getInstanceId());

                requestJson.add(Request.Data.NAME, data);
                requestJson.add(Request.Header.NAME, header);

                OnFetchedListener listener = new OnFetchedListener() {
                    @Override
                    public void onSuccess(Object object) {
                        if (callback != null) {
                            callback.onResponse(object);
                        }
                    }

                    @Override
                    public void onFailed(String error) {
                        if (callback != null) {
                            callback.onResponse(null);
                        }
                    }
                };

                // The URL is the service base plus the Guest servlet name; the 7 is copied
                // unchanged into the wrapper's hitForTest.
                makeRequest(listener, requestJson, 7, BASE_URL_SERVICE + SERVLET_GUEST_LOGIN, "");
            }
        };
        new Thread(runnable).start();
    }

    /******************************
     * FUNCTION - Generate Post Request & directs
     * response to listener
     * Return Type : void
     *******************************/
    public static void makeRequest(final OnFetchedListener onFetchedListener, JsonObject requestJson, int hitForTest, String url, String callName) {

        Gson gson = new Gson();
        // The checksum below is taken over this exact string, which is then placed unchanged in
        // the wrapper, so it matches the text sent in the json field.
        String json = gson.toJson(requestJson);

        // generating msd (checksum) for the json
        String msd = applyCheckSum(json);

        // This JSON sending to Server contains two parts, one is actual json sent
        // and second parameter is msd which is checksum say for this JSON
        MsdWithRequestObject requestObject = new MsdWithRequestObject();
        requestObject.setJson(json);
        requestObject.setMsd(msd);
        // Gson writes the wrapper's fields by name, so the body has the keys json, m and
        // hitForTest, with the request JSON as an escaped string value.
        requestObject.hitForTest = hitForTest;

        // execute takes tag, URL and body in that order; every request sent from here uses the
        // empty tag.
        ServerTask serverRequest = new ServerTask();

        // setting up listener
        serverRequest.setOnFetchedListener(onFetchedListener);

        // server request
        serverRequest.execute("", url, gson.toJson(requestObject));
    }

    /******************************
     * FUNCTION - Generate CheckSum for whole JSON
     * Return Type : String
     *******************************/
    public static String applyCheckSum(String message) {

        MessageDigest md = null;

        try {
            md = MessageDigest.getInstance("SHA1");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // getBytes() with no argument uses the platform default charset, so any non-ASCII text is
        // hashed in that encoding.
        byte[] bytes = message.getBytes();
        md.update(bytes, 0, bytes.length);
        byte[] mdbytes = md.digest();

        // Convert the byte[] to hex format
        StringBuilder sb = new StringBuilder("");

        // Each byte becomes exactly two lowercase hex digits: the mask gives 0 to 255, adding
        // 0x100 forces three base-16 digits, and substring(1) drops the leading 1; byte 0x0A gives
        // 266, then "10a", then "0a". SHA-1's 20 bytes yield 40 characters.
        for (int i = 0; i < mdbytes.length; i++) {
            sb.append(Integer.toString((mdbytes[i] & 0xff) + 0x100, 16)
                    .substring(1));
        }
        return sb.toString();
    }
}
