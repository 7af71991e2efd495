package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Firebase Functions' HttpsCallableReference: a call to the named server function,
 * which fails at once with code UNAVAILABLE since no server is here.
 */
public class HttpsCallableReference {
    private final String name;

    HttpsCallableReference(String name) {
        this.name = name;
    }

    public Task<HttpsCallableResult> call(Object data) {
        return Tasks.forException(new FirebaseFunctionsException(name + ": the game's server is not available",
                FirebaseFunctionsException.Code.UNAVAILABLE, null));
    }
}
