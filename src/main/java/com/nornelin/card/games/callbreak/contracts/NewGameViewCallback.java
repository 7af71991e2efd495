/*
 * Card-drawing view contract: it removes, highlights and refreshes cards for each seat and runs
 * the dealing animation. It sets the round number and runs two animations, card-to-table and
 * hand-win. Both animations take a GameView.AnimationCallback for the caller to continue from.
 */
package com.nornelin.card.games.callbreak.contracts;

import com.nornelin.card.games.callbreak.utils.CardDistribution;
import com.nornelin.card.games.callbreak.views.game.GameView;
import com.nornelin.card.games.callbreak.views.game.models.Card;
import com.nornelin.card.games.callbreak.views.game.models.Player;

public interface NewGameViewCallback {
    void removeCard(Player.PlayerPosition playerPosition);
    void animateCardToTable(Card card, Player.PlayerPosition playerPosition, GameView.AnimationCallback animationCallback);
    void refreshAllCards();
    void highlightCard(Player.PlayerPosition playerPosition);
    void disableHighlightCard(Player.PlayerPosition playerPosition);
    void firstCallbreak();
    void initCards();
    void showCurrentPlayerCard();
    void cardDistributionAnimation(CardDistribution distribution);
    void setRoundNo(int roundNo);
    void doHandWinAnimation(Player.PlayerPosition playerPosition, Card card, GameView.AnimationCallback animationCallback);
}
