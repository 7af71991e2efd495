/*
 * Handles uncaught exceptions by logging them and building a stack-trace string. The string goes
 * to the crash manager and, as the "logs" extra, to an activity started by action name, then the
 * process ends. The constructor stores the context statically so the static reportLogs can use it.
 */
package com.nornelin.card.games.callbreak.crash;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static Context context;
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    public ExceptionHandler(Context context) {
        ExceptionHandler.context = context;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        e.printStackTrace();
        Log.e("EXCE_HANDLER", String.valueOf(e.getMessage()));
        System.out.println(e);
        // Logs must be sent before the process is killed, because nothing runs after killProcess.
        prepareLogs(e);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }

    public static void reportLogs(String logs) {
        // If no handler was ever constructed, context is null, and the resulting exception is
        // caught below.
        try{
            Intent intent = new Intent();
            intent.setAction("com.blacklight.callbreak.crash.SendLogActivity");
            intent.putExtra("logs",logs);
            // The package restriction means only activities in this app can resolve the action.
            intent.setPackage(context.getApplicationContext().getPackageName());
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void prepareLogs(Throwable e) {
        CrashlyticsManager.getInstance().logException(e);
        StringWriter errors = new StringWriter();
        e.printStackTrace(new PrintWriter(errors));
        System.out.println("ExceptionHandler " + errors.toString());
        Log.e("ExceptionHandler", errors.toString());
        reportLogs(errors.toString());
    }
}
