/*
 * Applies the stored locale before layout, then loads card faces, sounds and interstitials once in
 * onCreate. On a fresh start it puts the lobby in the single container; after recreation the
 * fragment manager restores whatever was showing. Fragments and dialogs call back through the
 * listener interfaces to start games, go back, change skin, card deck, card face or language, and
 * show ads. Every ad request goes to the AdHandler singleton and every preference to the Storage
 * singleton. Back presses are routed by whichever fragment currently fills the container.
 */
package com.nornelin.card.games.callbreak.views;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.nornelin.card.games.callbreak.BuildConfig;
import com.nornelin.card.games.callbreak.R;
import com.nornelin.card.games.callbreak.ads.AdHandler;
import com.nornelin.card.games.callbreak.callbacks.InterstitialStateCallback;
import com.nornelin.card.games.callbreak.callbacks.LobbyInteractionListener;
import com.nornelin.card.games.callbreak.contracts.CallbackForShortLink;
import com.nornelin.card.games.callbreak.contracts.GameFragmentInteractionListener;
import com.nornelin.card.games.callbreak.data.GameData;
import com.nornelin.card.games.callbreak.data.prefrences.Storage;
import com.nornelin.card.games.callbreak.dialogs.ChangeSkinsDialog;
import com.nornelin.card.games.callbreak.dialogs.LanguageDialog;
import com.nornelin.card.games.callbreak.dialogs.PleaseWaitDialog;
import com.nornelin.card.games.callbreak.fragment.ExitGameDialog;
import com.nornelin.card.games.callbreak.fragment.LobbyFragment;
import com.nornelin.card.games.callbreak.rdb.dbModel.User;
import com.nornelin.card.games.callbreak.utils.Constants;
import com.nornelin.card.games.callbreak.utils.DrawableResources;
import com.nornelin.card.games.callbreak.utils.LocaleManager;
import com.nornelin.card.games.callbreak.utils.SoundHandler;
import com.nornelin.card.games.callbreak.utils.Utilities;
import com.nornelin.card.games.callbreak.views.game.GameFragment;
import com.nornelin.card.games.callbreak.views.game.models.Player;
import com.google.firebase.auth.FirebaseAuth;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Host of the lobby, game and exit screens, which replace each other in one container; the game
 * and exit screens go on the back stack above the lobby. Also hosts the skins, language and
 * loader dialogs.
 */
public class MainActivity extends AppCompatActivity implements LobbyInteractionListener, GameFragmentInteractionListener,
        ChangeSkinsDialog.ChangeSkinsDialogCallback, LanguageDialog.LanguageDialogCallback {

    /**
     * Height of a banner above the game screen. No banner is shown, so it stays 0.
     */
    public static int ADHEIGHT;
    /**
     * Also the view whose background the skin sets, so it must be found before setSkinBackground
     * runs.
     */
    private FrameLayout fragmentContainer;
    private ChangeSkinsDialog changeSkinsDialog;
    /**
     * Null whenever no loader is open; stopLoader depends on this to skip the dismiss.
     */
    private PleaseWaitDialog pleaseWaitDialog;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context here, before onCreate, makes every string and resource this
        // activity loads follow the stored locale.
        super.attachBaseContext(LocaleManager.setLocale(newBase, false));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        fragmentContainer = findViewById(R.id.fragment_container);
        // Card images, sounds and interstitials are loaded nowhere else.
        DrawableResources.setCardsFront(Storage.getInstance().getCardFrontData());
        SoundHandler.loadSounds(this);
        AdHandler.getInstance(this).initInterstitial();
        // From now on the splash keeps the skin the user chose.
        Storage.getInstance().setFirstTimeInstalled(false);
        // Placed after findViewById because it sets the background of fragmentContainer.
        setSkinBackground();
        // On recreation, for example after recreate in popupDismiss, the fragment manager restores
        // the back stack itself, and replacing here again would discard the restored screens.
        if (savedInstanceState == null) {
            showLobbyFragment();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handler keeps the first activity it was given, so a recreated activity needs a new one.
        AdHandler.getInstance(this).clearAdHandler();
    }

    /**
     * Same skins and backgrounds as the splash; an unknown skin keeps the current background.
     */
    private void setSkinBackground() {
        String skin = Storage.getInstance().getSkinsData();
        // getSkinsData must not return null because equals is called on it. A value of
        // "skins_Wood" picks bg_wood; any string not listed leaves the background as it was.
        if (skin.equals("skins_Wood")) {
            fragmentContainer.setBackground(getResources().getDrawable(R.drawable.bg_wood));
        } else if (skin.equals("skins_LeatherBlack")) {
            fragmentContainer.setBackground(getResources().getDrawable(R.drawable.bg_leatherblack));
        } else if (skin.equals("skins_Blue")) {
            fragmentContainer.setBackground(getResources().getDrawable(R.drawable.bg_blue));
        } else if (skin.equals("skins_LeatherMaroon")) {
            fragmentContainer.setBackground(getResources().getDrawable(R.drawable.bg_maroon));
        }
    }

    public LobbyFragment getLobbyFragment() {
        // Commits run asynchronously, so right after showLobbyFragment this can still return null,
        // and callers must check.
        return (LobbyFragment) getSupportFragmentManager().findFragmentByTag(LobbyFragment.TAG);
    }

    public void showLobbyFragment() {
        // Not added to the back stack, so the lobby is the bottom screen; back from it is handled
        // by onBackPressed opening the exit screen instead of leaving.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, LobbyFragment.newInstance(), LobbyFragment.TAG)
                .commit();
    }

    /**
     * Replacing, rather than adding, makes the lobby build its view again when it comes back.
     */
    private void showOnBackStack(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void startSinglePlayerGame(List<Player> players, GameData.MatchType matchType, JSONObject castleEffectData) {
        // Single player passes the players and a room id of -1. startMultiPlayerGame passes null
        // players and the real room id, and the false, 0 and 5 arguments are the same in both.
        showOnBackStack(GameFragment.newInstance(players, matchType, this, castleEffectData, false, 0, -1, 5));
    }

    /**
     * matchType is a GameData.MatchType ordinal, as GameFragment stores it.
     */
    @Override
    public void startMultiPlayerGame(int roomId, int matchType) {
        // values()[matchType] throws ArrayIndexOutOfBoundsException for an int outside the enum,
        // for example 3 when the enum has three values.
        showOnBackStack(GameFragment.newInstance(null, GameData.MatchType.values()[matchType], this, null, false, 0, roomId, 5));
    }

    @Override
    public void onBackPressed() {
        // The game screen handles back itself and the lobby opens the exit screen. Any other
        // screen, such as the exit screen, falls to the default, which pops the back stack.
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (current instanceof GameFragment) {
            ((GameFragment) current).onBackPressed();
        } else if (current instanceof LobbyFragment) {
            // Going through showOnBackStack means back from the exit screen returns to the lobby.
            showOnBackStack(new ExitGameDialog());
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onBackPress() {
        // Lets fragments trigger the same routing as the system back key.
        onBackPressed();
    }

    public void popBackStack() {
        // The pop is queued rather than done at once, and with an empty back stack it has no
        // effect.
        getSupportFragmentManager().popBackStack();
    }

    public void finishMainActivity() {
        finish();
    }

    @Override
    public void moveToHome() {
        // The lobby sits under the back stack, so from the game screen one pop reaches it.
        popBackStack();
    }

    @Override
    public void showWinPopupOnLobbyFragment(int balance) {
    }

    public void changeSkins() {
        // A new dialog is made each time, and the field keeps it so popupChangeBgDismiss can close
        // it.
        changeSkinsDialog = new ChangeSkinsDialog(this, this);
        changeSkinsDialog.show(getSupportFragmentManager(), "changeSkinsDialog");
    }

    @Override
    public void popupChangeBgDismiss() {
        // The null check makes a second call harmless once the dialog has been closed and cleared.
        if (changeSkinsDialog != null) {
            changeSkinsDialog.dismiss();
            changeSkinsDialog = null;
        }
    }

    /**
     * The card back is read from Storage each time the cards are drawn.
     */
    @Override
    public void changeCardDeck(String cardDeck) {
        Storage.getInstance().setCardDeckData(cardDeck);
    }

    @Override
    public void changeCardFront(String cardFront) {
        Storage.getInstance().setCardFrontData(cardFront);
        // Stored first so the next onCreate loads the same face, then applied at once so cards
        // drawn now use it.
        DrawableResources.setCardsFront(cardFront);
    }

    @Override
    public void changeSkins(String skin) {
        Storage.getInstance().setSkinsData(skin);
        // Applied to the container at once, so the new background shows without a restart.
        setSkinBackground();
    }

    public void showLanguageDialog() {
        new LanguageDialog(this, this).show();
    }

    /**
     * The dialog has already stored the new locale; attachBaseContext applies it to the new
     * activity.
     */
    @Override
    public void popupDismiss() {
        recreate();
    }

    public void reportIssue() {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        // The address comes from Constants. If no app handles mailto, the exception is only
        // printed and the user sees nothing.
        intent.putExtra(Intent.EXTRA_EMAIL, Constants.EMAIL_FEEDBACK_BLACKLIGHT);
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " " + BuildConfig.VERSION_NAME);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The loader has no text of its own, so message is not shown.
     */
    public void startLoader(String message, boolean cancelable) {
        // Closes any open loader first, so two calls in a row leave a single dialog.
        stopLoader();
        // Showing a dialog fragment after the state is saved would throw IllegalStateException, so
        // the loader is skipped and the field stays null from stopLoader.
        if (getSupportFragmentManager().isStateSaved())
            return;
        pleaseWaitDialog = new PleaseWaitDialog();
        pleaseWaitDialog.setCancelable(cancelable);
        pleaseWaitDialog.show(getSupportFragmentManager(), "pleaseWaitDialog");
    }

    public void stopLoader() {
        if (pleaseWaitDialog != null) {
            // Allowing state loss lets this run after onSaveInstanceState without throwing.
            pleaseWaitDialog.dismissAllowingStateLoss();
            pleaseWaitDialog = null;
        }
    }

    public boolean isConnectedToInternet() {
        return Utilities.isConnectedToInternet(this);
    }

    @Override
    public FirebaseAuth getAuthRef() {
        // Not cached: each call asks the FirebaseAuth singleton again.
        return FirebaseAuth.getInstance();
    }

    public String getCurrentUserId() {
        // Returns null when no user is signed in.
        return getAuthRef().getUid();
    }

    @Override
    public boolean showInterstitialAd(InterstitialStateCallback callback) {
        // The return is true whatever AdHandler does, and the offline and online variants below
        // make the same call with the same result.
        AdHandler.getInstance(this).showGameStartInterstitial(callback, null);
        return true;
    }

    @Override
    public boolean showOfflineInterstitialAd(InterstitialStateCallback callback) {
        AdHandler.getInstance(this).showGameStartInterstitial(callback, null);
        return true;
    }

    @Override
    public boolean showOnlineInterstitialAd(InterstitialStateCallback callback) {
        AdHandler.getInstance(this).showGameStartInterstitial(callback, null);
        return true;
    }

    @Override
    public boolean showHomeInterstitialAd(InterstitialStateCallback callback) {
        // The home screen uses its own AdHandler method, unlike the three game-start variants.
        AdHandler.getInstance(this).showInterstitialHomeScreen(callback, null);
        return true;
    }

    @Override
    public void showInterstitialAdForOfflineGame(InterstitialStateCallback callback, int times) {
        // times is not passed on, so every call requests the round interstitial in the same way.
        AdHandler.getInstance(this).showInterstitialRound(callback, null);
    }

    @Override
    public void buildDeepLink(String title, String des, String img, HashMap<String, Object> obj, String clickTo, CallbackForShortLink callbackForShortLink) {
    }

    @Override
    public void inviteUser(User user, String msg) {
    }
}
