/*
 * Shared crash-reporting instance that getInstance creates on first use. close drops the instance,
 * so the next getInstance builds a new one.
 */
package com.nornelin.card.games.callbreak.crash;

import android.content.Context;

public class CrashlyticsManager {

    static CrashlyticsManager crashlyticsManager;

    public static CrashlyticsManager getInstance() {
        if (crashlyticsManager == null)
            crashlyticsManager = new CrashlyticsManager();
        return crashlyticsManager;
    }
    public CrashlyticsManager() {
    }

    public void initCrashlytics(Context context) {
    }
    public void logException(Throwable exception) {
    }
    public void close() {
        crashlyticsManager = null;
    }
}
