/*
 * Lets a player choose a bid from 1 to 8 with increase and decrease buttons, showing it as text,
 * as a progress-bar fill and as a pointer moved along the bar, then hands the result to an
 * OnBidSuccessListener. setValues must be called before the fragment is created: it supplies the
 * player position, the starting bid and the listener, and without the listener onCreate dismisses
 * the dialog at once. Passing the tutorial type to setMatchType leaves the increase and decrease
 * buttons unwired, so the starting bid cannot change. The done button reports the bid and
 * position, then dismisses the dialog.
 */
package com.nornelin.card.games.callbreak.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.nornelin.card.games.callbreak.R;
import com.nornelin.card.games.callbreak.data.GameData;
import com.nornelin.card.games.callbreak.utils.SoundHandler;
import com.nornelin.card.games.callbreak.views.game.models.Player;

public class MakeABidDialog extends DialogFragment {

    private static final String TAG = "MakeABidDialog";

    private ProgressBar progressBar;
    private ImageView bidPointer;
    private TextView bid_value;

    /**
     * Each bid point adds 12.5 progress units, so a bid of 8 reaches 100.
     */
    private final float progressFactor = 12.5f;
    /**
     * The per-point pixel step and the pointer's left reference. Both stay 0 until
     * cachePointerPositions measures the bar.
     */
    private float bidPointerXToIncrease;
    private float baseXPointer;

    private Player.PlayerPosition playerPosition;
    /**
     * Starts at 1, and the buttons keep it within 1 to 8. setValues may replace it with any
     * positive value.
     */
    private int bidValue = 1;

    private OnBidSuccessListener bidSuccessListener;
    private GameData.MatchType matchType = null;
    private float progressStrokeWidth;

    public MakeABidDialog() {
    }

    public void setValues(Player.PlayerPosition playerPosition, int maxValue, OnBidSuccessListener listener) {
        this.playerPosition = playerPosition;
        // A zero or negative maxValue keeps the current bid, which is 1 by default.
        if (maxValue > 0) {
            bidValue = maxValue;
        }
        this.bidSuccessListener = listener;
    }

    public void setMatchType(GameData.MatchType matchType) {
        this.matchType = matchType;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.fullscreeendialog_MaxWidth);
        // Without a listener there is nowhere to report the bid.
        if (bidSuccessListener == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A dim amount of 0 keeps the game table behind the dialog undarkened.
        getDialog().getWindow().setDimAmount(0.0f);

        View view = inflater.inflate(R.layout.dialog_make_bid, container, false);
        // Back presses and outside taps are ignored, so the player leaves through the done button.
        setCancelable(false);
        ImageView increaseBid = view.findViewById(R.id.btn_inc_bid);
        ImageView decreaseBid = view.findViewById(R.id.btn_dec_bid);
        ImageView doneBid = view.findViewById(R.id.btn_done_bid);
        progressBar = view.findViewById(R.id.progress_bar_bid);
        bidPointer = view.findViewById(R.id.view_pointer_bid);
        bid_value = view.findViewById(R.id.bid_value);
        bid_value.setText("" + bidValue);


        // Before layout, the bar's width and position may still be 0. Posting defers a second
        // update until after layout, so the cached offsets and the pointer come from real
        // measurements.
        progressBar.post(new Runnable() {
            @Override
            public void run() {
                updateBidProgress();
            }
        });

        // Divides the border_high dimension in pixels by the screen density, and the result is
        // then used as a pixel offset. For example, 6 px at density 3 gives 2.
        progressStrokeWidth = getResources().getDimension(R.dimen.border_high)/ getResources().getDisplayMetrics().density;
        // Sets the progress fill for the starting bid right away, without waiting for the posted
        // update.
        updateBidProgress();

        if (matchType != GameData.MatchType.MATCH_TUTORIAL) {

            increaseBid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The upper limit of 8 matches the special-cased full bar in
                    // updateBidProgress.
                    if (bidValue < 8) {
                        ++bidValue;
                        updateBidProgress();
                        bid_value.setText("" + bidValue);
                        SoundHandler.playTapButtonSound(getDialog().getContext());

                    }

                }
            });

            decreaseBid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (bidValue > 1) {
                        --bidValue;
                        updateBidProgress();
                        bid_value.setText("" + bidValue);
                        if (getDialog() != null)
                            SoundHandler.playTapButtonSound(getDialog().getContext());
                    }
                }
            });
        }

        doneBid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bidSuccessListener != null) {
                    bidSuccessListener.onBidDone(bidValue, playerPosition);
                    if (getDialog() != null)
                        SoundHandler.playTapButtonSound(getDialog().getContext());
                }
                // Dismissing after the host's state has been saved would throw an
                // IllegalStateException, so the dismissal is skipped in that case.
                if (getFragmentManager() != null
                        && !getFragmentManager().isStateSaved()) {
                    dismiss();
                }

            }
        });
        return view;
    }

    /**
     * Example with a 400-pixel bar: the step is 50, so a bid of 3 sets progress to 37 (12.5 × 3 =
     * 37.5, truncated) and moves the pointer to base + 150. A bid of 8 is special-cased: progress
     * is 100 and the pointer sits at base + bar width − stroke, at the right end of the bar.
     */
    private void updateBidProgress() {
        cachePointerPositions();
        if (bidValue == 8) {
            progressBar.setProgress(100);
            if (bidPointer != null)
                bidPointer.setX(baseXPointer + progressBar.getWidth() - progressStrokeWidth);
        } else {
            progressBar.setProgress((int) (progressFactor * bidValue));
            if (bidPointer != null)
                bidPointer.setX(baseXPointer + bidPointerXToIncrease * bidValue);
        }
    }

    private void cachePointerPositions() {
        // Values are cached only while they are not positive. A call before layout, when getX and
        // getWidth may be 0, leaves them to be computed on a later call. Once positive, they are
        // never refreshed, even if the bar is resized.
        if (baseXPointer <= 0f) {
            baseXPointer = progressBar.getX() - progressStrokeWidth;
        }
        if (bidPointerXToIncrease <= 0f) {
            // This is integer division, so a 405-pixel bar gives a step of 50, not 50.625.
            bidPointerXToIncrease = progressBar.getWidth() / 8;
        }
    }

    /**
     * Receives the final bid and the position passed to setValues when done is tapped.
     */
    public interface OnBidSuccessListener {
        void onBidDone(int value, Player.PlayerPosition player);
    }


}
