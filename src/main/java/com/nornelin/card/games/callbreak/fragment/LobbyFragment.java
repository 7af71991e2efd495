/*
 * Lobby screen. It inflates the lobby layout and routes the back, settings, single-player,
 * random-players and skins taps through one onClick switch. Single player either shows a popup
 * about a stored paused game or starts an offline match through the LobbyInteractionListener host.
 * On first creation it records a lobby visit in ExtraState, and it asks AdHandler for the home
 * interstitial when ExtraState reports a just-played game. The settings dialog and the paused-game
 * popup are each held in a field, so only one of each is shown at a time.
 */
package com.nornelin.card.games.callbreak.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.nornelin.card.games.callbreak.R;
import com.nornelin.card.games.callbreak.ads.AdHandler;
import com.nornelin.card.games.callbreak.callbacks.Callback;
import com.nornelin.card.games.callbreak.callbacks.LobbyInteractionListener;
import com.nornelin.card.games.callbreak.data.GameData;
import com.nornelin.card.games.callbreak.data.prefrences.Storage;
import com.nornelin.card.games.callbreak.dialogs.ResumedPausedGamePopup;
import com.nornelin.card.games.callbreak.dialogs.SettingDialog;
import com.nornelin.card.games.callbreak.presenter.GamePresenter;
import com.nornelin.card.games.callbreak.utils.ExtraState;
import com.nornelin.card.games.callbreak.utils.SoundHandler;
import com.nornelin.card.games.callbreak.utils.Utilities;
import com.nornelin.card.games.callbreak.views.MainActivity;

public class LobbyFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "LobbyFragment";

    /**
     * Set only when the attached context implements the interface. If it stays null,
     * playSinglePlayerGame does nothing.
     */
    private LobbyInteractionListener lobbyInteractionListener;
    private SettingDialog settingDialog;

    /**
     * Non-null while a popup created by showPausedGamePopup exists; its onDismiss callback clears
     * it.
     */
    private ResumedPausedGamePopup resumedPausedGamePopup;

    public LobbyFragment() {
    }

    public static LobbyFragment newInstance() {
        return new LobbyFragment();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof LobbyInteractionListener)
            lobbyInteractionListener = (LobbyInteractionListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lobby, container, false);

    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);

        ImageView titleLobbyView = root.findViewById(R.id.titleLobby);
        // Loads the title drawable into the header image through the shared Utilities loader.
        Utilities.loadImage(getActivity(), R.drawable.title, titleLobbyView, -1, null);

        ImageView backView = root.findViewById(R.id.button_back);
        backView.setOnClickListener(this);

        ImageView settingView = root.findViewById(R.id.button_setting);
        settingView.setOnClickListener(this);

        LinearLayout singlePlayerLayout = root.findViewById(R.id.ll_Signle_Player);
        singlePlayerLayout.setOnClickListener(this);

        LinearLayout randomPlayerButton = root.findViewById(R.id.ll_random_players);
        randomPlayerButton.setOnClickListener(this);

        LinearLayout skinChanger =  root.findViewById(R.id.llSelectSkins);
        skinChanger.setOnClickListener(this);

        // savedInstanceState is null only on a fresh creation, not on recreation after a
        // configuration change, so each real entry to the lobby is counted once.
        if (savedInstanceState == null) {
            ExtraState.addLobby();
        }

        if (ExtraState.isLastPlayedGame()) {
            AdHandler.getInstance(getActivity()).showInterstitialHomeScreen(null, null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_Signle_Player: {
                SoundHandler.playTapButtonSound(getContext());
                // Stored GameData marks a paused game, so the player is asked what to do with it
                // before a match starts.
                if (Storage.getInstance().getGameData() != null) {
                    showPausedGamePopup();
                } else {
                    playSinglePlayerGame();
                }
                break;
            }
            case R.id.ll_random_players: {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // NEW_TASK lets the store activity start from a plain context rather than only
                    // from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse("market://details?id=com.blacklight.callbreak"));
                    requireContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.blacklight.callbreak")));
                }
                break;
            }
            case R.id.button_setting: {
                log("R.id.button_setting call onClick()");
                showSettingDialog();
                break;
            }
            case R.id.button_back: {
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).onBackPressed();
                }
                break;
            }
            case R.id.llSelectSkins:
                // Goes through getMainActivity, so the tap is ignored when the host is not a
                // MainActivity.
                if (getMainActivity() != null) {
                    getMainActivity().changeSkins();
                }
        }
    }


    /**
     * Always starts an offline match, using the player list GamePresenter builds for that match
     * type, and passes null as the third argument.
     */
    public void playSinglePlayerGame() {
        if (lobbyInteractionListener != null) {
            GameData.MatchType matchType = GameData.MatchType.MATCH_OFFLINE;
            lobbyInteractionListener.startSinglePlayerGame(GamePresenter.getPlayers(matchType), matchType, null);
        }
    }

    private void showPausedGamePopup() {
        // Prevents a second popup while one is already visible.
        if (this.resumedPausedGamePopup != null && this.resumedPausedGamePopup.isVisible()) {
            return;
        }

        // After onSaveInstanceState, show() would commit a fragment transaction and throw
        // IllegalStateException, so the popup is skipped then.
        if (getFragmentManager() == null || getFragmentManager().isStateSaved())
            return;

        this.resumedPausedGamePopup = new ResumedPausedGamePopup();
        this.resumedPausedGamePopup.setValues(new Callback() {
            @Override
            public void onResponse(Object params) {
                // Both answers start a game. A null response first discards the stored GameData;
                // any other response leaves it in place for the new game.
                if (params == null) {
                    Storage.getInstance().setGameData(null);
                    playSinglePlayerGame();
                } else {
                    playSinglePlayerGame();
                }
            }

            @Override
            public void onDismiss() {
                Log.d("LobbyDebug", "onDismiss of resumedPausedGamePopUp called");
                // Clearing the field lets the next single-player tap build a new popup.
                resumedPausedGamePopup = null;
            }
        });
        this.resumedPausedGamePopup.setCancelable(true);
        this.resumedPausedGamePopup.show(getFragmentManager(), "resumedPausedGamePopup");
    }

    /**
     * Any existing dialog is dismissed and nulled first, so a fresh SettingDialog is built on each
     * call. The "not null" log branch is therefore reached only when there is no activity. Any
     * exception is caught and only logged.
     */
    private void showSettingDialog() {
        log("LobbyFragment.showSettingDialog() called.. begin:");
        try {
            dismissSettingDialog();
            if (null == settingDialog && getActivity() != null) {
                log("settingDialog is null and activity is not null");
                settingDialog = new SettingDialog(getActivity());
            } else {
                log("either settingDialog is not null or activity is null");
            }

            if (getActivity() != null && settingDialog != null && !settingDialog.isShowing()) {
                log("We are showing setting dialog");
                settingDialog.show();
            }
        } catch (Exception e) {
            log("Exception Cached: " + e.getMessage());
        }
    }

    /**
     * Nulls the field even if the dialog was not showing, so showSettingDialog always creates a
     * new one.
     */
    private void dismissSettingDialog() {
        if (null != settingDialog) {
            if (settingDialog.isShowing()) {
                settingDialog.dismiss();
            }
            settingDialog = null;
        }
    }

    private MainActivity getMainActivity() {
        // Returns null when the fragment is detached or the host is another activity type, so
        // callers must check for null.
        if (getActivity() != null && getActivity() instanceof MainActivity) return ((MainActivity) getActivity());
        return null;
    }

    private void log(String msg) {
        String tag = "LobbyFragment";
        if (msg == null)
            msg = "null";
        // Messages are logged under the tag "###-LobbyFragment", and a null message is logged as
        // the text "null".
        Log.d("###-" + tag, msg);
    }
}
