/*
 * Asks the player whether to leave a multiplayer game and reports the answer through
 * GameQuitListener. onCreate reads penaltyAmount and betAmount only once, so the caller sets them
 * and the listener before the dialog is first shown. Pressing quit locks the dialog: it cannot be
 * dismissed or cancelled until the caller calls setEnableExit(true). showProgress also disables
 * the quit button. Cancel and taps on the root view close the dialog only while exit is enabled.
 */
package com.nornelin.card.games.callbreak.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nornelin.card.games.callbreak.R;
import com.nornelin.card.games.callbreak.utils.SoundHandler;
import com.nornelin.card.games.callbreak.utils.Utilities;

public class MultiplayerGameQuitDialog extends Dialog {
    public interface GameQuitListener {
        void onDeductPenalty();
        void onCancelGame();
        void onRestartGame();
    }
    private GameQuitListener gameQuitListener;
    /**
     * Public so the caller can fill them in before showing; onCreate reads them once to choose and
     * format the message.
     */
    public String penaltyAmount = "", betAmount = "";
    /**
     * Blocks dismissal by the cancel button and by a root tap, and, through setCancelable, also
     * blocks the back key.
     */
    private boolean enableExit;
    private View btnQuitGame;
    Context context;

    public MultiplayerGameQuitDialog(Context context) {
        super(context);
        enableExit = true;
        this.context = context;
    }

    /**
     * Set values to the dialog
     */
    public void setValues(GameQuitListener gameQuitListener) {
        this.gameQuitListener = gameQuitListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_game_quit);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View mView = findViewById(R.id.root_dialog_game_quit);

        ((TextView)findViewById(R.id.title_m_time_out)).setText(context.getString(R.string.exit_the_game));
        TextView desc = findViewById(R.id.desc_m_time_out);
        // A penalty below 1 shows the bet warning built from betAmount, for example "0" with bet
        // "100". Otherwise the penalty message shows the amount, for example "50".
        if (Utilities.parseInt(penaltyAmount) < 1) {
            desc.setText(context.getString(R.string.exit_the_game_warning, betAmount));
        } else {
            desc.setText(context.getString(R.string.game_exit_dialog_msg, penaltyAmount));
        }

        btnQuitGame = findViewById(R.id.btn_quit_game);
        btnQuitGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deductPenalty(v);
            }
        });

        // The listener hears the cancel even when the dialog is locked; the dismiss that follows
        // happens only if exit is still enabled.
        mView.findViewById(R.id.btn_cancel_game).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gameQuitListener != null) {
                    gameQuitListener.onCancelGame();
                    SoundHandler.playTapButtonSound(getContext());                }
                if (canDismiss()) dismiss();
            }
        });
        mView.findViewById(R.id.root_dialog_game_quit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canDismiss()) {
                    dismiss();
                }
            }
        });

    }

    /**
     * Removes the click listener as well as disabling the button, so repeated taps cannot fire
     * onDeductPenalty again. Does nothing if called before onCreate has found the button.
     */
    public void showProgress(){
        if(btnQuitGame!=null) {
            btnQuitGame.setEnabled(false);
            btnQuitGame.setOnClickListener(null);
        }

    }

    private boolean canDismiss() {
        return enableExit;
    }

    private void deductPenalty(View view){
        // Locks the dialog before the listener runs, so the user cannot close it while the penalty
        // is being handled.
        setEnableExit(false);
        if (gameQuitListener != null) {

            gameQuitListener.onDeductPenalty();
            SoundHandler.playTapButtonSound(getContext());        }
    }

    /**
     * Keeps the back-key cancel in step with the flag that canDismiss reads.
     */
    public void setEnableExit(boolean val) {
        enableExit = val;
        setCancelable(val);
    }
}
