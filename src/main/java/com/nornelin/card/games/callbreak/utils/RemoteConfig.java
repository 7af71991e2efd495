/*
 * Holds constant remote-config key names together with the default values used when those keys are
 * absent, such as ad expiry and the background skin.
 */
package com.nornelin.card.games.callbreak.utils;

public class RemoteConfig {
    public static final String SHOW_APP_OPEN_AD_KEY = "aoa_show";
    public static final String AD_EXPIRATION_TIME_KEY = "ad_expiration_time";
    public static final long AD_EXPIRATION_TIME = 3600000; //3600000 = 1 hour
    public static final String GAME_BACKGROUND_SKIN_DEFAULT = "bg";
    public static final String GOOGLE_ADS = "google_ads";

    public static final String CONFIG_VERSION = "confVersion";
    /**
     * Config version used when no confVersion value is present.
     */
    public static final long DEFAULT_CONFIG_VERSION = 1;
    public static final String OPEN_AD_FREQUENCY = "open_ad_freq";

}
