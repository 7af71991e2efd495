/*
 * Persists the player's account, stats, card and table looks, language, ad unit IDs and ad timing
 * values in one private SharedPreferences file, reached through a single lazily created instance.
 * Plain values are read straight from the file with a fixed default and written with apply(), so
 * each write is queued asynchronously. User, UserStats and MainServerConfig are stored as Gson
 * JSON and cached in fields, and their getters parse the stored JSON only when the cache is null.
 * UserStats is the exception on writing: setUserStats changes only the cache, and
 * setUserStatsOnStop must run later for the stats to reach the file.
 */
package com.nornelin.card.games.callbreak.data.prefrences;

import android.content.Context;
import android.content.SharedPreferences;

import com.nornelin.card.games.callbreak.CallBreakApp;
import com.nornelin.card.games.callbreak.models.MainServerConfig;
import com.nornelin.card.games.callbreak.rdb.dbModel.User;
import com.nornelin.card.games.callbreak.rdb.dbModel.UserStats;
import com.nornelin.card.games.callbreak.rdb.multiplayer.misc.PlayerStatus;
import com.nornelin.card.games.callbreak.utils.RemoteConfig;
import com.google.gson.Gson;

public class Storage {

    /**
     * Name of the preferences file; every key used below lives in this one file.
     */
    public static final String STORAGE_PREF_KEY = "callbreakpref";
    /**
     * Built on the first getInstance call; dispose() clears it, so the next call creates a new
     * Storage whose three caches start empty.
     */
    private static Storage instance;
    private final SharedPreferences preferences;
    /**
     * In-memory copies of the JSON-stored objects; getUser, getUserStats and getUserInfo fill them
     * lazily on first read.
     */
    private User user;
    private UserStats userStats;
    private MainServerConfig mainServerConfig;

    private Storage() {
        // Reads the application context from CallBreakApp, so that context must exist before the
        // first getInstance call.
        preferences = CallBreakApp.getContext().getSharedPreferences(STORAGE_PREF_KEY, Context.MODE_PRIVATE);
    }

    public static Storage getInstance() {
        if (instance == null) {
            instance = new Storage();
        }
        return instance;
    }

    /**
     * Updates the cache and the file together; passing null writes null for the key, which
     * SharedPreferences treats as removing it, so a later getUser after a fresh instance also
     * returns null.
     */
    public void setUser(User user) {
        this.user = user;
        if (user != null)
            preferences.edit().putString("user_data", new Gson().toJson(user)).apply();
        else preferences.edit().putString("user_data", null).apply();
    }

    /**
     * Returns the cached user when present; otherwise parses the stored JSON and caches the
     * result, returning null when nothing was saved.
     */
    public User getUser() {
        if (user != null) {
            return user;
        }
        Gson gson = new Gson();
        String json = null;
        if (preferences != null) json = preferences.getString("user_data", null);
        if (json != null) user = gson.fromJson(json, User.class);
        return user;
    }

    public String getGameData() {
        return preferences.getString("gameDataState", null);
    }

    public void dispose() {
        instance = null;
    }

    /**
     * This and the two helpers below return an empty string instead of failing when no user is
     * stored or cached.
     */
    public static String getUserName() {
        User user = getInstance().getUser();
        if (user != null) {
            return user.getN();
        }
        return "";
    }

    public static String getUserAvatar() {
        User user = getInstance().getUser();
        if (user != null) {
            return user.getA();
        }
        return "";
    }

    public static String getUserCountry() {
        User user = getInstance().getUser();
        if (user != null) {
            return user.getC();
        }
        return "";
    }

    public void setGameData(String gameData) {
        preferences.edit().putString("gameDataState", gameData).apply();
    }

    public void setCardDeckData(String cardDeckData) {
        preferences.edit().putString("CardDeskData", cardDeckData).apply();
    }

    /**
     * Falls back to "cardRed" until setCardDeckData has saved a choice; the front and skin getters
     * below follow the same pattern with their own defaults.
     */
    public String getCardDeckData() {
        return preferences.getString("CardDeskData", "cardRed");
    }

    public void setCardFrontData(String cardFrontData) {
        preferences.edit().putString("CardFrontData", cardFrontData).apply();
    }

    public String getCardFrontData() {
        return preferences.getString("CardFrontData", "cardDefault");
    }


    public void setSkinsData(String skinsData) {
        preferences.edit().putString("skinsData", skinsData).apply();
    }

    public String getSkinsData() {
        return preferences.getString("skinsData", "skins_Wood");
    }

    /**
     * Writes nothing while the cache is null, so a null cache leaves the previously saved stats
     * JSON untouched in the file.
     */
    public void setUserStatsOnStop() {
        if (userStats != null) {
            String json = null;
            if (userStats != null) {
                json = new Gson().toJson(userStats);
            }
            if (preferences != null) preferences.edit().putString("userStats", json).apply();
        }
    }

    /**
     * Memory only; the file is updated only when setUserStatsOnStop runs.
     */
    public void setUserStats(UserStats userStats) {
        this.userStats = userStats;
    }

    /**
     * With an empty cache this reparses the last JSON written by setUserStatsOnStop, so stats
     * cleared via setUserStats(null) come back from the file on the next read.
     */
    public UserStats getUserStats() {
        if (userStats != null) {
            return userStats;
        }
        String json = null;
        if (preferences != null) json = preferences.getString("userStats", null);
        if (json != null) userStats = new Gson().fromJson(json, UserStats.class);
        return userStats;
    }

    /**
     * A null status removes the stored entry, which getPlayerStatsNodeData then reports as null.
     */
    public void savePlayerStatsNodeData(PlayerStatus playerStatus) {
        if (preferences != null) {
            if (playerStatus != null)
                preferences.edit().putString("ps_data", new Gson().toJson(playerStatus)).apply();
            else preferences.edit().putString("ps_data", null).apply();
        }
    }

    /**
     * The empty-string default means a missing key, an empty value and JSON that Gson fails to
     * parse all end in a null return.
     */
    public PlayerStatus getPlayerStatsNodeData() {
        String psData = null;
        if (preferences != null) psData = preferences.getString("ps_data", "");
        if (psData != null && !psData.isEmpty()) {
            try {
                return new Gson().fromJson(psData, PlayerStatus.class);
            } catch (Exception e) {
                e.getMessage();
                return null;
            }
        }
        return null;
    }


    public boolean getAnimDone() {
        return preferences.getBoolean("cardDistAnim", false);
    }

    public void setAnimDone(boolean animDone) {
        preferences.edit().putBoolean("cardDistAnim", animDone).apply();
    }

    /**
     * Caches the config as well as storing it, so getUserInfo returns this object without
     * reparsing.
     */
    public void setUserInfo(MainServerConfig userInfo) {
        this.mainServerConfig = userInfo;
        Gson gson = new Gson();
        String lastUserInfo = gson.toJson(userInfo);
        if (preferences != null)
            preferences.edit().putString("user_info_from_main_server", lastUserInfo).apply();
    }

    /**
     * Clears the user in both cache and file but the stats only in the cache, since setUserStats
     * does not touch the file.
     */
    public static void clearLoginRelatedData() {
        Storage.getInstance().setUser(null);
        Storage.getInstance().setUserStats(null);
    }

    /**
     * Removes only the stored JSON; the cached mainServerConfig stays, so getUserInfo keeps
     * returning it until this instance is disposed.
     */
    public void resetUserInfo() {
        if (preferences != null)
            preferences.edit().putString("user_info_from_main_server", null).apply();
    }

    /**
     * Cache first, then the stored JSON; returns null when neither holds a config.
     */
    public MainServerConfig getUserInfo() {
        if (mainServerConfig != null) return mainServerConfig;
        Gson gson = new Gson();
        String json = null;
        if (preferences != null)
            json = preferences.getString("user_info_from_main_server", null);
        if (json != null) mainServerConfig = gson.fromJson(json, MainServerConfig.class);
        return mainServerConfig;
    }

    public void setUserID(String id) {
        if (preferences != null) preferences.edit().putString("userID", id).apply();
    }


    public String getLanguage() {
        return preferences.getString("app_language", "en");
    }

    public void setLanguage(String language) {
        preferences.edit().putString("app_language", language).apply();
    }

    /**
     * Each ad ID getter returns the value saved by its setter, or its built-in default string when
     * no value has been saved.
     */
    public String getAppId() {
        if (preferences != null)
            return preferences.getString("app_id", "YOUR_ADMOB_APP_ID");
        else return "YOUR_ADMOB_APP_ID";
    }

    public void setAppId(String appId) {
        if (preferences != null) preferences.edit().putString("app_id", appId).apply();
    }

    public void setInterstitialExitScreenAdId(String id) {
        if (preferences != null) preferences.edit().putString("i_ex", id).apply();
    }

    public String getInterstitialExitScreenAdId() {
        if (preferences != null)
            return preferences.getString("i_ex", "YOUR_INTERSTITIAL_EXIT_AD_UNIT_ID");
        else return "YOUR_INTERSTITIAL_EXIT_AD_UNIT_ID";
    }

    public void setInterstitialHomeScreenAdId(String id) {
        if (preferences != null) preferences.edit().putString("i_hm", id).apply();
    }

    public String getInterstitialHomeScreenAdId() {
        if (preferences != null)
            return preferences.getString("i_hm", "YOUR_INTERSTITIAL_HOME_AD_UNIT_ID");
        else return "YOUR_INTERSTITIAL_HOME_AD_UNIT_ID";
    }

    public void setInterstitialRoundAdId(String id) {
        if (preferences != null) preferences.edit().putString("i_gr", id).apply();
    }

    public String getInterstitialRoundAdId() {
        if (preferences != null)
            return preferences.getString("i_gr", "YOUR_INTERSTITIAL_ROUND_AD_UNIT_ID");
        else return "YOUR_INTERSTITIAL_ROUND_AD_UNIT_ID";
    }

    public void setInterstitialGameStartAdId(String id) {
        if (preferences != null) preferences.edit().putString("i_gs", id).apply();
    }

    public String getInterstitialGameStartAdId() {
        if (preferences != null)
            return preferences.getString("i_gs", "YOUR_INTERSTITIAL_GAME_START_AD_UNIT_ID");
        else return "YOUR_INTERSTITIAL_GAME_START_AD_UNIT_ID";
    }

    public void setGlobalAdaptiveBannerAdId(String id) {
        if (preferences != null) preferences.edit().putString("b_ad", id).apply();
    }

    public String getGlobalAdaptiveBannerAdId() {
        if (preferences != null)
            return preferences.getString("b_ad", "YOUR_ADAPTIVE_BANNER_AD_UNIT_ID");
        else return "YOUR_ADAPTIVE_BANNER_AD_UNIT_ID";
    }

    public void setBannerAdIdsExitScreen(String id) {
        if (preferences != null) preferences.edit().putString("b_rt", id).apply();
    }

    public String getBannerAdIdsExitScreen() {
        if (preferences != null)
            return preferences.getString("b_rt", "YOUR_EXIT_BANNER_AD_UNIT_ID");
        else return "YOUR_EXIT_BANNER_AD_UNIT_ID";
    }

    public void setDefaultGameBg(int position) {
        preferences.edit().putInt("defaultGameBg", position).apply();
    }

    /**
     * Stored as a position index, defaulting to 0.
     */
    public int getDefaultGameBg() {
        return preferences.getInt("defaultGameBg", 0);
    }

    public void setFirstTimeInstalled(boolean firstTime) {
        preferences.edit().putBoolean("firstTimeInstalled", firstTime).apply();
    }

    /**
     * Defaults to true, so it reports a first install until setFirstTimeInstalled(false) is saved.
     */
    public boolean getFirstTimeInstalled() {
        return preferences.getBoolean("firstTimeInstalled", true);
    }

    /**
     * Defaults to 2 when no frequency has been saved.
     */
    public int getOpenAppAdFrequency() {
        return preferences.getInt("rc_open_app_ad_freq", 2);
    }

    public void setOpenAppAdFrequency(int freq) {
        preferences.edit().putInt("rc_open_app_ad_freq", freq).apply();
    }

    public void setAppOpenAdId(String adId) {
        if (preferences != null) preferences.edit().putString("appOpenAdId", adId).apply();
    }

    public String getAppOpenAdId() {
        if (preferences != null)
            return preferences.getString("appOpenAdId", "YOUR_APP_OPEN_AD_UNIT_ID");
        else return "YOUR_APP_OPEN_AD_UNIT_ID";
    }

    public int getShowAppOpenAd() {
        return preferences.getInt("showingAppOpenAds", 0);
    }

    public void setShowAppOpenAd(int show) {
        preferences.edit().putInt("showingAppOpenAds", show).apply();
    }

    public void setAdExpiryTime(long time) {
        preferences.edit().putLong("adExpiryTime", time).apply();
    }

    /**
     * Falls back to RemoteConfig.AD_EXPIRATION_TIME when no expiry time has been stored.
     */
    public long getAdExpiryTime() {
        return preferences.getLong("adExpiryTime", RemoteConfig.AD_EXPIRATION_TIME);
    }

}
