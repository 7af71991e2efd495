/*
 * Shows a rejoin-match prompt and reports the player's choice to a Handler as an empty message: 1
 * when a rejoin button is tapped and 0 when the negative button is tapped. The host calls setType
 * and setListener before the dialog is shown. onCreate reads the type once to pick the single- or
 * two-button row, and the click listeners read the handler at tap time. A rejoin tap first asks
 * the hosting MainActivity whether the device is online; if it is not, a toast appears and the
 * dialog stays open so the player can try again.
 */
package com.nornelin.card.games.callbreak.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornelin.card.games.callbreak.R;
import com.nornelin.card.games.callbreak.utils.FontCache;
import com.nornelin.card.games.callbreak.utils.SoundHandler;
import com.nornelin.card.games.callbreak.views.MainActivity;

public class GameRejoinDialog extends Dialog {

    // Controls
    private TextView negative, positive;
    /**
     * Both rows live in the same layout, and onCreate makes exactly one of them visible based on
     * dialogType.
     */
    private LinearLayout singleButtonParent, doubleButtonParent;

    /**
     * Receives 1 for rejoin and 0 for decline. When it is null, every button just dismisses the
     * dialog without reporting anything.
     */
    private Handler handler;
    private TextView desc_m_time_out;
    private Activity context;
    /**
     * Read only in onCreate. A value of 2 shows the two-button row; any other value, including the
     * default 0, shows the single-button row.
     */
    private int dialogType;
    /**
     * Consulted by getModeInString, where 0, 1 and 2 each select a mode label.
     */
    int mode;


    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Takes effect only if called before the dialog is first shown, because onCreate reads the
     * value once.
     */
    public void setType(int type) {
        this.dialogType = type;
    }

    // constructor
    public GameRejoinDialog(Activity context) {
        super(context);
        this.context = context;
    }

    public void setListener(Handler handle) {
        handler = handle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rejoin_game);
        // A transparent window background lets the layout's own drawable define the dialog's
        // visible shape.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View rootView = findViewById(R.id.root_dialog_game_quit);
        TextView msgQuit = rootView.findViewById(R.id.desc_m_time_out);
        singleButtonParent = rootView.findViewById(R.id.singleButtonParent);
        doubleButtonParent=rootView.findViewById(R.id.doubleButtonParent);

        positive = rootView.findViewById(R.id.positive);
        negative = rootView.findViewById(R.id.negative);

        // rejoin message
        if (context != null) {
            msgQuit.setText(context.getString(R.string.rejoin_match_popup_msg));
        }

        if (dialogType == 2) {
            singleButtonParent.setVisibility(View.GONE);
            doubleButtonParent.setVisibility(View.VISIBLE);
        }else {
            singleButtonParent.setVisibility(View.VISIBLE);
            doubleButtonParent.setVisibility(View.GONE);
        }

        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (handler != null) {
                    SoundHandler.playTapButtonSound(getContext());
                    // The offline check runs before the message is sent. Its early return also
                    // skips dismiss, so an offline tap leaves the prompt on screen.
                    if (context != null && !isConnectedToInternet()) {
                        FontCache.CustomToast.getInstance(context).set(context.getString(R.string.no_internet)).show();
                        return;
                    }
                    handler.sendEmptyMessage(1);

                }
                dismiss();
            }
        });


        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (handler != null) {
                    // Message 0 is sent before the sound plays. Unlike the rejoin path, declining
                    // has no connectivity check.
                    handler.sendEmptyMessage(0);
                    SoundHandler.playTapButtonSound(getContext());

                }
                dismiss();
            }
        });
        // Text Click Listener
        rootView.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (handler != null) {
                    SoundHandler.playTapButtonSound(getContext());
                    if (context != null && !isConnectedToInternet()) {
                        FontCache.CustomToast.getInstance(context).set(context.getString(R.string.no_internet)).show();
                        return;
                    }
                    handler.sendEmptyMessage(1);
                }
                dismiss();
            }
        });
        // An empty listener makes the root view clickable, so taps on its background are consumed
        // and do nothing.
        rootView.findViewById(R.id.root_dialog_game_quit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }


    /**
     * Maps mode 0, 1 and 2 to their label strings. Mode 3, any other value, or a null context all
     * yield an empty string.
     */
    private String getModeInString() {
        if (context != null) {
            if (getMode() == 0) {
                return context.getString(R.string.live_match);
            } else if (getMode() == 1) {
                return context.getString(R.string.vip);
            } else if (getMode() == 2) {
                return context.getString(R.string.private_room);
            } else if (getMode() == 3) {
            }
        }
        return "";
    }

    /**
     * Delegates to MainActivity. A null context, or a host of any other Activity type, counts as
     * offline, so in that case the rejoin buttons show the no-internet toast.
     */
    private boolean isConnectedToInternet() {
        try {
            if (context != null) {
                return ((MainActivity) context).isConnectedToInternet();
            }
        } catch (ClassCastException ignored) {
        }
        return false;
    }

    public interface GameQuitListener {
        void onRestartGame();

        void onQuitGame();

        void onCancelGame();
    }
}
