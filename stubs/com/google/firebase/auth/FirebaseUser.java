package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's FirebaseUser: a signed-in user's id; none exists here.
 */
public abstract class FirebaseUser {
    public abstract String getUid();
}
