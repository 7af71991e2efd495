/*
 * Keeps local game counters, feedback version numbers and the sound, music, vibration and
 * notification switches in a separate private SharedPreferences file, behind one lazily created
 * instance. Each getter reads the file with a default, and each setter writes with apply().
 * Counters are raised by reading the current value and writing it back plus one.
 */
package com.nornelin.card.games.callbreak.data.prefrences;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPreferences {

    private static final String USER_PREF_KEY = "user_pref_key";

    /**
     * Public and not final, so any code can read or replace the shared instance directly.
     */
    public static UserPreferences instance;
    private final SharedPreferences preferences;

    private UserPreferences(Context context) {
        preferences = context.getSharedPreferences(USER_PREF_KEY, Context.MODE_PRIVATE);
    }

    /**
     * The context is used only when the instance is first created; later calls ignore their
     * argument.
     */
    public static UserPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new UserPreferences(context);
        }
        return instance;
    }


    public int getGamesPlayed() {
        return preferences.getInt("games_played", 0);
    }

    /**
     * Read then write: a stored 4 becomes 5, and a missing key counts as 0 and becomes 1.
     */
    public void increaseGamesWon() {
        preferences.edit().putInt("games_won", getGamesWon() + 1)
                .apply();
    }

    public int getGamesWon() {
        return preferences.getInt("games_won", 0);
    }

    public void increaseGamesLost() {
        preferences.edit().putInt("games_lost", getGamesLost() + 1)
                .apply();
    }

    public int getGamesLost() {
        return preferences.getInt("games_lost", 0);

    }

    /**
     * Derived rather than stored: with 10 played, 4 won and 3 lost, this returns 3.
     */
    public int getGamesQuit() {

        return (getGamesPlayed() - (getGamesWon() + getGamesLost()));
    }

    public void setLastPlayedTime(long time) {
        preferences.edit().putLong("last_played_time", time).apply();
    }

    /**
     * Returns 0 when no time has been saved.
     */
    public long getLastPlayedTime() {
        return preferences.getLong("last_played_time", 0);
    }


    /**
     * Sound, music, vibration and notification switches all default to on until turned off.
     */
    public boolean isSoundOn() {
        return preferences.getBoolean("sound_on", true);
    }

    public boolean isMusicOn() {
        return preferences.getBoolean("music_on", true);
    }

    public void turnMusicOn() {
        preferences.edit().putBoolean("music_on", true)
                .apply();
    }

    public void turnMusicOff() {
        preferences.edit().putBoolean("music_on", false)
                .apply();
    }

    public void turnSoundOn() {
        preferences.edit().putBoolean("sound_on", true)
                .apply();
    }

    public void turnSoundOff() {
        preferences.edit().putBoolean("sound_on", false)
                .apply();
    }

    public boolean isVibrateOn() {
        return preferences.getBoolean("vibrate_on", true);
    }

    public void turnVibrateOff() {
        preferences.edit().putBoolean("vibrate_on", false)
                .apply();
    }

    public void turnVibrateOn() {
        preferences.edit().putBoolean("vibrate_on", true)
                .apply();
    }

    public boolean isNotificationOn() {
        return preferences.getBoolean("notification_on", true);

    }

    public void turnNotificationOff() {
        preferences.edit().putBoolean("notification_on", false)
                .apply();
    }

    public void turnNotificationOn() {
        preferences.edit().putBoolean("notification_on", true)
                .apply();
    }

    public void setFeedbackVersion(int version) {
        preferences.edit().putInt("feedback_version", version).apply();
    }

    /**
     * Both feedback versions read 0 until a version has been saved.
     */
    public int getFeedbackVersion() {
        return preferences.getInt("feedback_version", 0);
    }

    public void setFeedback2Version(int version) {
        preferences.edit().putInt("feedback_2_version", version).apply();
    }

    public int getFeedback2Version() {
        return preferences.getInt("feedback_2_version", 0);
    }

    public int getAutoPlayTimes() {
        return preferences.getInt("auto_play_times", 0);
    }

    /**
     * Same read-then-write step as the win and loss counters; setDefaultAutoPlayTimes puts the
     * count back to 0.
     */
    public void incrementAutoPlayTimes() {
        preferences.edit().putInt("auto_play_times", getAutoPlayTimes() + 1)
                .apply();
    }

    public void setDefaultAutoPlayTimes() {
        preferences.edit().putInt("auto_play_times", 0)
                .apply();
    }

    /**
     * One-way flag: false until setOldStatsSavedOnce runs, and nothing here sets it back to false.
     */
    public boolean oldStatsSavedOnce() {
        return preferences.getBoolean("old_stats_saved", false);
    }

    public void setOldStatsSavedOnce() {
        preferences.edit().putBoolean("old_stats_saved", true).apply();
    }
}
