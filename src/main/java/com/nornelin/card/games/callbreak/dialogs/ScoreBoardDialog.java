/*
 * Shows a four-player scoreboard in a dialog, with placement labels once a game is finished and an
 * optional tutorial highlight. The caller passes in data through setScoreData, and optionally
 * setTutScoreBoard and setDialogOpenCloseListener, before the dialog is shown, because
 * onCreateView reads those fields. The rows come from ScoreBoardAdapter, which calls back through
 * adapterListener so the tutorial overlay can be placed over a row. Closing reports cancelDialog
 * to the listener for an unfinished game and moveToHome for a finished one. Only the player list
 * and the deal count survive recreation, stored as JSON and an int in the saved Bundle.
 */
package com.nornelin.card.games.callbreak.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornelin.card.games.callbreak.R;
import com.nornelin.card.games.callbreak.callbacks.DialogOpenClose;
import com.nornelin.card.games.callbreak.utils.Constants;
import com.nornelin.card.games.callbreak.views.adapters.ScoreBoardAdapter;
import com.nornelin.card.games.callbreak.views.game.models.Player;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class ScoreBoardDialog extends DialogFragment {

    /**
     * List order decides the columns: index 0 fills the P1 views, index 1 fills P2, and so on up
     * to index 3.
     */
    private List<Player> playerList;
    private int dealsPlayed;
    private boolean gameFinished;

    private TextView txtNamePlayerP1, txtNamePlayerP2, txtNamePlayerP3, txtNamePlayerP4;
    private ImageView btn_close;

    private ScoreBoardAdapter scoreBoardAdapter;
    private ScoreBoardListener scoreBoardListener;
    private DialogOpenClose dialogOpenClose;
    private LinearLayout wining_status;
    private TextView wining_status_p1, wining_status_p2, wining_status_p3, wining_status_p4;
    /**
     * Read in onCreateView to reveal the tutorial layer, and read again each time the adapter
     * reports a layout, so it must be set before showing.
     */
    private boolean isTutScoreBoard;

    public boolean isTutScoreBoard() {
        return isTutScoreBoard;
    }

    public void setTutScoreBoard(boolean tutScoreBoard) {
        isTutScoreBoard = tutScoreBoard;
    }

    /**
     * Callbacks the host receives from this dialog; onDismiss chooses between cancelDialog and
     * moveToHome.
     */
    public interface ScoreBoardListener {

        public void moveToHome();

        public void playAgain();

        public void cancelDialog();

    }

    /**
     * Must run before onCreateView, which builds the adapter and labels from these fields; the
     * list reference is stored, not copied.
     */
    public void setScoreData(int dealsPlayed, List<Player> playerList, boolean gameFinished, ScoreBoardListener listener){
        this.dealsPlayed = dealsPlayed;
        this.playerList = playerList;
        this.gameFinished = gameFinished;
        this.scoreBoardListener = listener;
    }



    public void setDialogOpenCloseListener(DialogOpenClose dialogOpenClose){
        this.dialogOpenClose = dialogOpenClose;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only affects the dialog if it is called before that dialog is created, which is
        // why it sits in onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.fullscreeendialog_1);
        // After recreation only the list and deal count come back; gameFinished falls back to
        // false and the listener is null, so onDismiss then calls neither callback.
        if(savedInstanceState != null){
            playerList = getPlayerList(savedInstanceState);
            dealsPlayed = savedInstanceState.getInt("dealsPlayed", 0);
        }
    }

    /**
     * Lets the adapter report a row's on-screen position and size once that row is laid out.
     */
    public interface ScoreBoardAdapterListener{
        public void layoutInflated( int[] playerLayoutLocation, int playerLayoutHeight, int playerLayoutWidth);
    }

    /**
     * Runs only in tutorial mode and ignores a null location. It sizes a highlight at 1.5 times
     * the player layout, truncated to int, and adds it with an arrow over the board.
     */
    ScoreBoardAdapterListener adapterListener = new ScoreBoardAdapterListener() {
        @Override
        public void layoutInflated(int[] playerLayoutLocation, int playerLayoutHeight, int playerLayoutWidth) {
            if(playerLayoutLocation != null) {
                if(isTutScoreBoard){
                    ImageView circle = new ImageView(getContext());

                    // Example: a 200x100 layout gives added sizes of 100 and 50, so the highlight
                    // is 300x150, drawn at x-50, y-25 and centred on the layout.
                    int addedWidth = (int)(playerLayoutWidth*0.5);
                    int addedHeight = (int)(playerLayoutHeight*0.5);
                    int x = playerLayoutLocation[0];
                    int y = playerLayoutLocation[1];
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                            playerLayoutWidth+addedWidth,
                            playerLayoutHeight+addedHeight);
                    circle.setX(x - (playerLayoutWidth+addedWidth)/2 + playerLayoutWidth/2);
                    circle.setY(y - (playerLayoutHeight+addedHeight)/2 + playerLayoutHeight/2);
                    circle.setImageDrawable(getResources().getDrawable(R.drawable.circle_white));
                    circle.setLayoutParams(params);

                    ImageView leftToRightArrow = new ImageView(getContext());
                    int arrowWidth = (int)getResources().getDimension(R.dimen.dp50);
                    int arrowHeight = (int)getResources().getDimension(R.dimen.dp30);
                    ViewGroup.LayoutParams arrowParams = new ViewGroup.LayoutParams(arrowWidth, arrowHeight);
                    // The arrow ends at the layout's left edge; with the example above it sits at
                    // y-25 plus (int)(0.8*150)=120, which is y+95.
                    leftToRightArrow.setX(x - arrowWidth);
                    leftToRightArrow.setY(y - (playerLayoutHeight + addedHeight)/2 +
                            playerLayoutHeight/2 + (int)(0.8*(playerLayoutHeight+addedHeight)));
                    leftToRightArrow.setImageDrawable(getResources().getDrawable(R.drawable.circle_white));
                    leftToRightArrow.setLayoutParams(arrowParams);

                    // Both views go into the layer that onCreateView makes visible in tutorial
                    // mode.
                    ViewGroup tutorialLayoutParent = getView().findViewById(R.id.tutorialLayoutParent);
                    tutorialLayoutParent.addView(circle);
                    tutorialLayoutParent.addView(leftToRightArrow);
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature must run before content is attached to the window, so it comes before
        // inflation.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setDimAmount(DialogUtil.DIM_AMOUNT);
        View view = inflater.inflate(R.layout.dialog_scoreboard, container, false);
        RecyclerView playersRecyclerView = view.findViewById(R.id.rv_players_list);
        txtNamePlayerP1 = view.findViewById(R.id.txt_board_name_p1);
        txtNamePlayerP2 = view.findViewById(R.id.txt_board_name_p2);
        txtNamePlayerP3 = view.findViewById(R.id.txt_board_name_p3);
        txtNamePlayerP4 = view.findViewById(R.id.txt_board_name_p4);

        btn_close = view.findViewById(R.id.btn_close);
        wining_status = view.findViewById(R.id.wining_status);
        wining_status_p1 = view.findViewById(R.id.wining_status_p1);
        wining_status_p2 = view.findViewById(R.id.wining_status_p2);
        wining_status_p3 = view.findViewById(R.id.wining_status_p3);
        wining_status_p4 = view.findViewById(R.id.wining_status_p4);

        View flRootScoreboard = view.findViewById(R.id.fl_root_scoreboard2);

        // The adapter is kept across view recreation and built only once; updateUI below then
        // pushes the current data into it through updateData.
        if(scoreBoardAdapter == null)
            scoreBoardAdapter = new ScoreBoardAdapter(getDialog().getContext(), playerList, dealsPlayed, gameFinished);

        playersRecyclerView.setLayoutManager(new LinearLayoutManager(getDialog().getContext()));
        playersRecyclerView.setAdapter(scoreBoardAdapter);
        scoreBoardAdapter.setAdapterListener(adapterListener);

        // consume clicks on the board so they don't reach the background
        flRootScoreboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Closing a finished game also sends the listener home: through onDismiss, or here when
        // dismissPopup skips the dismiss because state is saved.
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
                if(gameFinished && scoreBoardListener!=null && getDialog() != null && getDialog().isShowing()){
                    scoreBoardListener.moveToHome();
                }
            }
        });

        


        updateUI();
        if(isTutScoreBoard){
            view.findViewById(R.id.tutorialLayoutParent).setVisibility(View.VISIBLE);
        }

        // Labels map to list indexes 0 to 3, and entries past the fourth are skipped; this loop
        // needs a non-null playerList when the game is finished.
        if(gameFinished) {
            wining_status.setVisibility(View.VISIBLE);

            for(int  i = 0; i < playerList.size(); i++){
                if(i == 0){
                    setTextByResult(playerList.get(i).getResult(), wining_status_p1);
                }
                else if(i == 1){
                    setTextByResult(playerList.get(i).getResult(), wining_status_p2);
                }
                else if(i == 2){
                    setTextByResult(playerList.get(i).getResult(), wining_status_p3);
                }
                else if(i == 3){
                    setTextByResult(playerList.get(i).getResult(), wining_status_p4);
                }
            }


        }

        // Paired with closed() in onDestroyView, so the host sees one open and one close per view.
        if(dialogOpenClose != null){
            dialogOpenClose.open();
        }

        return view;
    }

    /**
     * Results other than the four ranks, including null, leave the label text and visibility
     * unchanged.
     */
    private void setTextByResult(Player.PlayerResult playerResult, TextView textView){
        if(playerResult == Player.PlayerResult.WINNER){
            textView.setText(getString(R.string.winner));
            textView.setVisibility(View.VISIBLE);

        }
        else if(playerResult == Player.PlayerResult.SECOND){
            textView.setText(getString(R.string.second));
            textView.setVisibility(View.VISIBLE);
        }
        else if(playerResult == Player.PlayerResult.THIRD){
            textView.setText(getString(R.string.third));
            textView.setVisibility(View.VISIBLE);
        }
        else if(playerResult == Player.PlayerResult.FOURTH){
            textView.setText(getString(R.string.fourth));
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs for any dismissal, whether from the close button, back or an outside touch, so the
     * listener is told however the dialog goes away.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if(!gameFinished && scoreBoardListener != null){
            scoreBoardListener.cancelDialog();
        }
        else if(gameFinished && scoreBoardListener != null){
            scoreBoardListener.moveToHome();
        }
    }

    /**
     * Creates the adapter if there is none, otherwise refreshes it with the current fields, and
     * then writes the name headers.
     */
    private void updateUI(){
        if(scoreBoardAdapter == null)
            scoreBoardAdapter = new ScoreBoardAdapter(getDialog().getContext(), playerList, dealsPlayed, gameFinished);
        else
            scoreBoardAdapter.updateData(playerList, dealsPlayed, gameFinished);

        setPlayersInfo();
    }

    /**
     * Names are written only when the list holds exactly Constants.ALLOWED_PLAYERS_IN_GAME
     * players; otherwise the headers keep their layout text.
     */
    private void setPlayersInfo() {

        if(playerList != null && playerList.size() == Constants.ALLOWED_PLAYERS_IN_GAME) {
            Player playerInfo;
            Player.PlayerResult playerResult;
            Context context = getDialog().getContext();
            int avatarSize;
            int avatarColor;

            if (gameFinished) {
                //UI for game finished..
                avatarColor = ContextCompat.getColor(context, R.color.main_green_color);
                Resources resources = getDialog().getContext().getResources();
                avatarSize = (int) resources.getDimension(R.dimen.avatar_img_size_scoreboard_small);
                resources.getDrawable(R.drawable.drawable_avatar_winner_circle);
            }

            playerInfo = playerList.get(0);
            txtNamePlayerP1.setText(playerInfo.getName());
            playerResult = playerInfo.getResult();
            playerResult = Player.PlayerResult.WINNER;

            playerInfo = playerList.get(1);
            txtNamePlayerP2.setText(playerInfo.getName());
            playerResult = playerInfo.getResult();
            playerResult = Player.PlayerResult.WINNER;

            playerInfo = playerList.get(2);
            txtNamePlayerP3.setText(playerInfo.getName());
            playerResult = playerInfo.getResult();
            playerResult = Player.PlayerResult.WINNER;

            playerInfo = playerList.get(3);
            txtNamePlayerP4.setText(playerInfo.getName());
            playerResult = playerInfo.getResult();
            playerResult = Player.PlayerResult.WINNER;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The list is saved as a Gson JSON string and read back by getPlayerList; gameFinished is
        // not saved.
        outState.putString("playerList", new Gson().toJson(playerList));
        outState.putInt("dealsPlayed", dealsPlayed);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A missing dimension resource is caught so the dialog keeps its default size instead of
        // crashing.
        try {
            if (getDialog() != null) {
                ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
                if (params != null) {
                    // The width comes from a dimension resource, and the height fills the screen.
                    params.width = (int) getResources().getDimension(R.dimen.dialog_large_width);
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    getDialog().getWindow().setAttributes((WindowManager.LayoutParams) params);
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * dismiss() commits a fragment transaction, which throws once state is saved, so in that case
     * the dialog stays until it is recreated.
     */
    private void dismissPopup() {
        if( getFragmentManager() != null && !getFragmentManager().isStateSaved() )
            dismiss();
    }

    /**
     * Returns null when the key is absent; the TypeToken keeps the element type so Gson builds
     * Player objects rather than generic maps.
     */
    private List<Player> getPlayerList(Bundle savedInstanceState){
        List<Player> playerList = null;
        Gson gson = new Gson();

        String strList = savedInstanceState.getString("playerList", null);
        Log.d(" json ", strList);
        if(strList != null){
            Type type = new TypeToken<List<Player>>() {}.getType();
            playerList = gson.fromJson(strList, type);
        }
        return playerList;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(dialogOpenClose != null)
            dialogOpenClose.closed();
    }
}
