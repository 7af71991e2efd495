/*
 * Fills a RecyclerView score table with one row per deal and a final totals row, reading each of
 * four players' per-deal scores from Player objects. The constructor and updateData take a list
 * whose first four entries become the four score columns, and updateData redraws every row.
 * getItemCount fixes the row count, and getScoreBoardPosition combines it with the deals played
 * and the finished flag to decide whether a row shows scores, dashes or totals. Binding the totals
 * row reports player 1's total position and size to the listener once layout has run.
 */
package com.nornelin.card.games.callbreak.views.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.nornelin.card.games.callbreak.R;
import com.nornelin.card.games.callbreak.data.GameData;
import com.nornelin.card.games.callbreak.dialogs.ScoreBoardDialog;
import com.nornelin.card.games.callbreak.utils.CardUtils;
import com.nornelin.card.games.callbreak.utils.DrawableResources;
import com.nornelin.card.games.callbreak.views.game.models.Player;

import java.util.List;

/**
 * Score board adapter to display players score.
 */
public class ScoreBoardAdapter extends RecyclerView.Adapter<ScoreBoardAdapter.ScoreBoardViewHolder> {

    private Player player1;
    private Player player2;
    private Player player3;
    private Player player4;
    /**
     * Number of deals that already have scores; rows at or past this index show dashes while the
     * game is not finished.
     */
    private int dealsPlayed;
    /**
     * Set only inside getItemCount; getScoreBoardPosition reads it to find the last row, so it
     * holds 0 until RecyclerView has asked for the count.
     */
    private int totalItems;
    private Context context;
    ScoreBoardDialog.ScoreBoardAdapterListener adapterListener;

    private boolean gameFinished;
    /**
     * Buffer refilled by getLocationInWindow on each totals bind; the same array object is handed
     * to the listener every time.
     */
    int[] player1TotalLocation = new int[2];
    private final int txtColor;
    private final float txtSizeLarge;
    /**
     * Loaded once and shared by every cell that shows a negative score.
     */
    private Drawable negativeScoreDrawable;

    public ScoreBoardAdapter(Context context, List<Player> players, int dealPlayed, boolean gameFinished) {
        this.dealsPlayed = dealPlayed;
        initPlayers(players);
        this.gameFinished = gameFinished;
        txtColor = ContextCompat.getColor(context, R.color.main_green_color);
        txtSizeLarge = context.getResources().getDimension(R.dimen.text_size_medium);
        negativeScoreDrawable = DrawableResources.getDrawable(context, R.drawable.circle_red);
        this.context = context;
    }

    public void updateData(List<Player> players, int dealCompleted, boolean gameFinished) {
        this.dealsPlayed = dealCompleted;
        initPlayers(players);
        this.gameFinished = gameFinished;
        notifyDataSetChanged();
    }

    /**
     * Takes the first four entries in order, so the list needs at least four players. A null list
     * keeps the previous players, and onBindViewHolder draws nothing until all four are set.
     */
    private void initPlayers(List<Player> players) {
        if (players != null) {
            this.player1 = players.get(0);
            this.player2 = players.get(1);
            this.player3 = players.get(2);
            this.player4 = players.get(3);
        }
    }

    @Override
    public ScoreBoardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ScoreBoardViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_scoreboard, parent, false));
    }

    public void setAdapterListener(ScoreBoardDialog.ScoreBoardAdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    @Override
    public void onBindViewHolder(final ScoreBoardViewHolder holder, int position) {
        // With any player missing, for example after a null list in the constructor, the row keeps
        // whatever the holder showed before.
        if (player1 == null || player2 == null || player3 == null || player4 == null) {
            return;
        }

        ScoreBoardPosition scoreBoardPosition = getScoreBoardPosition(position);

        // A recycled holder may still carry the red mark of an earlier negative score.
        holder.bgScoreP1.setImageDrawable(null);
        holder.bgScoreP2.setImageDrawable(null);
        holder.bgScoreP3.setImageDrawable(null);
        holder.bgScoreP4.setImageDrawable(null);

        switch (scoreBoardPosition) {
            case POSITION_SCORE:
                // Player.getScore returns 0 for a deal number beyond the scores it has recorded,
                // so an unscored deal shows 0.0 instead of failing.
                int dealNumber = CardUtils.convertPositionToDealNumber(position);

                float p1Score = player1.getScore(dealNumber);
                // Float concatenation prints whole scores with a trailing .0, so a score of 3
                // shows as 3.0 and -4 as -4.0.
                holder.txtPlayer1.setText("" + p1Score);
                // Only scores strictly below zero get the marker; a score of 0 does not.
                if (p1Score < 0) {
                    holder.bgScoreP1.setImageDrawable(negativeScoreDrawable);
                }

                float p2Score = player2.getScore(dealNumber);
                holder.txtPlayer2.setText("" + p2Score);
                if (p2Score < 0) {
                    holder.bgScoreP2.setImageDrawable(negativeScoreDrawable);
                }

                float p3Score = player3.getScore(dealNumber);
                holder.txtPlayer3.setText("" + p3Score);
                if (p3Score < 0) {
                    holder.bgScoreP3.setImageDrawable(negativeScoreDrawable);
                }

                float p4Score = player4.getScore(dealNumber);
                holder.txtPlayer4.setText("" + p4Score);
                if (p4Score < 0) {
                    holder.bgScoreP4.setImageDrawable(negativeScoreDrawable);
                }
                break;

            case POSITION_DEAL_NOT_PLAYED:
                CardUtils.convertPositionToDealNumber(position);

                // Dashes stand in for deals that have not been played yet.
                holder.txtPlayer1.setText("-");

                holder.txtPlayer2.setText("-");

                holder.txtPlayer3.setText("-");

                holder.txtPlayer4.setText("-");
                break;

            case POSITION_TOTAL_SCORE:
                // Label, size and bold typeface are only set here; because the totals row has its
                // own view type, these settings never reach a deal row.
                holder.txt_round.setText(context.getResources().getString(R.string.total_caps));
                holder.txt_round.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSizeLarge);
                holder.txt_round.setTypeface(null, Typeface.BOLD);
                holder.txtPlayer1.setText("" + player1.getTotalScore());
                holder.txtPlayer2.setText("" + player2.getTotalScore());
                holder.txtPlayer3.setText("" + player3.getTotalScore());
                holder.txtPlayer4.setText("" + player4.getTotalScore());
                holder.horizontalLineTop.setVisibility(View.VISIBLE);
                // The colour is chosen on every bind because updateData can change gameFinished
                // while this holder stays on screen.
                if (gameFinished) {
                    holder.txt_round.setTextColor(Color.parseColor("#ffe400"));
                    holder.txtPlayer1.setTextColor(Color.parseColor("#ffe400"));
                    holder.txtPlayer2.setTextColor(Color.parseColor("#ffe400"));
                    holder.txtPlayer3.setTextColor(Color.parseColor("#ffe400"));
                    holder.txtPlayer4.setTextColor(Color.parseColor("#ffe400"));

                } else {
                    holder.txt_round.setTextColor(Color.parseColor("#ffffff"));
                    holder.txtPlayer1.setTextColor(Color.parseColor("#ffffff"));
                    holder.txtPlayer2.setTextColor(Color.parseColor("#ffffff"));
                    holder.txtPlayer3.setTextColor(Color.parseColor("#ffffff"));
                    holder.txtPlayer4.setTextColor(Color.parseColor("#ffffff"));

                }

                // Posting defers the measurement until after the current layout pass, when the
                // view has its final position and size; read earlier, the height and width would
                // still be 0. setAdapterListener must have been called before the totals row
                // binds, because run calls the listener without a check.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // player1TotalLocation is reused and receives the x and y of player 1's
                        // total in window coordinates.
                        holder.txtPlayer1.getLocationInWindow(player1TotalLocation);
                        int height = holder.txtPlayer1.getHeight();
                        int width = holder.txtPlayer1.getWidth();
                        adapterListener.layoutInflated(player1TotalLocation, height, width);
                    }
                });
                break;
        }
    }

    private Spanned setHtmlText(String strHtmlText) {
        Spanned spanned = null;

        if (Build.VERSION.SDK_INT >= 24) {
            spanned = Html.fromHtml(strHtmlText, Html.FROM_HTML_MODE_LEGACY);
        } else {
            spanned = Html.fromHtml(strHtmlText);
        }
        return spanned;
    }

    /**
     * The totals row has its own view type, so its label, font, line and colours are never
     * recycled into a deal row.
     */
    @Override
    public int getItemViewType(int position) {
        return getScoreBoardPosition(position) == ScoreBoardPosition.POSITION_TOTAL_SCORE ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // One row per deal plus the totals row; with 5 deals, for example, there are 6 rows,
        // positions 0 to 4 for deals and 5 for totals.
        totalItems = GameData.MAX_DEALS_IN_GAME + 1;
        return totalItems;
    }

    /**
     * Looks up each cell view once by id so that binding does not search the layout again.
     */
    class ScoreBoardViewHolder extends RecyclerView.ViewHolder {

        private TextView txt_round;
        private TextView txtPlayer1;
        private TextView txtPlayer2;
        private TextView txtPlayer3;
        private TextView txtPlayer4;
        private ImageView bgScoreP1;
        private ImageView bgScoreP2;
        private ImageView bgScoreP3;
        private ImageView bgScoreP4;
        private View horizontalLineTop;
        private View horizontalLineBottom;

        public ScoreBoardViewHolder(View itemView) {
            super(itemView);
            this.txt_round = itemView.findViewById(R.id.txt_round);
            this.txtPlayer1 = itemView.findViewById(R.id.txt_player_1);
            this.txtPlayer2 = itemView.findViewById(R.id.txt_player_2);
            this.txtPlayer3 = itemView.findViewById(R.id.txt_player_3);
            this.txtPlayer4 = itemView.findViewById(R.id.txt_player_4);
            bgScoreP1 = itemView.findViewById(R.id.view_bg_score_player1);
            bgScoreP2 = itemView.findViewById(R.id.view_bg_score_player2);
            bgScoreP3 = itemView.findViewById(R.id.view_bg_score_player3);
            bgScoreP4 = itemView.findViewById(R.id.view_bg_score_player4);
            horizontalLineTop = itemView.findViewById(R.id.horizontal_line_top);
            horizontalLineBottom = itemView.findViewById(R.id.horizontal_line_bottom);
           
        }
    }

    /**
     * The last row is always totals. With 5 deals and dealsPlayed 2 in a running game, rows 0 and
     * 1 show scores, rows 2 to 4 show dashes and row 5 shows totals. Once the game is finished,
     * every row except the last shows scores, whatever dealsPlayed holds.
     */
    private ScoreBoardPosition getScoreBoardPosition(int position) {
        if (gameFinished) {
            if (position == totalItems - 1) {
                return ScoreBoardPosition.POSITION_TOTAL_SCORE;
            } else {
                return ScoreBoardPosition.POSITION_SCORE;
            }
        }
        if (position == totalItems - 1) {
            return ScoreBoardPosition.POSITION_TOTAL_SCORE;
        } else if (position >= dealsPlayed) {
            return ScoreBoardPosition.POSITION_DEAL_NOT_PLAYED;
        } else {
            return ScoreBoardPosition.POSITION_SCORE;
        }
    }

    private enum ScoreBoardPosition {
        POSITION_SCORE,
        POSITION_DEAL_NOT_PLAYED,
        POSITION_TOTAL_SCORE
    }
}
