/*
 * Application subclass that applies the stored locale to the base context, installs MultiDex,
 * keeps the application context in a static field for code that has no Context of its own, and
 * lazily builds a font from assets. Startup creates the app-open ad manager without keeping a
 * reference to it, and termination disposes Storage and clears the static context.
 */
package com.nornelin.card.games.callbreak;

import android.content.Context;
import android.graphics.Typeface;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.nornelin.card.games.callbreak.ads.MyAppOpenManager;
import com.nornelin.card.games.callbreak.crash.CrashlyticsManager;
import com.nornelin.card.games.callbreak.crash.ExceptionHandler;
import com.nornelin.card.games.callbreak.data.prefrences.Storage;
import com.nornelin.card.games.callbreak.utils.LocaleManager;

public class CallBreakApp extends MultiDexApplication {

    /**
     * Set in onCreate and cleared in onTerminate, so getContext returns null before onCreate has
     * run and after termination.
     */
    private static Context context;
    private Typeface customTypeFace;
    public static String CONFIG_TAG = "CallbreakApp_CONFIG";
    private Typeface customBoldTypeFace;
    private Typeface josefinSansRegularTypeFace;

    public void onCreate() {
        super.onCreate();

        context = getApplicationContext();

        // No reference is kept here, so anything this manager needs to stay alive has to be
        // registered by its own constructor.
        new MyAppOpenManager(this);
    }

    private void initCrashlytics() {
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        CrashlyticsManager.getInstance().initCrashlytics(this);
    }

    public static Context getContext() {
        return context;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Storage is disposed while the static context is still set, and only then is the context
        // dropped.
        Storage.getInstance().dispose();
        context = null;

    }

    public Typeface getCustomFontTypeFace() {
        // The font is created on the first call and cached, so later calls share one Typeface
        // instead of reading the asset again.
        if (josefinSansRegularTypeFace == null) {
            josefinSansRegularTypeFace = Typeface.createFromAsset(getAssets(),
                    "JosefinSans-Regular.ttf");
        }
        return josefinSansRegularTypeFace;
    }

    public Typeface getCustomFontBoldItalicTypeFace() {
        if (josefinSansRegularTypeFace == null) {
            josefinSansRegularTypeFace = Typeface.createFromAsset(getContext().getAssets(),
                    "JosefinSans-Regular.ttf");
        }
        return josefinSansRegularTypeFace;
    }


    @Override
    protected void attachBaseContext(Context base) {
        // The locale is wrapped around the base context before the super call, so resources
        // resolved later come from that locale.
        super.attachBaseContext(LocaleManager.setLocale(base, false));
        MultiDex.install(this);
    }

}
