/*
 * Game logic drives the game screen through this contract. It reports the start with players,
 * match type and the user's cards. It then reports turns, card plays, bids, timers, deals and
 * auto-play for each seat position, and finally the results and scoreboard.
 */
package com.nornelin.card.games.callbreak.contracts;

import com.nornelin.card.games.callbreak.data.GameData;
import com.nornelin.card.games.callbreak.dialogs.MakeABidDialog;
import com.nornelin.card.games.callbreak.views.game.models.Card;
import com.nornelin.card.games.callbreak.views.game.models.Deal;
import com.nornelin.card.games.callbreak.views.game.models.Player;
import com.nornelin.card.games.callbreak.views.game.models.PlayerCardInfo;

import java.util.List;
import java.util.Map;

public interface GameFragmentCallback {
    boolean isConnectedToInternet();
    void onGameStart(List<Player> gamePlayers, GameData.MatchType matchType, List<Card> userCards);

    void updatePlayerTurn(Player.PlayerPosition playerPosition, boolean rotateArrow, boolean isBidTime);
    void playCard(Card card, Player.PlayerPosition playerPosition, boolean isAutoPlay);
    void updateAutoPlay(Player.PlayerPosition playerPosition, boolean autoPlayOn);
    void updateTimeTaken(Player.PlayerPosition playerPosition, int progress, boolean isBidTime, int secondsElapsed);
    void updateDeal(Player.PlayerPosition playerPosition, Deal deal);
    void setGameStarted(List<PlayerCardInfo> playerCardInfos);
    /**
     * The bid arrives through the listener, not a return value, so the caller continues from the
     * listener.
     */
    void getUserBid(Player.PlayerPosition playerPosition, int roundNo, MakeABidDialog.OnBidSuccessListener listener);
    void dismissBidPopup();
    /**
     * Results are keyed by seat position, and isDrawnGame marks a tie.
     */
    void setGameFinished(Map<Player.PlayerPosition, Player.PlayerResult> gameResult, boolean isDrawnGame);
    void showBidCallout(Player.PlayerPosition playerPosition, int bid);
    void hideBidCallout(Player.PlayerPosition playerPosition);
    void clearBidInView(Player.PlayerPosition playerPosition);
    /**
     * isFinalBoard separates the end-of-game board from per-round boards; the cancel listener is
     * passed along with the board.
     */
    void showScoreBoard(List<Player> players, int roundNo, boolean isFinalBoard, DialogCancelListener dialogCancelListener, boolean onlineGame, String gameId);
    void resetAutoBot();
    void moveUserToHome();
}
