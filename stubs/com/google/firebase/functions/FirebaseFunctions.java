package com.google.firebase.functions;

/**
 * Stand-in for Firebase Functions' FirebaseFunctions: the game's server, which is not here, so
 * every callable fails as unavailable.
 */
public class FirebaseFunctions {
    private static final FirebaseFunctions INSTANCE = new FirebaseFunctions();

    private FirebaseFunctions() {
    }

    public static FirebaseFunctions getInstance() {
        return INSTANCE;
    }

    public HttpsCallableReference getHttpsCallable(String name) {
        return new HttpsCallableReference(name);
    }
}
