package com.nornelin.card.games.callbreak.models;

/**
 * Reply of the main server as stored by Storage (Gson, key "user_info_from_main_server").
 */
public class MainServerConfig {
}
