/*
 * Robolectric tests that drive MainActivity from its lobby into a game and back, checking quit,
 * resume and the online waiting table. Each test gets a new activity in setUp, acts through
 * clicks, back presses and startMultiPlayerGame, and lets time pass only through idle, which
 * advances the paused main looper. Results are read from the fragment container, the latest dialog
 * and the game JSON held by Storage, which is parsed with Gson and compared through tags and
 * summary. The helpers use the activity built in setUp, and tearDown destroys it after every test.
 */
package com.nornelin.card.games.callbreak.views.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.nornelin.card.games.callbreak.R;
import com.nornelin.card.games.callbreak.data.GameData;
import com.nornelin.card.games.callbreak.data.prefrences.Storage;
import com.nornelin.card.games.callbreak.dialogs.GameQuitDialog;
import com.nornelin.card.games.callbreak.fragment.LobbyFragment;
import com.nornelin.card.games.callbreak.utils.ExtraState;
import com.nornelin.card.games.callbreak.views.MainActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Quitting, resuming and the online match's waiting table, driven through MainActivity's lobby
 * and game screens.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLifecycleTest {

    /**
     * Kept so that tearDown can take the same activity through pause, stop and destroy.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // Cleared before the activity is built so that each test begins from a fresh process-wide
        // record.
        ExtraState.clean();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Zero virtual time still runs every task already due, so the lobby is in place before a
        // test clicks on it.
        idle(0);
    }

    @After
    public void tearDown() {
        // MainActivity.onDestroy releases the ads handler, which keeps the first activity it got.
        controller.pause().stop().destroy();
    }

    @Test
    public void backOnTheGameOffersQuitWhichSavesTheGameAndCancelWhichStays() {
        Fragment game = startGameAndWaitForBid();
        // Read before the quit dialog opens so it can be compared with the hand that quitting
        // writes.
        List<String> hand = shownHand();

        activity.onBackPressed();
        Dialog quit = ShadowDialog.getLatestDialog();
        assertTrue(quit instanceof GameQuitDialog);
        assertTrue(quit.isShowing());
        quit.findViewById(R.id.btn_cancel_game).performClick();
        // 500 ms of virtual time lets the dialog dismiss and any fragment change run before the
        // asserts.
        idle(500);
        assertFalse(quit.isShowing());
        assertSame(game, screen());
        assertNotNull(bidDialog());
        // Cancel writes nothing, so Storage still has no saved game.
        assertNull(Storage.getInstance().getGameData());

        activity.onBackPressed();
        quit = ShadowDialog.getLatestDialog();
        assertTrue(quit.isShowing());
        quit.findViewById(R.id.btn_quit_game).performClick();
        idle(500);
        assertTrue(screen() instanceof LobbyFragment);
        String saved = Storage.getInstance().getGameData();
        assertNotNull(saved);
        // Both lists keep their order, so the saved bottom hand must match the shown cards card
        // for card.
        assertEquals(hand, tags(parse(saved).getCardsListPlayerBottom()));
    }

    @Test
    public void singlePlayerWithASavedGameOffersToResumeItOrStartAfresh() {
        String saved = saveAGame(false);

        activity.findViewById(R.id.ll_Signle_Player).performClick();
        idle(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_resume).performClick();
        idle(0);
        // The resume choice restores the saved hand and every field that summary covers.
        GameFragment resumed = (GameFragment) screen();
        assertEquals(tags(parse(saved).getCardsListPlayerBottom()), shownHand());
        assertEquals(summary(parse(saved)), summary(resumed.gameData));

        // Quitting the resumed game saves it again, so the single-player button offers the resume
        // dialog a second time.
        quitByBack();
        String savedAgain = Storage.getInstance().getGameData();
        assertNotNull(savedAgain);
        activity.findViewById(R.id.ll_Signle_Player).performClick();
        idle(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.no_resume).performClick();
        // After no_resume the test expects a new GameFragment, no saved game and a fresh hand of
        // 13 cards that differs from the saved one.
        idle(1000);
        assertTrue(screen() instanceof GameFragment);
        assertNotSame(resumed, screen());
        assertNull(Storage.getInstance().getGameData());
        assertEquals(13, shownHand().size());
        assertNotEquals(tags(parse(savedAgain).getCardsListPlayerBottom()), shownHand());
    }

    @Test
    public void aGameSavedInMidPlayIsRestoredAsItWasAndPlayGoesOn() {
        String saved = saveAGame(true);
        GameData before = parse(saved);
        // With play, the saved game must be past bidding and waiting on the user's card.
        assertTrue(before.isPlayStarted());
        assertEquals(Player.PlayerPosition.PLAYER_BOTTOM, before.getPlayerWithCurrentTurn());

        activity.findViewById(R.id.ll_Signle_Player).performClick();
        idle(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_resume).performClick();
        idle(0);
        GameData restored = ((GameFragment) screen()).gameData;
        assertEquals(summary(before), summary(restored));
        assertEquals(tags(before.getCardsListPlayerBottom()), shownHand());

        // The table is laid again after 2.5 s; then the game still waits for the user's card.
        idle(5000);
        assertEquals(summary(before), summary(restored));
    }

    @Test
    public void anOnlineMatchWaitsForPlayersWithoutSignInAndBackReturnsToTheLobby() throws Exception {
        // Snapshot of the toast count, so that only toasts raised during this test are counted.
        int toasts = ShadowToast.shownToastCount();
        activity.startMultiPlayerGame(3, GameData.MatchType.MATCH_RANDOM_PLAYERS.ordinal());
        // 3000 ms of virtual time lets the fragment switch and the table set-up run.
        idle(3000);

        GameFragment game = (GameFragment) screen();
        assertEquals(GameData.MatchType.MATCH_RANDOM_PLAYERS, game.getMatchType());
        // The match's client, which nothing on the screen shows.
        Field client = GameFragment.class.getDeclaredField("realTimeMultiPlayer");
        // setAccessible lets the test read the field whatever its declared access.
        client.setAccessible(true);
        assertNotNull(client.get(game));
        // No match was asked for: no loader, no error toast, and the table still waits.
        assertEquals(View.GONE, activity.findViewById(R.id.progressbar).getVisibility());
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_info_game).getVisibility());

        activity.onBackPressed();
        Dialog quit = ShadowDialog.getLatestDialog();
        assertTrue(quit instanceof GameQuitDialog);
        quit.findViewById(R.id.btn_quit_game).performClick();
        idle(500);
        assertTrue(screen() instanceof LobbyFragment);
        // Unlike an offline quit, quitting this match leaves no saved game.
        assertNull(Storage.getInstance().getGameData());
    }

    /**
     * Starts a game, quits it and returns what was saved; with play, the user makes the offered bid
     * and the bots bid and play until the user's turn.
     */
    private String saveAGame(boolean play) {
        startGameAndWaitForBid();
        if (play) {
            bidDialog().findViewById(R.id.btn_done_bid).performClick();
            // 15 s of virtual time for the bots to bid and play until it is the user's turn again.
            idle(15000);
        }
        quitByBack();
        String saved = Storage.getInstance().getGameData();
        assertNotNull(saved);
        return saved;
    }

    private Fragment startGameAndWaitForBid() {
        activity.findViewById(R.id.ll_Signle_Player).performClick();
        // Polls in 500 ms steps, at most 40 times (20 s of virtual time), stopping as soon as the
        // bid dialog shows.
        for (int i = 0; i < 40 && bidDialog() == null; i++) {
            idle(500);
        }
        assertNotNull(bidDialog());
        return screen();
    }

    private Dialog bidDialog() {
        // The bid dialog is recognised by its btn_done_bid view inside a showing dialog, not by
        // its tag or class; null means none is showing.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                Dialog dialog = ((DialogFragment) fragment).getDialog();
                if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.btn_done_bid) != null)
                    return dialog;
            }
        }
        return null;
    }

    private void quitByBack() {
        activity.onBackPressed();
        // Assumes the back press has just opened the quit dialog, so it is the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_quit_game).performClick();
        idle(500);
    }

    private Fragment screen() {
        // Whatever fragment currently fills the activity's container: the lobby or a game.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private List<String> shownHand() {
        ViewGroup cards = activity.findViewById(R.id.bottomCards);
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < cards.getChildCount(); i++) {
            // Only visible children count, and tags are collected in child order.
            if (cards.getChildAt(i).getVisibility() == View.VISIBLE)
                tags.add((String) cards.getChildAt(i).getTag());
        }
        return tags;
    }

    private static GameData parse(String json) {
        // A new Gson per call; the test only reads the result.
        return new Gson().fromJson(json, GameData.class);
    }

    private static List<String> tags(List<Card> cards) {
        List<String> tags = new ArrayList<>();
        for (Card card : cards) tags.add(card.getBaseCard().getCardTag());
        return tags;
    }

    /**
     * What the game plays on: the four hands, the table, each player's bid, hands and score, the
     * round and whose turn or bid it is.
     */
    private static String summary(GameData data) {
        // Seats come in enum order and the other parts in list order, so two equal strings mean
        // equal values for every field listed here, without relying on GameData having an equals.
        StringBuilder s = new StringBuilder();
        for (Player.PlayerPosition seat : Player.PlayerPosition.values()) {
            s.append(seat).append(tags(data.getCardsList(seat))).append('\n');
        }
        for (PlayerCard played : data.getTable().getPlayerCardList()) {
            s.append("table ").append(played.getPlayerValue()).append(' ')
                    .append(played.getCard().getBaseCard().getCardTag()).append('\n');
        }
        for (Player p : data.getPlayers()) {
            s.append(p.getPlayerPosition()).append(' ').append(p.getName()).append(" bid ")
                    .append(p.getCurrentBid()).append(" hands ").append(p.getCurrentHandsMade())
                    .append(" score ").append(p.getTotalScore()).append('\n');
        }
        s.append("rounds ").append(data.getRoundsPlayed()).append(" turn ").append(data.getPlayerWithCurrentTurn())
                .append(" bidder ").append(data.getPlayerWithCurrentBid()).append(" bids ").append(data.getBidNumber())
                .append(" play ").append(data.isPlayStarted()).append(" started ").append(data.isMatchStarted())
                .append(" type ").append(data.getMatchType());
        return s.toString();
    }

    private static void idle(long millis) {
        // Runs every main-looper task that falls due within the given virtual time; zero runs only
        // the tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
