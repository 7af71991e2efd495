/*
 * Shows a close, a yes and a no button and passes the choice to one Callback: a non-null Object
 * for yes, and null for both close and no. After reporting, each button tries to dismiss the
 * dialog. The caller sets the callback with setValues before showing it. The window style is
 * applied in onCreate, the dim amount in onCreateView and the width in onStart, once the dialog
 * window exists.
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

public class MultiplayerTimeOutDialog extends DialogFragment {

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
        // Window features must be requested before the window's content is set, so this is done
        // while the view is being created.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setDimAmount(DialogUtil.DIM_AMOUNT);

        View mView = inflater.inflate(R.layout.dialog_multiplayer_timeout, container, false);
        mView.findViewById(R.id.close_m_time_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close counts as a refusal: it sends the same null response as the no button.
                if(callback != null)
                    callback.onResponse(null);
                dismissDialog();
            }
        });

        mView.findViewById(R.id.yes_m_time_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the yes button sends a non-null value, so the callback can tell yes from
                // close and no with a null check.
                if (callback != null)
                    callback.onResponse(new Object());
                dismissDialog();
            }
        });

        mView.findViewById(R.id.no_m_time_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null)
                    callback.onResponse(null);
                dismissDialog();
            }
        });

        return mView;
    }

    private void dismissDialog() {
        // Dismissing after the fragment manager has saved its state would throw
        // IllegalStateException, so in that case the dialog just stays open. It also stays open if
        // the fragment is detached.
        if (getFragmentManager() != null && !getFragmentManager().isStateSaved()) {
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // Only the width is overridden. getDimension returns pixels as a float, and the cast
            // drops the fraction. The cast back to WindowManager.LayoutParams holds because
            // getAttributes returns that type.
            ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
            if (params != null) {
                params.width = (int) getResources().getDimension(R.dimen.dialog_large_width);
                getDialog().getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
            }

        }
    }
}
