/*
 * Robolectric tests that play an offline game against three bots from start to finish through the
 * app's own views. startGame builds MainActivity, clicks single-player, and keeps the GameFragment
 * and its gamePresenter, read by reflection. The tests then use bid buttons, synthetic touches and
 * the score board's close button, and check each outcome against both the views and the
 * presenter's state. Time moves only through idleFor and idleUntil; idleUntil steps the main
 * looper in 20 ms slices and fails once a limit is passed. Every test must call startGame first,
 * because the fields it sets are null until then.
 */
package com.nornelin.card.games.callbreak.views.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.nornelin.card.games.callbreak.R;
import com.nornelin.card.games.callbreak.data.GameData;
import com.nornelin.card.games.callbreak.dialogs.MakeABidDialog;
import com.nornelin.card.games.callbreak.dialogs.ResumeTheGame;
import com.nornelin.card.games.callbreak.dialogs.ScoreBoardDialog;
import com.nornelin.card.games.callbreak.fragment.LobbyFragment;
import com.nornelin.card.games.callbreak.presenter.GamePresenter;
import com.nornelin.card.games.callbreak.utils.ExtraState;
import com.nornelin.card.games.callbreak.views.MainActivity;
import com.nornelin.card.games.callbreak.views.game.models.BaseCard;
import com.nornelin.card.games.callbreak.views.game.models.Card;
import com.nornelin.card.games.callbreak.views.game.models.Player;
import com.nornelin.card.games.callbreak.views.game.models.PlayerCard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * An offline game against three bots, started from the lobby of MainActivity and
 * played through its own views (bid dialog buttons, touches on the hand's cards, score board).
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineGameTest {

    /**
     * Set only by startGame; tearDown uses null to see that no activity was built.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private GameFragment game;
    private GamePresenter presenter;

    @Before
    public void setUp() {
        // The screen record is process-wide; a fresh one keeps the home interstitial out.
        ExtraState.clean();
    }

    @After
    public void tearDown() {
        // setUp builds no activity, so a test that fails before startGame leaves nothing to
        // destroy.
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void singlePlayerStartsOfflineGameAfterInterstitialAndDealsThirteenCardsEach() throws Exception {
        startGame();
        assertEquals(GameData.MatchType.MATCH_OFFLINE, game.getMatchType());
        List<Player> players = presenter.getPlayers();
        assertEquals(4, players.size());
        assertEquals("You", players.get(0).getName());
        for (Player bot : players.subList(1, 4)) assertFalse(bot.getName().isEmpty());

        // The game waits for the game-start interstitial: the ad break shows first.
        Dialog adBreak = ShadowDialog.getLatestDialog();
        assertTrue(adBreak.isShowing());
        assertFalse(presenter.isMatchStarted());
        // 250 ms of virtual time is enough for the ad break to close, and only then does the match
        // count as started.
        idleFor(250);
        assertFalse(adBreak.isShowing());
        assertTrue(presenter.isMatchStarted());

        // Dealing animation, then the hand and the three face-down fans.
        ViewGroup hand = game.getView().findViewById(R.id.bottomCards);
        // Waits up to 5 s for the dealing animation to put all 13 cards into the hand and show it.
        idleUntil(() -> hand.getChildCount() == 13 && hand.getVisibility() == View.VISIBLE, 5000);
        // The animation's flying cards are all removed once dealing ends.
        assertEquals(0, ((ViewGroup) game.getView().findViewById(R.id.cardDistributionAnimationParent)).getChildCount());
        // Set.add returns false on a duplicate, so every add is asserted; 13 shown tags plus three
        // bot hands of 13, with 52 distinct tags, prove that the four hands split a full deck with
        // no repeats.
        Set<String> all = new HashSet<>();
        for (int i = 0; i < 13; i++) {
            assertTrue(all.add((String) hand.getChildAt(i).getTag()));
        }
        // Each card the presenter gives the user must be one of the shown views.
        for (Card card : presenter.getCardsListPlayerBottom()) {
            assertTrue(all.contains(card.getBaseCard().getCardTag()));
        }
        for (Player.PlayerPosition bot : new Player.PlayerPosition[]{Player.PlayerPosition.PLAYER_LEFT,
                Player.PlayerPosition.PLAYER_TOP, Player.PlayerPosition.PLAYER_RIGHT}) {
            assertEquals(13, presenter.getCardsList(bot).size());
            for (Card card : presenter.getCardsList(bot)) assertTrue(all.add(card.getBaseCard().getCardTag()));
        }
        assertEquals(52, all.size());
        // The ids are spelled as they appear in the layout.
        for (int id : new int[]{R.id.laftCardParent, R.id.topCardParent, R.id.rightCardParent}) {
            ViewGroup fan = game.getView().findViewById(id);
            assertEquals(13, fan.getChildCount());
            for (int i = 0; i < 13; i++) assertEquals(View.VISIBLE, fan.getChildAt(i).getVisibility());
        }
    }

    @Test
    public void bidDialogKeepsOneToEightAndDoneSetsUserBidThenBotsBid() throws Exception {
        startGame();
        MakeABidDialog bid = waitForBidDialog();
        View view = bid.getView();
        TextView value = view.findViewById(R.id.bid_value);
        // 13 taps on decrement from any start reach the floor of 1, and 13 taps on increment reach
        // the cap of 8; two more decrements then give 8 − 1 − 1 = 6.
        for (int i = 0; i < 13; i++) view.findViewById(R.id.btn_dec_bid).performClick();
        assertEquals("1", value.getText().toString());
        for (int i = 0; i < 13; i++) view.findViewById(R.id.btn_inc_bid).performClick();
        assertEquals("8", value.getText().toString());
        view.findViewById(R.id.btn_dec_bid).performClick();
        view.findViewById(R.id.btn_dec_bid).performClick();
        assertEquals("6", value.getText().toString());

        // Done closes the dialog, records 6 as the user's bid and shows it on the seat as
        // "won/bid", here "0/6".
        view.findViewById(R.id.btn_done_bid).performClick();
        idleFor(100);
        assertFalse(bid.isAdded());
        assertEquals(6, presenter.getPlayer(Player.PlayerPosition.PLAYER_BOTTOM).getCurrentBid());
        assertEquals("0/6", seatText(Player.PlayerPosition.PLAYER_BOTTOM));

        idleUntil(presenter::isPlayStarted, 20000);
        // getPlayers includes the user, whose bid of 6 also lies within 1 to 8.
        for (Player bot : presenter.getPlayers()) {
            int b = bot.getCurrentBid();
            assertTrue(bot.getName() + " bid " + b, b >= 1 && b <= 8);
            assertEquals("0/" + b, seatText(bot.getPlayerPosition()));
        }
    }

    @Test
    public void touchPlaysLegalCardIllegalCardShakesAndTrickGoesToItsWinner() throws Exception {
        startGame();
        waitForBidDialog().getView().findViewById(R.id.btn_done_bid).performClick();
        ViewGroup hand = game.getView().findViewById(R.id.bottomCards);
        ViewGroup tableBottom = game.getView().findViewById(R.id.bottomCardParent);

        // Every deal gives each hand at least two cards of every suit, so the user soon follows a
        // led suit while holding it and another suit.
        boolean shaken = false;
        while (!shaken) {
            waitForUserTurn();
            // Snapshot taken before the user's card: the table, every hand and each player's trick
            // count, so the bots' cards can be worked out afterwards.
            List<PlayerCard> before = new ArrayList<>(presenter.getTable().getPlayerCardList());
            Map<Player.PlayerPosition, List<Card>> held = new HashMap<>();
            Map<Player.PlayerPosition, Integer> won = new HashMap<>();
            for (Player player : presenter.getPlayers()) {
                held.put(player.getPlayerPosition(), new ArrayList<>(presenter.getCardsList(player.getPlayerPosition())));
                won.put(player.getPlayerPosition(), player.getCurrentHandsMade());
            }
            List<Card> mine = held.get(Player.PlayerPosition.PLAYER_BOTTOM);
            BaseCard.CardSuit led = presenter.getTable().getCurrentLedSuit();
            // Only when a suit was led and the user holds it: every playable card must then be of
            // that suit.
            if (led != null && hasSuit(mine, led)) {
                for (Card c : presenter.getListOfCardsPlayerCanPlay()) assertEquals(led, c.getBaseCard().getSuitValue());
                View illegal = null;
                // Picks the last card in the hand that is not of the led suit, which the rules
                // forbid while the led suit is held.
                for (Card c : mine) {
                    if (c.getBaseCard().getSuitValue() != led) illegal = hand.findViewWithTag(c.getBaseCard().getCardTag());
                }
                // The down event is refused, the card is rotated as a shake and is upright again
                // after 600 ms, and the hand keeps its size both on screen and in the presenter.
                assertFalse(touch(illegal));
                assertNotEquals(0f, illegal.getRotation(), 0f);
                idleFor(600);
                assertEquals(0f, illegal.getRotation(), 0f);
                assertSame(hand, illegal.getParent());
                assertEquals(mine.size(), hand.getChildCount());
                assertEquals(mine.size(), presenter.getCardsListPlayerBottom().size());
                shaken = true;
            }

            // Tricks completed so far in this deal, so the end of this trick can be told by a rise
            // of one.
            int tricks = presenter.getGameData().getTotalHandsMadeInThisDeal();
            Card legal = presenter.getListOfCardsPlayerCanPlay().get(0);
            View legalView = hand.findViewWithTag(legal.getBaseCard().getCardTag());
            // A playable card accepts the touch, leaves the hand and shows its image in the user's
            // table slot; the image is compared by its resource id.
            assertTrue(touch(legalView));
            assertNull(legalView.getParent());
            assertEquals(mine.size() - 1, hand.getChildCount());
            assertEquals(View.VISIBLE, tableBottom.getVisibility());
            assertEquals(legal.getResId(), shadowOf(((ImageView) tableBottom.getChildAt(0)).getDrawable()).getCreatedFromResId());

            // The bots finish the trick; the highest spade, else the highest card of the led
            // suit, takes it and its player leads the next one. The bots' cards are those gone
            // from their hands and not on the table of the next trick.
            idleUntil(() -> presenter.getGameData().getTotalHandsMadeInThisDeal() == tricks + 1, 20000);
            // Runs the tasks already due, so the state after the trick has settled before it is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(presenter.getCardsListPlayerBottom().contains(legal));
            List<PlayerCard> next = presenter.getTable().getPlayerCardList();
            // Only the first entry, the lead, has to be in play order: expectedWinner keeps the
            // strongest card, so the rest may be added in any order.
            List<PlayerCard> trick = new ArrayList<>(before);
            trick.add(new PlayerCard(legal, Player.PlayerPosition.PLAYER_BOTTOM));
            for (Player bot : presenter.getPlayers()) {
                Player.PlayerPosition seat = bot.getPlayerPosition();
                // The user and bots whose card was already on the table before the user played are
                // left out, because their cards are already in trick.
                if (seat == Player.PlayerPosition.PLAYER_BOTTOM || before.stream().anyMatch(pc -> pc.getPlayerValue() == seat)) continue;
                List<Card> gone = new ArrayList<>(held.get(seat));
                gone.removeAll(presenter.getCardsList(seat));
                // A bot that leads the next trick may already have played into it; removing those
                // cards leaves exactly the one card it added to this trick.
                for (PlayerCard pc : next) gone.remove(pc.getCard());
                assertEquals(1, gone.size());
                trick.add(new PlayerCard(gone.get(0), seat));
            }
            Player.PlayerPosition winner = expectedWinner(trick);
            assertEquals(winner, presenter.getLastHandWinnerPlayer());
            assertEquals(won.get(winner) + 1, presenter.getPlayer(winner).getCurrentHandsMade());
            assertTrue(seatText(winner).startsWith(presenter.getPlayer(winner).getCurrentHandsMade() + "/"));
            // An empty next table means nobody has led yet, so the winner must hold the turn;
            // otherwise the winner's card is first on the table.
            assertEquals(winner, next.isEmpty() ? presenter.getPlayerWithCurrentTurn() : next.get(0).getPlayerValue());
        }
    }

    @Test
    public void fiveDealsAreScoredShownOnTheBoardAndTheGameEndsWithPlacesAndTheLobby() throws Exception {
        startGame();
        List<Player> players = presenter.getPlayers();
        for (int deal = 1; deal <= 5; deal++) {
            waitForBidDialog().getView().findViewById(R.id.btn_done_bid).performClick();
            if (deal == 1) {
                waitForUserTurn();
                game.getView().findViewById(R.id.button_score_board).performClick();
                ScoreBoardDialog board = waitForBoard();
                // Before any deal ends, the first row shows "-" instead of a score.
                assertEquals("-", row(board, 0, 0));
                board.getView().findViewById(R.id.btn_close).performClick();
                idleFor(100);
                assertNull(findFragment("scoreBoardDialog"));
            }
            ScoreBoardDialog board = playDealUntilBoard();
            String[] shown = new String[4];
            for (int i = 0; i < 4; i++) shown[i] = seatText(players.get(i).getPlayerPosition());
            int hands = 0;
            for (int i = 0; i < 4; i++) {
                // Seat text is "won/bid", for example "5/3".
                String[] hb = shown[i].split("/");
                int won = Integer.parseInt(hb[0]);
                int bid = Integer.parseInt(hb[1]);
                hands += won;
                // A bid that is met scores the bid plus 0.1 per extra trick, and a missed bid
                // scores minus the bid: bid 3 and won 5 gives 3.2; bid 4 and won 2 gives −4.
                float expected = won >= bid ? bid + 0.1f * (won - bid) : -bid;
                assertEquals(expected, players.get(i).getScore(deal), 0.001f);
                // Board rows 0 to 4 hold the deals and row 5 holds the totals.
                assertEquals(expected, Float.parseFloat(row(board, deal - 1, i)), 0.001f);
                assertEquals(players.get(i).getTotalScore(), Float.parseFloat(row(board, 5, i)), 0.001f);
            }
            // Every deal has 13 tricks, so the tricks won on the four seats add up to 13.
            assertEquals(13, hands);
            if (deal < 5) {
                board.getView().findViewById(R.id.btn_close).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                // After the second deal an ad break shows first, then the ResumeTheGame dialog; no
                // bid dialog appears until resume is clicked.
                if (deal == 2) {
                    // The round interstitial (its ad break first), then the resume dialog starts
                    // the next deal.
                    Dialog adBreak = ShadowDialog.getLatestDialog();
                    assertFalse(adBreak instanceof ResumeTheGame);
                    assertTrue(adBreak.isShowing());
                    idleFor(300);
                    assertFalse(adBreak.isShowing());
                    Dialog resume = ShadowDialog.getLatestDialog();
                    assertTrue(resume instanceof ResumeTheGame);
                    assertTrue(resume.isShowing());
                    assertNull(findFragment("makeABidDialog"));
                    resume.findViewById(R.id.btn_resume_game).performClick();
                }
            } else {
                // Places by total score, ties sharing a place.
                assertEquals(View.VISIBLE, board.getView().findViewById(R.id.wining_status).getVisibility());
                int[] status = {R.id.wining_status_p1, R.id.wining_status_p2, R.id.wining_status_p3, R.id.wining_status_p4};
                int[] places = {R.string.winner, R.string.second, R.string.third, R.string.fourth};
                for (int i = 0; i < 4; i++) {
                    // The place is the number of distinct higher totals, so ties share a place:
                    // totals 5, 5, 3, 1 give winner, winner, second, third.
                    Set<Float> higher = new HashSet<>();
                    for (Player other : players) {
                        if (other.getTotalScore() > players.get(i).getTotalScore()) higher.add(other.getTotalScore());
                    }
                    assertEquals(activity.getString(places[higher.size()]),
                            ((TextView) board.getView().findViewById(status[i])).getText().toString());
                }
                // At game end the cards' parent is fully transparent.
                assertEquals(0f, game.getView().findViewById(R.id.allCardsParent).getAlpha(), 0f);
                // The game's own listener, counted on its way home.
                Field listenerField = ScoreBoardDialog.class.getDeclaredField("scoreBoardListener");
                listenerField.setAccessible(true);
                ScoreBoardDialog.ScoreBoardListener listener = (ScoreBoardDialog.ScoreBoardListener) listenerField.get(board);
                // An array lets the anonymous class count calls; the wrapper passes all three
                // calls on to the game's own listener.
                int[] homeCalls = {0};
                listenerField.set(board, new ScoreBoardDialog.ScoreBoardListener() {
                    public void moveToHome() { homeCalls[0]++; listener.moveToHome(); }
                    public void playAgain() { listener.playAgain(); }
                    public void cancelDialog() { listener.cancelDialog(); }
                });
                board.getView().findViewById(R.id.btn_close).performClick();
                idleFor(500);
                assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                        instanceof LobbyFragment);
                // Closing the final board leads home exactly once, ending at the lobby.
                assertEquals("the way home is taken once", 1, homeCalls[0]);
            }
        }
    }

    // --- driving the app ---

    private void startGame() throws Exception {
        // Builds a new activity, checks that the lobby's single-player entry is shown, clicks it
        // and reads the presenter from the game fragment.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getLobbyFragment());
        assertTrue(activity.findViewById(R.id.ll_Signle_Player).isShown());
        activity.findViewById(R.id.ll_Signle_Player).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        game = (GameFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(game.isVisible());
        Field field = GameFragment.class.getDeclaredField("gamePresenter");
        field.setAccessible(true);
        // setAccessible lets the test read the field whatever its declared access.
        presenter = (GamePresenter) field.get(game);
    }

    private MakeABidDialog waitForBidDialog() {
        // Ready only once the fragment tagged "makeABidDialog" has a dialog that is showing; waits
        // up to 20 s.
        idleUntil(() -> {
            Fragment f = findFragment("makeABidDialog");
            return f != null && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing();
        }, 20000);
        return (MakeABidDialog) findFragment("makeABidDialog");
    }

    private void waitForUserTurn() {
        // The your_turn_tag view being visible is the sign that the game waits for the user's
        // card.
        View yourTurn = game.getView().findViewById(R.id.your_turn_tag);
        idleUntil(() -> yourTurn.getVisibility() == View.VISIBLE, 20000);
    }

    /**
     * Taps the first playable card on each of the user's turns until the deal's score board shows.
     */
    private ScoreBoardDialog playDealUntilBoard() {
        View yourTurn = game.getView().findViewById(R.id.your_turn_tag);
        ViewGroup hand = game.getView().findViewById(R.id.bottomCards);
        // t counts virtual milliseconds in 20 ms steps, and the deal must end within 120 s.
        for (int t = 0; findFragment("scoreBoardDialog") == null; t += 20) {
            assertTrue("deal did not end", t < 120000);
            // The user plays only when the turn tag shows and the presenter also allows a card,
            // and the touch must be taken.
            if (yourTurn.getVisibility() == View.VISIBLE && presenter.canPlayCard()) {
                Card card = presenter.getListOfCardsPlayerCanPlay().get(0);
                assertTrue(touch(hand.findViewWithTag(card.getBaseCard().getCardTag())));
            }
            idleFor(20);
        }
        return waitForBoard();
    }

    private ScoreBoardDialog waitForBoard() {
        idleUntil(() -> {
            Fragment f = findFragment("scoreBoardDialog");
            // Ready once the board's list has laid out six rows (five deals and the totals), so
            // row can read any of them.
            return f != null && f.getView() != null && ((RecyclerView) f.getView().findViewById(R.id.rv_players_list)).getChildCount() == 6;
        }, 10000);
        return (ScoreBoardDialog) findFragment("scoreBoardDialog");
    }

    /** A finger on the card: down, and up only if the down was taken. */
    private boolean touch(View card) {
        long now = SystemClock.uptimeMillis();
        // Both events touch (5, 5) inside the view and share one down time; the up comes 50 ms
        // later, and is sent only if the down was taken, as in a real gesture.
        boolean taken = card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        if (taken) card.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        return taken;
    }

    private Fragment findFragment(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private String row(ScoreBoardDialog board, int position, int player) {
        RecyclerView rows = board.getView().findViewById(R.id.rv_players_list);
        int[] ids = {R.id.txt_player_1, R.id.txt_player_2, R.id.txt_player_3, R.id.txt_player_4};
        // Reads a cell through the layout manager, so the row must already be laid out.
        return ((TextView) rows.getLayoutManager().findViewByPosition(position).findViewById(ids[player])).getText().toString();
    }

    private String seatText(Player.PlayerPosition position) {
        int seat;
        // Bottom, left and top map to seats p1, p2 and p3; every other position falls to p4.
        switch (position) {
            case PLAYER_BOTTOM: seat = R.id.fl_parent_p1; break;
            case PLAYER_LEFT: seat = R.id.fl_parent_p2; break;
            case PLAYER_TOP: seat = R.id.fl_parent_p3; break;
            default: seat = R.id.fl_parent_p4;
        }
        return ((TextView) game.getView().findViewById(seat).findViewById(R.id.txt_current_bid)).getText().toString();
    }

    private static boolean hasSuit(List<Card> cards, BaseCard.CardSuit suit) {
        for (Card c : cards) if (c.getBaseCard().getSuitValue() == suit) return true;
        return false;
    }

    private static Player.PlayerPosition expectedWinner(List<PlayerCard> trick) {
        // The led suit comes from the first entry, so the trick must start with its lead.
        BaseCard.CardSuit led = trick.get(0).getCard().getBaseCard().getSuitValue();
        PlayerCard best = trick.get(0);
        for (PlayerCard pc : trick) {
            BaseCard c = pc.getCard().getBaseCard();
            BaseCard b = best.getCard().getBaseCard();
            // Ranks are compared by CardValue ordinal, so the enum's declared order is taken as
            // rank order.
            boolean trumps = c.getSuitValue() == BaseCard.CardSuit.SPADES && b.getSuitValue() != BaseCard.CardSuit.SPADES;
            boolean higher = c.getSuitValue() == b.getSuitValue() && c.getCardValue().ordinal() > b.getCardValue().ordinal();
            // A spade beats any card that is not a spade, a higher card of the same suit beats a
            // lower one, and a card of another suit that is not a spade never wins.
            if (trumps || higher) best = pc;
        }
        return best.getPlayerValue();
    }

    private static void idleFor(long ms) {
        // Runs every main-looper task that falls due within ms of virtual time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void idleUntil(BooleanSupplier done, long maxMs) {
        // The condition is checked before each step, so one that is already true costs no time;
        // with maxMs 5000 there are at most 250 steps before the "timed out" failure.
        for (long t = 0; !done.getAsBoolean(); t += 20) {
            assertTrue("timed out", t < maxMs);
            idleFor(20);
        }
    }
}
