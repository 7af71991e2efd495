package com.nornelin.card.games.callbreak.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

/**
 * Context for a toast's view on API 25. The toast asks it, through getApplicationContext, for the
 * window manager, and gets one that swallows a BadTokenException (the window token of a toast can
 * be gone by the time it shows) instead of crashing; every other call goes to the real one.
 */
final class SafeToastContext extends ContextWrapper {

    private final Toast toast;

    SafeToastContext(Context base, Toast toast) {
        super(base);
        this.toast = toast;
    }

    @Override
    public Context getApplicationContext() {
        return new ContextWrapper(getBaseContext().getApplicationContext()) {
            @Override
            public Object getSystemService(String name) {
                Object service = super.getSystemService(name);
                if (Context.WINDOW_SERVICE.equals(name)) {
                    return safeWindowManager((WindowManager) service);
                }
                return service;
            }
        };
    }

    private WindowManager safeWindowManager(final WindowManager base) {
        return (WindowManager) Proxy.newProxyInstance(WindowManager.class.getClassLoader(), new Class<?>[]{WindowManager.class},
                (proxy, method, args) -> {
                    try {
                        return method.invoke(base, args);
                    } catch (InvocationTargetException e) {
                        if (e.getCause() instanceof WindowManager.BadTokenException) {
                            Log.e("SafeToastContext", "toast not shown: " + toast, e.getCause());
                            return null;
                        }
                        throw e.getCause();
                    }
                });
    }
}
