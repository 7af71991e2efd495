/*
 * A plain Dialog with a transparent window background offers quit and cancel. Either button
 * notifies the listener set through setValues, plays the tap sound, then closes the dialog.
 * Tapping the surrounding root only closes it. Without a listener, the buttons just close the
 * dialog silently.
 */
package com.nornelin.card.games.callbreak.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.nornelin.card.games.callbreak.R;
import com.nornelin.card.games.callbreak.utils.SoundHandler;

public class GameQuitDialog extends Dialog {

    private GameQuitListener gameQuitListener;

    public GameQuitDialog(Context context) {
        super(context);
    }

    public void setValues(GameQuitListener gameQuitListener) {
        this.gameQuitListener = gameQuitListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_game_quit);
        // A transparent window background lets only the layout's own drawing show around the
        // content.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // Root of dialog_game_quit; the two buttons are found inside it.
        View view = findViewById(R.id.root_dialog_game_quit);

        // The sound plays only when a listener is set, and after it has been notified.
        view.findViewById(R.id.btn_quit_game).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gameQuitListener != null) {
                    gameQuitListener.onQuitGame();
                    SoundHandler.playTapButtonSound(getContext());
                }

                if (canDismiss())
                    GameQuitDialog.this.dismiss();
            }
        });

        view.findViewById(R.id.btn_cancel_game).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gameQuitListener != null) {
                    gameQuitListener.onCancelGame();
                    SoundHandler.playTapButtonSound(getContext());
                }

                if (canDismiss())
                    GameQuitDialog.this.dismiss();
            }
        });

        // findViewById on a view matches the view itself, so this is the root again. The buttons
        // handle their own clicks, so this fires only for taps elsewhere on the root.
        view.findViewById(R.id.root_dialog_game_quit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canDismiss())
                    GameQuitDialog.this.dismiss();
            }
        });
    }

    /**
     * Always returns true, so every click path ends by dismissing the dialog.
     */
    private boolean canDismiss() {
        return true;
    }

    /**
     * Only onQuitGame and onCancelGame are called by this dialog; onRestartGame is declared but
     * never invoked here.
     */
    public interface GameQuitListener {

        void onQuitGame();

        void onCancelGame();

        void onRestartGame();

    }
}
