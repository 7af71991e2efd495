/*
 * Asks a yes or no question and passes the answer to one Callback: a non-null Object for yes and
 * null for no. Either button then dismisses the dialog. The caller sets the callback with
 * setValues before showing it. This class never calls setCancelable, so the dialog keeps the
 * default cancelable behaviour, and closing it with the back key calls no callback.
 */
package com.nornelin.card.games.callbreak.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.nornelin.card.games.callbreak.R;
import com.nornelin.card.games.callbreak.callbacks.Callback;

public class ResumedPausedGamePopup extends DialogFragment {

    Callback callback;

    public void setValues(Callback callback){
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.fullscreeendialog_1);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setDimAmount(DialogUtil.DIM_AMOUNT);

        final View mView = inflater.inflate(R.layout.dialog_resumed_paused_game, container, false);

        mView.findViewById(R.id.yes_resume).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null)
                    callback.onResponse(new Object());
                // Any exception from dismiss, such as one thrown after the state has been saved,
                // is ignored. The callback has already been notified, but the dialog may stay on
                // screen.
                try {
                    dismiss();
                }catch (Exception ignored){}
            }
        });

        mView.findViewById(R.id.no_resume).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No gets a null response, so the callback tells the two answers apart with a null
                // check.
                if (callback != null)
                    callback.onResponse(null);
                try {
                    dismiss();
                }catch (Exception ignored){}
            }
        });

        return mView;
    }
}
