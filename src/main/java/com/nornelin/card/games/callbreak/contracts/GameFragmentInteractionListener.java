/*
 * Game screen uses this contract to reach its host. It covers going home or back, a win popup with
 * a balance, offline interstitial ads, the Firebase auth instance, building deep links reported
 * through CallbackForShortLink, and inviting users.
 */
package com.nornelin.card.games.callbreak.contracts;

import com.nornelin.card.games.callbreak.callbacks.InterstitialStateCallback;
import com.nornelin.card.games.callbreak.rdb.dbModel.User;
import com.google.firebase.auth.FirebaseAuth;

import java.util.HashMap;

public interface GameFragmentInteractionListener {
    void moveToHome();
    void showWinPopupOnLobbyFragment(int balance);
    void showInterstitialAdForOfflineGame(InterstitialStateCallback callback, int times);

    void onBackPress();
    FirebaseAuth getAuthRef();
    void buildDeepLink(String title, String des, String img, HashMap<String, Object> obj, String clickTo, CallbackForShortLink callbackForShortLink);
    void inviteUser(User user, String msg);
}
