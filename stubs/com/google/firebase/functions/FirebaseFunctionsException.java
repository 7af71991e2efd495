package com.google.firebase.functions;

import com.google.firebase.FirebaseException;

/**
 * Stand-in for Firebase Functions' FirebaseFunctionsException: a failed server call with its code
 * and details.
 */
public class FirebaseFunctionsException extends FirebaseException {
    private final Code code;
    private final Object details;

    FirebaseFunctionsException(String message, Code code, Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }

    public Code getCode() {
        return code;
    }

    public Object getDetails() {
        return details;
    }

    public enum Code {
        FAILED_PRECONDITION,
        UNAVAILABLE
    }
}
