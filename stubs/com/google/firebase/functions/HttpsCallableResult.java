package com.google.firebase.functions;

/**
 * Stand-in for Firebase Functions' HttpsCallableResult: the data a server function returned.
 */
public class HttpsCallableResult {
    private final Object data;

    HttpsCallableResult(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
