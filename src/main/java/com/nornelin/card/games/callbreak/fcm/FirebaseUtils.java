/*
 * Wraps Firebase lookups: getInstanceId asks FirebaseInstanceId for this install's ID, and if that
 * call throws it prints the stack trace and returns an empty string.
 */
package com.nornelin.card.games.callbreak.fcm;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;

public class FirebaseUtils {
    public static void sendRegistrationToServer(String token) {
        FirebaseAuth.getInstance();
    }

    public static String getInstanceId() {
        String instanceId = "";
        try {
            instanceId = FirebaseInstanceId.getInstance().getId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return instanceId;
    }
}
