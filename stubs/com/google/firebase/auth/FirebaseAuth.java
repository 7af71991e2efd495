package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's FirebaseAuth: one instance with no sign-in, so no user is ever
 * signed in.
 */
public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return null;
    }

    public String getUid() {
        return null;
    }
}
