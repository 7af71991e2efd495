package com.nornelin.card.games.callbreak.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.nornelin.card.games.callbreak.R;
import com.nornelin.card.games.callbreak.utils.SoundHandler;

/**
 * Shown after the round interstitial, with one button to resume the game. Every dismissal, by the
 * button or otherwise, calls back onDismiss, which starts the next deal.
 */
public class ResumeTheGame extends Dialog {

    private ResumeGameCallback resumeGameCallback;

    public ResumeTheGame(Context context) {
        super(context);
    }

    public void setCallback(ResumeGameCallback resumeGameCallback) {
        this.resumeGameCallback = resumeGameCallback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_resume_game);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        findViewById(R.id.btn_resume_game).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundHandler.playTapButtonSound(getContext());
                dismiss();
            }
        });

        // The callback is read at dismissal, so the one set by the latest setCallback is used.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (resumeGameCallback != null)
                    resumeGameCallback.onDismiss();
            }
        });
    }

    public interface ResumeGameCallback {
        void onDismiss();
    }
}
