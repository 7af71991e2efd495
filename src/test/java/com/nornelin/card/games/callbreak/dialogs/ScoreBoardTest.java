/*
 * Builds score board rows and the tutorial board on Robolectric activities and checks what they
 * show. The first test puts the adapter for offline players in a RecyclerView, rebinds it with
 * updateData and checks every row. The second shows the dialog in tutorial mode and checks its
 * overlay.
 */
package com.nornelin.card.games.callbreak.dialogs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornelin.card.games.callbreak.R;
import com.nornelin.card.games.callbreak.data.GameData;
import com.nornelin.card.games.callbreak.presenter.GamePresenter;
import com.nornelin.card.games.callbreak.views.adapters.ScoreBoardAdapter;
import com.nornelin.card.games.callbreak.views.game.models.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The score board's rows and its tutorial mode. */
@RunWith(RobolectricTestRunner.class)
public class ScoreBoardTest {

    @Test
    public void rowsReboundByAnUpdateShowOnlyTheirOwnMarkAndLabel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Player> players = GamePresenter.getPlayers(GameData.MatchType.MATCH_OFFLINE);
        // Every player gets the same two scores, 3 then -4.
        for (Player player : players) {
            player.addScore(3);
            player.addScore(-4);
        }
        ScoreBoardAdapter adapter = new ScoreBoardAdapter(activity, players, 2, false);
        adapter.setAdapterListener((location, height, width) -> { });
        RecyclerView rows = new RecyclerView(activity);
        rows.setLayoutManager(new LinearLayoutManager(activity));
        rows.setAdapter(adapter);
        activity.setContentView(rows);
        // Idling lets the RecyclerView lay out and bind its rows before the update.
        shadowOf(Looper.getMainLooper()).idle();
        // An update rebinds every row, each to whichever holder the recycler hands back.
        adapter.updateData(players, 2, false);
        shadowOf(Looper.getMainLooper()).idle();

        // Six rows are checked. Only row 1 shows the mark image, and only row 5 has the total
        // label and a visible top line, so a reused holder must not carry either over from another
        // row.
        for (int position = 0; position < 6; position++) {
            View row = rows.getLayoutManager().findViewByPosition(position);
            ImageView mark = row.findViewById(R.id.view_bg_score_player1);
            assertEquals("mark of row " + position, position == 1, mark.getDrawable() != null);
            TextView label = row.findViewById(R.id.txt_round);
            assertEquals("label of row " + position, position == 5,
                    label.getText().toString().equals(activity.getString(R.string.total_caps)));
            assertEquals(position == 5 ? View.VISIBLE : View.GONE,
                    row.findViewById(R.id.horizontal_line_top).getVisibility());
        }
    }

    @Test
    public void theTutorialBoardHighlightsTheTotals() {
        // A FragmentActivity supplies the support fragment manager the dialog is shown with.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ScoreBoardDialog board = new ScoreBoardDialog();
        board.setScoreData(0, GamePresenter.getPlayers(GameData.MatchType.MATCH_OFFLINE), false, null);
        board.setTutScoreBoard(true);
        board.show(activity.getSupportFragmentManager(), "scoreBoardDialog");
        // Idling runs the fragment transaction, so the dialog's view exists for getView.
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup tutorial = board.getView().findViewById(R.id.tutorialLayoutParent);
        assertEquals(View.VISIBLE, tutorial.getVisibility());
        // The tutorial text, then the circle and the arrow.
        assertEquals(3, tutorial.getChildCount());
    }
}
