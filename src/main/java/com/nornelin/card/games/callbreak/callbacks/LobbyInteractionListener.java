/*
 * Lobby uses this to start single-player or multiplayer games. It also requests four kinds of
 * interstitial ads, each reporting to an InterstitialStateCallback and returning a boolean.
 */
package com.nornelin.card.games.callbreak.callbacks;

import com.nornelin.card.games.callbreak.data.GameData;
import com.nornelin.card.games.callbreak.views.game.models.Player;

import java.util.List;

import org.json.JSONObject;

public interface LobbyInteractionListener {
    void startSinglePlayerGame(List<Player> players, GameData.MatchType matchType, JSONObject castleEffectData);
    void startMultiPlayerGame(int roomId, int matchType);

    boolean showInterstitialAd(InterstitialStateCallback callback);
    boolean showOfflineInterstitialAd(InterstitialStateCallback callback);
    boolean showOnlineInterstitialAd(InterstitialStateCallback callback);
    boolean showHomeInterstitialAd(InterstitialStateCallback callback);
}
