/*
 * Checks the offline game's rules through a real GamePresenter that is rebuilt before each test.
 * Hands and tables are written as short names, a value then a suit letter such as 10S or AH. cards
 * turns these names into Card objects, and name and names turn cards back into names, so results
 * compare as sorted name sets. onTable lays cards down as if played in turn, and playableFor lets
 * the bottom-seat check judge any seat. The cases show spades beating every other suit.
 */
package com.nornelin.card.games.callbreak.presenter;

import static com.nornelin.card.games.callbreak.views.game.models.Player.PlayerPosition.PLAYER_BOTTOM;
import static com.nornelin.card.games.callbreak.views.game.models.Player.PlayerPosition.PLAYER_LEFT;
import static com.nornelin.card.games.callbreak.views.game.models.Player.PlayerPosition.PLAYER_RIGHT;
import static com.nornelin.card.games.callbreak.views.game.models.Player.PlayerPosition.PLAYER_TOP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nornelin.card.games.callbreak.data.GameData;
import com.nornelin.card.games.callbreak.data.prefrences.Storage;
import com.nornelin.card.games.callbreak.utils.CardUtils;
import com.nornelin.card.games.callbreak.utils.DrawableResources;
import com.nornelin.card.games.callbreak.views.game.models.BaseCard;
import com.nornelin.card.games.callbreak.views.game.models.Card;
import com.nornelin.card.games.callbreak.views.game.models.Player;
import com.nornelin.card.games.callbreak.views.game.models.Player.PlayerPosition;
import com.nornelin.card.games.callbreak.views.game.models.Player.PlayerResult;
import com.nornelin.card.games.callbreak.views.game.models.PlayerCard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/** The rules of Call Break as the offline game applies them, through GamePresenter. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

    /**
     * Seat order for onTable, playDeal and the rotating leader; SEATS[i] pairs with index i of
     * playDeal's bid and hand arrays.
     */
    private static final PlayerPosition[] SEATS = {PLAYER_BOTTOM, PLAYER_LEFT, PLAYER_TOP, PLAYER_RIGHT};
    /**
     * Positions in this list serve as CardValue ordinals: 2 is 0 and A is 12.
     */
    private static final String VALUES = "2 3 4 5 6 7 8 9 10 J Q K A";
    private GamePresenter presenter;

    @Before
    public void newOfflineGame() {
        DrawableResources.setCardsFront(Storage.getInstance().getCardFrontData());
        GameData.MatchType offline = GameData.MatchType.MATCH_OFFLINE;
        presenter = new GamePresenter(RuntimeEnvironment.getApplication(),
                new GameData(GamePresenter.getPlayers(offline), offline, null), null, null);
        presenter.onRefreshGame();
    }

    @Test
    public void playableCards() {
        // On an empty table every card may be played. On 9H only the hearts that beat it (JH, KH)
        // may go, and when none can beat it, as on 9H KH, any heart may go. A spade on the table
        // (9H 2S) frees the hearts from beating. A player with no hearts must play a spade and
        // beat any spade already down (QS over 10S), and one who cannot do either (9H KS) may play
        // anything.
        assertEquals(set("AS 2S 5H KD"), playable("AS 2S 5H KD"));
        assertEquals(set("JH KH"), playable("5H JH KH 3S", "9H"));
        assertEquals(set("5H 7H"), playable("5H 7H 3S", "9H KH"));
        assertEquals(set("5H JH"), playable("5H JH 3S", "9H 2S"));
        assertEquals(set("3S QS"), playable("3S QS 4C", "9H"));
        assertEquals(set("QS"), playable("3S QS 4C", "9H 10S"));
        assertEquals(set("3S QS 4C"), playable("3S QS 4C", "9H KS"));
        assertEquals(set("4C 8D"), playable("4C 8D", "9H KS"));
        assertEquals(set("QS AS"), playable("3S QS AS 4C", "10S"));
    }

    @Test
    public void trickWinner() {
        // The highest card of the led suit wins unless a spade is played: 10C AH KC 3D goes to KC,
        // 2H 5C 9D KC goes to the lone heart, and otherwise the highest spade takes the trick, as
        // QS over JS.
        assertEquals("KC", winner("10C AH KC 3D"));
        assertEquals("2H", winner("2H 5C 9D KC"));
        assertEquals("2S", winner("10C KH 2S AC"));
        assertEquals("QS", winner("10C 2S QS JS"));
        assertEquals("AS", winner("KS AS 4S 10H"));
    }

    @Test
    public void botsBidAndPlayWithinRules() {
        // A hand the dealer can give (4 spades, 5 heads) that takes 8 tricks, and a hand with none.
        for (int i = 0; i < 30; i++) {
            // Each bot must give the same bid for the same hand in all 30 rounds.
            for (PlayerPosition bot : Arrays.asList(PLAYER_LEFT, PLAYER_TOP, PLAYER_RIGHT)) {
                assertEquals(8, bid(bot, "AS KS 3S 2S AH QH JH AC QC JC AD QD JD"));
                assertEquals(1, bid(bot, "3S 2S 4H 3H 2H 5C 4C 3C 2C 5D 4D 3D 2D"));
            }
        }

        // Whole deals played by the bots from every seat: each card is one the rules allow.
        for (int deal = 0; deal < 40; deal++) {
            // Each deal starts afresh, and the first leader moves round the four seats with the
            // deal number.
            presenter.onRefreshGame();
            PlayerPosition leader = SEATS[deal % 4];
            for (int trick = 0; trick < 13; trick++) {
                PlayerPosition seat = leader;
                for (int turn = 0; turn < 4; turn++) {
                    Card card = presenter.decideNextCardToPlay(seat, presenter.getTable());
                    // Each card is checked before it goes on the table, against the cards the
                    // rules allowed at that moment.
                    assertTrue(seat + " played " + name(card) + " on " + names(presenter.getTable().getCardsList()),
                            CardUtils.isListHasCard(playableFor(seat), card));
                    presenter.addCardToTable(card, seat);
                    seat = GamePresenter.getNextPlayer(seat);
                }
                // The trick's winner is credited with it and leads the next trick.
                leader = presenter.findWinnerOfHand().getPlayerValue();
                presenter.onIncreaseHands(leader);
                presenter.onMakeHandFinish();
            }
            // After 13 tricks the presenter must count all of the deal's hands as played.
            assertTrue(presenter.isMaxHandsPlayed());
        }

        // The bots remember the cards of finished tricks: once the ace is out, a king is led.
        presenter.onRefreshGame();
        presenter.updateCards(PLAYER_TOP, cards("KH 5D 6D 7D"));
        onTable("AH 2H 3H 4H");
        presenter.onMakeHandFinish();
        // With AH, 2H, 3H and 4H gone in a finished trick, KH is the highest heart left, and the
        // top bot leads it.
        assertEquals("KH", name(presenter.decideNextCardToPlay(PLAYER_TOP, presenter.getTable())));
    }

    @Test
    public void scoring() {
        // In deal 1, bottom bids 3, wins 5 and scores 3.2; left bids 4, wins 2 and scores -4; top
        // makes 2 of 2; right bids 1, wins 4 and scores 1.3. A met bid scores the bid plus 0.1 for
        // each extra trick, and a missed one scores minus the bid.
        playDeal(new int[]{3, 4, 2, 1}, new int[]{5, 2, 2, 4});
        presenter.startNewDeal();
        playDeal(new int[]{5, 2, 3, 2}, new int[]{3, 4, 3, 3});

        float[][] scores = {{3.2f, -5, -1.8f}, {-4, 2.2f, -1.8f}, {2, 3, 5}, {1.3f, 2.1f, 3.4f}};
        for (int i = 0; i < 4; i++) {
            Player player = presenter.getPlayer(SEATS[i]);
            assertEquals(SEATS[i] + " deal 1", scores[i][0], player.getScore(1), 0.001);
            assertEquals(SEATS[i] + " deal 2", scores[i][1], player.getScore(2), 0.001);
            assertEquals(SEATS[i] + " total", scores[i][2], player.getTotalScore(), 0.001);
        }
        // Totals of 5, 3.4, -1.8 and -1.8 put top first and right second; bottom and left tie and
        // share third.
        Map<PlayerPosition, PlayerResult> places = presenter.findWinners();
        assertEquals(PlayerResult.WINNER, places.get(PLAYER_TOP));
        assertEquals(PlayerResult.SECOND, places.get(PLAYER_RIGHT));
        assertEquals(PlayerResult.THIRD, places.get(PLAYER_BOTTOM));
        assertEquals(PlayerResult.THIRD, places.get(PLAYER_LEFT));
    }

    @Test
    public void aPlayerWithDealsCanBeWrittenOutAndEqualCardsHashAlike() throws Exception {
        playDeal(new int[]{3, 4, 2, 1}, new int[]{5, 2, 2, 4});
        // One finished deal is recorded on the player before it is serialized.
        assertEquals(1, presenter.getPlayer(PLAYER_TOP).getDeals().size());
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(presenter.getPlayer(PLAYER_TOP));
        // Two AS cards made separately collapse to one entry in the set, so BaseCard's equality
        // and hash follow the card and not the object.
        assertEquals(1, new HashSet<>(Arrays.asList(cards("AS")
                .get(0).getBaseCard(), cards("AS").get(0).getBaseCard())).size());
    }

    private void playDeal(int[] bids, int[] hands) {
        for (int i = 0; i < 4; i++) {
            // Bids are set before the hands are counted, and finishDeal then scores the deal.
            presenter.onSetBid(SEATS[i], bids[i]);
            for (int h = 0; h < hands[i]; h++) presenter.onIncreaseHands(SEATS[i]);
        }
        presenter.finishDeal();
    }

    private int bid(PlayerPosition bot, String hand) {
        presenter.updateCards(bot, cards(hand));
        presenter.decideBidForPlayer(bot);
        return presenter.getPlayer(bot).getCurrentBid();
    }

    /** The bottom seat's playable cards, the table holding the cards of the right, top and left seats in order. */
    private TreeSet<String> playable(String hand, String... table) {
        presenter.updateCards(PLAYER_BOTTOM, cards(hand));
        // Only the first table string is used, and every space-separated card in it goes on the
        // table.
        onTable(table.length == 0 ? "" : table[0]);
        return names(presenter.getListOfCardsPlayerCanPlay());
    }

    /** The game rates playability for the bottom seat's hand, so another seat's hand is put there for the check. */
    private List<Card> playableFor(PlayerPosition seat) {
        if (seat == PLAYER_BOTTOM) return presenter.getListOfCardsPlayerCanPlay();
        // The bottom hand is copied and put back afterwards, so the deal goes on with the real
        // hands.
        List<Card> bottom = new ArrayList<>(presenter.getCardsList(PLAYER_BOTTOM));
        presenter.updateCards(PLAYER_BOTTOM, presenter.getCardsList(seat));
        List<Card> playable = presenter.getListOfCardsPlayerCanPlay();
        presenter.updateCards(PLAYER_BOTTOM, bottom);
        return playable;
    }

    private String winner(String trick) {
        onTable(trick);
        return name(presenter.findWinnerOfHand().getCard());
    }

    private void onTable(String played) {
        List<Card> cards = cards(played);
        // The first card goes to SEATS[cards.size() % 4] and each next card to the following
        // player, so three cards start at the right seat and four start at the bottom.
        PlayerPosition seat = SEATS[cards.size() % 4];
        List<PlayerCard> table = new ArrayList<>();
        for (Card card : cards) {
            table.add(new PlayerCard(card, seat));
            seat = GamePresenter.getNextPlayer(seat);
        }
        presenter.addAllCardsOnTable(table);
    }

    private static List<Card> cards(String names) {
        List<String> values = Arrays.asList(VALUES.split(" "));
        List<Card> cards = new ArrayList<>();
        // A blank string gives no cards. Otherwise the last character is the suit, whose position
        // in SHCD is its CardSuit ordinal, and the rest is the value, so 10S is value index 8 and
        // suit index 0.
        for (String n : names.trim().isEmpty() ? new String[0] : names.trim().split(" ")) {
            BaseCard.CardValue value = BaseCard.CardValue.values()[values.indexOf(n.substring(0, n.length() - 1))];
            BaseCard.CardSuit suit = BaseCard.CardSuit.values()["SHCD".indexOf(n.charAt(n.length() - 1))];
            cards.add(new Card(new BaseCard(value, suit), 0));
        }
        return cards;
    }

    private static String name(Card card) {
        BaseCard base = card.getBaseCard();
        // Reverses cards: value ordinal 12 with suit ordinal 1 gives AH.
        return VALUES.split(" ")[base.getCardValue().ordinal()] + "SHCD".charAt(base.getSuitValue().ordinal());
    }

    private static TreeSet<String> names(List<Card> cards) {
        TreeSet<String> names = new TreeSet<>();
        for (Card card : cards) names.add(name(card));
        return names;
    }

    private static TreeSet<String> set(String names) {
        return names(cards(names));
    }
}
