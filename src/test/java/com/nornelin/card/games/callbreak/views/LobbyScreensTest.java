/*
 * Drives the launcher, the lobby and the dialogs it opens on Robolectric, tapping views and idling
 * the main looper after each step so that posted work runs. Every activity goes through start,
 * which records its controller so closeActivities can destroy it after the test; lobby is start
 * for MainActivity. Results are read from Storage, UserPreferences and Robolectric shadows:
 * started intents, the latest dialog, drawables' resource ids, the vibrator and the sound pool.
 */
package com.nornelin.card.games.callbreak.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;
import com.nornelin.card.games.callbreak.CallBreakApp;
import com.nornelin.card.games.callbreak.R;
import com.nornelin.card.games.callbreak.data.GameData;
import com.nornelin.card.games.callbreak.data.prefrences.Storage;
import com.nornelin.card.games.callbreak.data.prefrences.UserPreferences;
import com.nornelin.card.games.callbreak.dialogs.ChangeSkinsDialog;
import com.nornelin.card.games.callbreak.dialogs.LanguageDialog;
import com.nornelin.card.games.callbreak.dialogs.SettingDialog;
import com.nornelin.card.games.callbreak.fragment.ExitGameDialog;
import com.nornelin.card.games.callbreak.fragment.LobbyFragment;
import com.nornelin.card.games.callbreak.presenter.GamePresenter;
import com.nornelin.card.games.callbreak.utils.LocaleManager;
import com.nornelin.card.games.callbreak.utils.SoundHandler;
import com.nornelin.card.games.callbreak.utils.Utilities;
import com.nornelin.card.games.callbreak.views.game.models.Card;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The lobby and the screens it opens: start, settings, language, skins and exit. */
@RunWith(RobolectricTestRunner.class)
public class LobbyScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers of the activities this test built, kept for teardown; for a recreated activity,
     * get() returns the new instance.
     */
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    @Before
    public void freshPreferences() {
        // The singleton keeps the preferences of the first application it saw; each test has its own.
        UserPreferences.instance = null;
    }

    @After
    public void closeActivities() {
        // MainActivity.onDestroy clears the AdHandler singleton, which holds its activity.
        for (ActivityController<? extends Activity> c : started) c.pause().stop().destroy();
    }

    @Test
    public void launcherOpensSplashThenLobby() {
        assertTrue(app instanceof CallBreakApp);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        Activity splash = start(SplashActivity.class, launch);
        Intent next = null;
        // Advances up to 7 s of looper time, one second at a time, until the splash starts
        // something.
        for (int s = 0; next == null && s < 7; s++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the splash opens nothing within 7 s", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Three more seconds pass with nothing started, so no later path of the splash opens the
        // lobby a second time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull("MainActivity opened twice", shadowOf(app).getNextStartedActivity());

        MainActivity main = (MainActivity) start(MainActivity.class, next);
        assertTrue(main.getLobbyFragment().isVisible());
        assertTrue(main.findViewById(R.id.ll_Signle_Player).isShown());
    }

    @Test
    public void lobbyButtons() {
        MainActivity main = lobby();
        tap(main, R.id.ll_random_players);
        // The random players button opens a market: link with ACTION_VIEW rather than a screen of
        // the game.
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market", store.getData().getScheme());

        tap(main, R.id.button_setting);
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings instanceof SettingDialog && settings.isShowing());
        settings.findViewById(R.id.btn_close).performClick();
        idle();
        assertFalse(settings.isShowing());

        tap(main, R.id.llSelectSkins);
        assertTrue(skinsDialog(main).getDialog().isShowing());
        tap(skinsDialog(main).getView(), R.id.close_dialog);
        // Closing removes the skins fragment, so its tag finds nothing.
        assertNull(skinsDialog(main));

        tap(main, R.id.button_back);
        assertTrue(current(main) instanceof ExitGameDialog);
    }

    @Test
    public void settingsSwitchesAreStoredAndObeyed() throws Exception {
        MainActivity main = lobby();
        Dialog settings = openSettings(main);
        assertTrue(((TextView) settings.findViewById(R.id.text_version)).getText().toString().contains("1.22"));

        TapSound sound = new TapSound();
        // Tries up to 100 times, 20 ms apart, until the shadow pool records the tap sound.
        for (int i = 0; i < 100 && !sound.played(); i++) {
            SoundHandler.playTapButtonSound(main);
            Thread.sleep(20);
        }
        assertTrue("sound on: the tap sound plays", sound.played());
        tap(settings.findViewById(R.id.sound_option));
        assertFalse(UserPreferences.getInstance(app).isSoundOn());
        // Cleared so that only plays made after the switch count.
        sound.clear();
        SoundHandler.playTapButtonSound(main);
        // Gives 300 ms of real time for a play, if one were made, to be recorded.
        Thread.sleep(300);
        assertFalse("sound off: nothing plays", sound.played());

        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        tap(settings.findViewById(R.id.vibration_option));
        assertFalse(UserPreferences.getInstance(app).isVibrateOn());
        Utilities.vibrate(main);
        // The shadow reports 0 ms while vibration is off and 20 ms once it is back on.
        assertEquals(0, shadowOf(vibrator).getMilliseconds());
        tap(settings.findViewById(R.id.vibration_option));
        assertTrue(UserPreferences.getInstance(app).isVibrateOn());
        Utilities.vibrate(main);
        assertEquals(20, shadowOf(vibrator).getMilliseconds());

        tap(settings.findViewById(R.id.option_report_issue));
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());

        tap(settings.findViewById(R.id.language_option));
        // The language option closes the settings dialog before opening the language dialog.
        assertFalse(settings.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof LanguageDialog);
    }

    @Test
    public void choosingALanguageStoresAppliesAndRedraws() {
        MainActivity main = lobby();
        Dialog language = openLanguage(main);
        tap(language.findViewById(R.id.lang_hindi));
        tap(language.findViewById(R.id.btn_close));

        assertFalse(language.isShowing());
        assertEquals("hi", Storage.getInstance().getLanguage());
        assertEquals("hi", LocaleManager.getLanguage(app).getLanguage());
        // Choosing a language recreates the activity under the same controller, so the controller
        // now holds a new instance with the Hindi locale.
        Activity redrawn = started.get(0).get();
        assertNotSame(main, redrawn);
        assertEquals("hi", redrawn.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertTrue(((MainActivity) redrawn).getLobbyFragment().isVisible());
    }

    @Test
    public void closingTheLanguageDialogWithoutAChoiceChangesNothing() {
        MainActivity main = lobby();
        Dialog language = openLanguage(main);
        tap(language.findViewById(R.id.btn_close));
        assertFalse(language.isShowing());
        // With no choice made, the activity is not recreated and the stored language stays
        // English.
        assertSame(main, started.get(0).get());
        assertEquals("en", Storage.getInstance().getLanguage());
    }

    @Test
    public void skinsAreStoredAndApplied() {
        MainActivity main = lobby();
        tap(main, R.id.llSelectSkins);
        View skins = skinsDialog(main).getView();
        // One tap each on a card back, a card front and a table skin, and each choice is stored at
        // once.
        tap(skins, R.id.rlBlackCardDeck);
        tap(skins, R.id.rlGreenCardFront);
        tap(skins, R.id.rlSkinsBlue);

        assertEquals("cardBlack", Storage.getInstance().getCardDeckData());
        assertEquals("card_2", Storage.getInstance().getCardFrontData());
        assertEquals("skins_Blue", Storage.getInstance().getSkinsData());
        assertEquals(R.drawable.bg_blue, background(main));
        GameData deal = new GameData(GamePresenter.getPlayers(GameData.MatchType.MATCH_OFFLINE),
                GameData.MatchType.MATCH_OFFLINE, null);
        deal.generateRandomCards();
        // After the green front is chosen, all 52 cards of a new deal must use images whose names
        // start with v4_.
        assertEquals(52, deal.getAllCards().size());
        for (Card card : deal.getAllCards()) {
            assertTrue(main.getResources().getResourceEntryName(card.getResId()).startsWith("v4_"));
        }

        tap(skins, R.id.close_dialog);
        tap(main, R.id.llSelectSkins);
        // Reopening the dialog must show a tick on each chosen item and none on the red deck.
        View reopened = skinsDialog(main).getView();
        assertTrue(reopened.findViewById(R.id.imgTicBlackCardDeck).isShown());
        assertTrue(reopened.findViewById(R.id.imgTicGreenCardFront).isShown());
        assertTrue(reopened.findViewById(R.id.imgTicSkinsBlue).isShown());
        assertFalse(reopened.findViewById(R.id.imgTicRedCardDeck).isShown());
    }

    @Test
    public void tableSkinAtStart() {
        // Default background 3 makes the splash store and show the maroon leather table.
        Storage.getInstance().setDefaultGameBg(3);
        Activity splash = start(SplashActivity.class, null);
        assertEquals("skins_LeatherMaroon", Storage.getInstance().getSkinsData());
        assertEquals(R.drawable.bg_maroon, shadowOf(splash.findViewById(R.id.mainLayout).getBackground()).getCreatedFromResId());

        MainActivity main = lobby();
        assertEquals(R.drawable.bg_maroon, background(main));
        main.changeSkins("skins_LeatherBlack");
        // A new splash after changeSkins keeps the user's black leather table instead of the
        // default.
        Activity later = start(SplashActivity.class, null);
        assertEquals("the user's table survives the next start", "skins_LeatherBlack", Storage.getInstance().getSkinsData());
        assertEquals(R.drawable.bg_leatherblack, shadowOf(later.findViewById(R.id.mainLayout).getBackground()).getCreatedFromResId());

        Storage.getInstance().setSkinsData("skins_Unknown");
        // An unknown skin name leaves the lobby container without a background.
        assertNull(lobby().findViewById(R.id.fragment_container).getBackground());
    }

    @Test
    public void exitScreen() {
        MainActivity main = lobby();
        main.onBackPressed();
        idle();
        Fragment exit = current(main);
        assertTrue(exit instanceof ExitGameDialog);
        // The exit screen holds one banner, an AdView, in its adView container.
        ViewGroup banner = exit.getView().findViewById(R.id.adView);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);

        // Cancel puts the lobby back in the container without finishing the activity.
        tap(exit.getView(), R.id.btn_cancel_game);
        assertTrue(current(main) instanceof LobbyFragment);
        assertTrue(current(main).isVisible());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        idle();
        // After a second back press, quit finishes the activity.
        tap(current(main).getView(), R.id.btn_quit_game);
        assertTrue(main.isFinishing());
    }

    private Activity start(Class<? extends Activity> type, Intent intent) {
        // setup takes the activity from creation to a resumed, visible state; a null intent is
        // accepted.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        idle();
        return c.get();
    }

    private MainActivity lobby() {
        return (MainActivity) start(MainActivity.class, null);
    }

    private Dialog openSettings(MainActivity main) {
        tap(main, R.id.button_setting);
        // The settings dialog is the latest dialog shown after the tap.
        return ShadowDialog.getLatestDialog();
    }

    private Dialog openLanguage(MainActivity main) {
        tap(openSettings(main).findViewById(R.id.language_option));
        return ShadowDialog.getLatestDialog();
    }

    private static ChangeSkinsDialog skinsDialog(MainActivity main) {
        return (ChangeSkinsDialog) main.getSupportFragmentManager().findFragmentByTag("changeSkinsDialog");
    }

    private static Fragment current(MainActivity main) {
        // The screen on show is whatever fragment sits in fragment_container.
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static int background(MainActivity main) {
        Drawable bg = main.findViewById(R.id.fragment_container).getBackground();
        // The shadow gives the resource id the drawable was loaded from.
        return shadowOf(bg).getCreatedFromResId();
    }

    private static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    private static void tap(View root, int id) {
        tap(root.findViewById(id));
    }

    private static void tap(View view) {
        // performClick returns true only when a click listener ran, so tapping a view without one
        // fails.
        assertTrue(view.performClick());
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The process-wide pool of SoundHandler, seen through Robolectric's shadow. */
    private static class TapSound {
        private final SoundPool pool;

        TapSound() throws Exception {
            // The pool is a private static field of SoundHandler, so it is read by reflection with
            // a null target.
            Field field = SoundHandler.class.getDeclaredField("soundPool");
            field.setAccessible(true);
            pool = (SoundPool) field.get(null);
        }

        boolean played() {
            return shadowOf(pool).wasResourcePlayed(R.raw.button_tap);
        }

        void clear() {
            shadowOf(pool).clearPlayed();
        }
    }
}
