/*
 * Keeps one shared time helper, created when the class loads and reached through getInstance;
 * getLocalTime shifts a server timestamp by mServerTimeOffset, while convertServerTimestampToLocal
 * returns its argument as given.
 */
package com.nornelin.card.games.callbreak.rdb.multiplayer.misc;

public class ServerTimeSyncer {

    private static final String TAG = "ServerTimeSyncer";
    private static ServerTimeSyncer serverTimeSyncer = new ServerTimeSyncer();
    private long appStartTime = 0;
    private long mServerTimeOffset;

    public static ServerTimeSyncer getInstance() {
        return serverTimeSyncer;
    }

    /**
     * The private constructor leaves the eagerly built instance as the only one, and appStartTime
     * can be changed only from inside the class.
     */
    private ServerTimeSyncer() {

    }

    public long getLocalTime(long serverTimeStamp) {
        return serverTimeStamp + mServerTimeOffset;
    }

    public long getAppStartTime() {
        return appStartTime;
    }

    private void setAppStartTime(long appStartTime){
        this.appStartTime = appStartTime;
    }

    public long convertServerTimestampToLocal(long serverTimestamp) {
        return serverTimestamp;
    }

    public void startServerTimeSync() {
    }

    public void stopServerTimeSync() {
    }
}
