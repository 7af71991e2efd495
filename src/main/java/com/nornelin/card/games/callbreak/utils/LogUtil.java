/*
 * Debug logging hooks keyed by tag or class; both do nothing.
 */
package com.nornelin.card.games.callbreak.utils;

public class LogUtil {

    public static void debug(String TAG, String message){
    }

    public static <T> void debug(Class<T> clazz, String message){
    }

}
