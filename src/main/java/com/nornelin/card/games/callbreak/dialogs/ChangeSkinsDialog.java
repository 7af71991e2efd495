/*
 * A full-screen, title-less dialog fragment lets the player choose one of four card backs, four
 * card faces and four table backgrounds. When its view is built, it reads the three current
 * choices from Storage and shows the tick on the matching tile in each row. Tapping a tile moves
 * that row's tick and sends a fixed string key to the callback given to the constructor. The
 * dialog only reads Storage and reports choices; closing is left to the callback. If it was built
 * without a context or callback, it dismisses itself before any view is wired.
 */
package com.nornelin.card.games.callbreak.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;

import com.nornelin.card.games.callbreak.R;
import com.nornelin.card.games.callbreak.data.prefrences.Storage;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class ChangeSkinsDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Each row pairs a tappable RelativeLayout tile with a tick ImageView, and exactly one tick
     * per row should be visible. For card backs and faces the tiles run red, blue, green, black;
     * for skins they run wood, leather black, blue, leather maroon.
     */
    ImageView close_dialog, imgTicRedCardDeck, imgTicblueCardDeck, imgTicGreenCardDeck, imgTicBlackCardDeck;
    ImageView imgTicRedCardFront, imgTicblueCardFront, imgTicGreenCardFront, imgTicBlackCardFront;
    RelativeLayout rlRedCardDeck, rlblueCardDeck, rlGreenCardDeck, rlBlackCardDeck;
    RelativeLayout rlRedCardFront, rlblueCardFront, rlGreenCardFront, rlBlackCardFront;
    ImageView imgTicSkinsWood, imgTicLeatherBlack, imgTicSkinsBlue, imgTicLeatherMaroon;
    RelativeLayout rlSkinsWood, rlLeatherBlack, rlSkinsBlue, rlLeatherMaroon;

    /**
     * Only tested for null in onCreateView; no other shown code reads it.
     */
    private Context context;
    /**
     * Set only by the two-argument constructor. The tile cases in onClick call it without a null
     * check; they rely on onCreateView returning before any tile listener is attached when it is
     * null.
     */
    ChangeSkinsDialogCallback changeSkinsDialogCallback;
    /**
     * Log tag for every Log.d call in this class.
     */
    String tag = "ProdCrashPS";


    /**
     * Leaves context and callback null, so a dialog built this way, or recreated by the framework
     * through this public no-argument constructor, dismisses itself in onCreateView.
     */
    public ChangeSkinsDialog(){
    }

    /**
     * The only way to supply both values the dialog needs; neither is kept in arguments, so they
     * do not survive recreation.
     */
    public ChangeSkinsDialog(Context context, ChangeSkinsDialogCallback changeSkinsDialogCallback) {
        Log.d(tag, "ln 33 csd : constructor with parameters get called");

        this.context = context;
        this.changeSkinsDialogCallback = changeSkinsDialogCallback;

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, which is why it runs here
        // rather than in onCreateView.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.fullscreeendialog_1);

        Log.d(tag, "csd : oncreate");

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Window features must be requested before content is added, so this comes before the
        // layout is inflated and attached.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Dims whatever is behind the dialog by 0.75, the shared value from DialogUtil.
        getDialog().getWindow().setDimAmount(DialogUtil.DIM_AMOUNT);

        Log.d(tag, "csd : onCreateView");

        // Inflated without attaching; DialogFragment places the returned view into the dialog
        // itself.
        View view = inflater.inflate(R.layout.change_skins_dialog, container, false);
        try {
            // The inflated view is still returned after dismissing so the fragment gets a non-null
            // view. All fields stay null and no listener is set, so no click can reach onClick. If
            // dismiss throws, the error is logged and sent to Crashlytics, and setup carries on
            // below.
            if (context == null || changeSkinsDialogCallback == null) {
                dismiss();
                Log.d(tag, "dialog dismiss called");
                Log.d(tag, "both data is null");
                return view;
            }

        } catch (Exception e) {
            Log.d(tag, "Exception " + e.getMessage());
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        // Every lookup must succeed before the setX calls below, since they call setVisibility on
        // these views.
        close_dialog = view.findViewById(R.id.close_dialog);

        rlRedCardDeck = view.findViewById(R.id.rlRedCardDeck);
        rlblueCardDeck = view.findViewById(R.id.rlblueCardDeck);
        rlGreenCardDeck = view.findViewById(R.id.rlGreenCardDeck);
        rlBlackCardDeck = view.findViewById(R.id.rlBlackCardDeck);

        imgTicRedCardDeck = view.findViewById(R.id.imgTicRedCardDeck);
        imgTicblueCardDeck = view.findViewById(R.id.imgTicblueCardDeck);
        imgTicGreenCardDeck = view.findViewById(R.id.imgTicGreenCardDeck);
        imgTicBlackCardDeck = view.findViewById(R.id.imgTicBlackCardDeck);

        rlRedCardFront = view.findViewById(R.id.rlRedCardFront);
        rlblueCardFront = view.findViewById(R.id.rlblueCardFront);
        rlGreenCardFront = view.findViewById(R.id.rlGreenCardFront);
        rlBlackCardFront = view.findViewById(R.id.rlBlackCardFront);

        imgTicRedCardFront = view.findViewById(R.id.imgTicRedCardFront);
        imgTicblueCardFront = view.findViewById(R.id.imgTicblueCardFront);
        imgTicGreenCardFront = view.findViewById(R.id.imgTicGreenCardFront);
        imgTicBlackCardFront = view.findViewById(R.id.imgTicBlackCardFront);

        rlSkinsWood = view.findViewById(R.id.rlSkinsWood);
        rlLeatherBlack = view.findViewById(R.id.rlLeatherBlack);
        rlSkinsBlue = view.findViewById(R.id.rlSkinsBlue);
        rlLeatherMaroon = view.findViewById(R.id.rlLeatherMaroon);

        imgTicSkinsWood = view.findViewById(R.id.imgTicSkinsWood);
        imgTicLeatherBlack = view.findViewById(R.id.imgTicLeatherBlack);
        imgTicSkinsBlue = view.findViewById(R.id.imgTicSkinsBlue);
        imgTicLeatherMaroon = view.findViewById(R.id.imgTicLeatherMaroon);

        // The stored strings must match the keys onClick sends. For example, a stored "card_2"
        // ticks the green face tile. A value matching no key leaves that row's ticks as the layout
        // declares them.
        setCardDeck(Storage.getInstance().getCardDeckData());
        setCardFront(Storage.getInstance().getCardFrontData());
        setSkins(Storage.getInstance().getSkinsData());

        // One listener, this dialog, serves all thirteen views; onClick tells them apart by view
        // id.
        close_dialog.setOnClickListener(this);

        rlRedCardDeck.setOnClickListener(this);
        rlblueCardDeck.setOnClickListener(this);
        rlGreenCardDeck.setOnClickListener(this);
        rlBlackCardDeck.setOnClickListener(this);

        rlRedCardFront.setOnClickListener(this);
        rlblueCardFront.setOnClickListener(this);
        rlGreenCardFront.setOnClickListener(this);
        rlBlackCardFront.setOnClickListener(this);

        rlSkinsWood.setOnClickListener(this);
        rlLeatherBlack.setOnClickListener(this);
        rlSkinsBlue.setOnClickListener(this);
        rlLeatherMaroon.setOnClickListener(this);


        return view;
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            // Closing only notifies the callback; the dialog does not dismiss itself here, so the
            // callback must do it.
            case R.id.close_dialog:
                if (changeSkinsDialogCallback != null)
                    changeSkinsDialogCallback.popupChangeBgDismiss();

                break;

            // Each case sets all four ticks of its row, so exactly one stays visible whatever was
            // shown before. Tapping blue, for example, hides red, green and black, shows blue, and
            // sends "cardBlue".
            case R.id.rlRedCardDeck:
                imgTicRedCardDeck.setVisibility(View.VISIBLE);
                imgTicblueCardDeck.setVisibility(View.GONE);
                imgTicGreenCardDeck.setVisibility(View.GONE);
                imgTicBlackCardDeck.setVisibility(View.GONE);

                changeSkinsDialogCallback.changeCardDeck("cardRed");

                break;

            case R.id.rlblueCardDeck:
                imgTicRedCardDeck.setVisibility(View.GONE);
                imgTicblueCardDeck.setVisibility(View.VISIBLE);
                imgTicGreenCardDeck.setVisibility(View.GONE);
                imgTicBlackCardDeck.setVisibility(View.GONE);

                changeSkinsDialogCallback.changeCardDeck("cardBlue");
                break;

            case R.id.rlGreenCardDeck:
                imgTicRedCardDeck.setVisibility(View.GONE);
                imgTicblueCardDeck.setVisibility(View.GONE);
                imgTicGreenCardDeck.setVisibility(View.VISIBLE);
                imgTicBlackCardDeck.setVisibility(View.GONE);

                changeSkinsDialogCallback.changeCardDeck("cardGreen");
                break;

            case R.id.rlBlackCardDeck:
                imgTicRedCardDeck.setVisibility(View.GONE);
                imgTicblueCardDeck.setVisibility(View.GONE);
                imgTicGreenCardDeck.setVisibility(View.GONE);
                imgTicBlackCardDeck.setVisibility(View.VISIBLE);

                changeSkinsDialogCallback.changeCardDeck("cardBlack");
                break;


            // Face keys do not follow the tile names: red sends "cardDefault", blue "card_1",
            // green "card_2", black "card_3". They must stay in step with setCardFront.
            case R.id.rlRedCardFront:
                imgTicRedCardFront.setVisibility(View.VISIBLE);
                imgTicblueCardFront.setVisibility(View.GONE);
                imgTicGreenCardFront.setVisibility(View.GONE);
                imgTicBlackCardFront.setVisibility(View.GONE);

                changeSkinsDialogCallback.changeCardFront("cardDefault");

                break;

            case R.id.rlblueCardFront:
                imgTicRedCardFront.setVisibility(View.GONE);
                imgTicblueCardFront.setVisibility(View.VISIBLE);
                imgTicGreenCardFront.setVisibility(View.GONE);
                imgTicBlackCardFront.setVisibility(View.GONE);

                changeSkinsDialogCallback.changeCardFront("card_1");

                break;

            case R.id.rlGreenCardFront:
                imgTicRedCardFront.setVisibility(View.GONE);
                imgTicblueCardFront.setVisibility(View.GONE);
                imgTicGreenCardFront.setVisibility(View.VISIBLE);
                imgTicBlackCardFront.setVisibility(View.GONE);

                changeSkinsDialogCallback.changeCardFront("card_2");
                break;

            case R.id.rlBlackCardFront:
                imgTicRedCardFront.setVisibility(View.GONE);
                imgTicblueCardFront.setVisibility(View.GONE);
                imgTicGreenCardFront.setVisibility(View.GONE);
                imgTicBlackCardFront.setVisibility(View.VISIBLE);

                changeSkinsDialogCallback.changeCardFront("card_3");
                break;



            // Skin keys must match those tested in setSkins, or the tick shown on reopening will
            // not follow the stored choice.
            case R.id.rlSkinsWood:
                imgTicSkinsWood.setVisibility(View.VISIBLE);
                imgTicLeatherBlack.setVisibility(View.GONE);
                imgTicSkinsBlue.setVisibility(View.GONE);
                imgTicLeatherMaroon.setVisibility(View.GONE);

                changeSkinsDialogCallback.changeSkins("skins_Wood");
                break;

            case R.id.rlLeatherBlack:
                imgTicSkinsWood.setVisibility(View.GONE);
                imgTicLeatherBlack.setVisibility(View.VISIBLE);
                imgTicSkinsBlue.setVisibility(View.GONE);
                imgTicLeatherMaroon.setVisibility(View.GONE);

                changeSkinsDialogCallback.changeSkins("skins_LeatherBlack");
                break;

            case R.id.rlSkinsBlue:
                imgTicSkinsWood.setVisibility(View.GONE);
                imgTicLeatherBlack.setVisibility(View.GONE);
                imgTicSkinsBlue.setVisibility(View.VISIBLE);
                imgTicLeatherMaroon.setVisibility(View.GONE);

                changeSkinsDialogCallback.changeSkins("skins_Blue");
                break;

            case R.id.rlLeatherMaroon:
                imgTicSkinsWood.setVisibility(View.GONE);
                imgTicLeatherBlack.setVisibility(View.GONE);
                imgTicSkinsBlue.setVisibility(View.GONE);
                imgTicLeatherMaroon.setVisibility(View.VISIBLE);

                changeSkinsDialogCallback.changeSkins("skins_LeatherMaroon");
                break;
        }

    }


    /**
     * Each change method receives the same key strings the matching setX method recognises. The
     * ticks shown on reopening come from Storage, not from the last tap here.
     */
    public interface ChangeSkinsDialogCallback {

        void popupChangeBgDismiss();

        void changeCardDeck(String cardDeck);

        void changeCardFront(String cardFront);

        void changeSkins(String skin);

    }

    /**
     * Widens the dialog window to the dialog_large_width dimension and leaves its height alone. It
     * is skipped when there is no dialog or no callback, as in the self-dismissing case.
     * getDimension returns pixels as a float, and the int cast truncates, so 400.7 becomes 400.
     */
    @Override
    public void onStart() {
        super.onStart();

        Log.d(tag, "csd : onStart");


        if (getDialog() == null)
            return;

        if (changeSkinsDialogCallback == null)
            return;

        // getAttributes returns a WindowManager.LayoutParams, which is why the cast back holds.
        // The width change takes effect only once it is passed to setAttributes.
        android.view.ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();

        if (params != null) {
            params.width = (int) this.getResources().getDimension(R.dimen.dialog_large_width);

            getDialog().getWindow().setAttributes((WindowManager.LayoutParams) params);
        }

    }




     /**
      * Applies the same one-tick rule as onClick for a stored back key. A key matching none of the
      * four changes nothing.
      */
     private void setCardDeck(String CardDeck){

        if (CardDeck.equals("cardRed")){
            imgTicRedCardDeck.setVisibility(View.VISIBLE);
            imgTicblueCardDeck.setVisibility(View.GONE);
            imgTicGreenCardDeck.setVisibility(View.GONE);
            imgTicBlackCardDeck.setVisibility(View.GONE);}

        else if (CardDeck.equals("cardBlue")){
            imgTicRedCardDeck.setVisibility(View.GONE);
            imgTicblueCardDeck.setVisibility(View.VISIBLE);
            imgTicGreenCardDeck.setVisibility(View.GONE);
            imgTicBlackCardDeck.setVisibility(View.GONE);}

        else if (CardDeck.equals("cardGreen")){
            imgTicRedCardDeck.setVisibility(View.GONE);
            imgTicblueCardDeck.setVisibility(View.GONE);
            imgTicGreenCardDeck.setVisibility(View.VISIBLE);
            imgTicBlackCardDeck.setVisibility(View.GONE);}

        else if (CardDeck.equals("cardBlack")){
            imgTicRedCardDeck.setVisibility(View.GONE);
            imgTicblueCardDeck.setVisibility(View.GONE);
            imgTicGreenCardDeck.setVisibility(View.GONE);
            imgTicBlackCardDeck.setVisibility(View.VISIBLE);
        }

     }


     /**
      * Maps stored face keys to tiles: cardDefault is red, card_1 blue, card_2 green, card_3
      * black. An unknown key changes nothing.
      */
     private void setCardFront(String CardFront){

        if (CardFront.equals("cardDefault")){
            imgTicRedCardFront.setVisibility(View.VISIBLE);
            imgTicblueCardFront.setVisibility(View.GONE);
            imgTicGreenCardFront.setVisibility(View.GONE);
            imgTicBlackCardFront.setVisibility(View.GONE);
        }

        else if (CardFront.equals("card_1")){
            imgTicRedCardFront.setVisibility(View.GONE);
            imgTicblueCardFront.setVisibility(View.VISIBLE);
            imgTicGreenCardFront.setVisibility(View.GONE);
            imgTicBlackCardFront.setVisibility(View.GONE);
        }

        else if (CardFront.equals("card_2")){
            imgTicRedCardFront.setVisibility(View.GONE);
            imgTicblueCardFront.setVisibility(View.GONE);
            imgTicGreenCardFront.setVisibility(View.VISIBLE);
            imgTicBlackCardFront.setVisibility(View.GONE);
        }

        else if (CardFront.equals("card_3")){
            imgTicRedCardFront.setVisibility(View.GONE);
            imgTicblueCardFront.setVisibility(View.GONE);
            imgTicGreenCardFront.setVisibility(View.GONE);
            imgTicBlackCardFront.setVisibility(View.VISIBLE);
        }

     }


     /**
      * Maps stored skin keys to tiles in the same order as the skin cases in onClick; an unknown
      * key changes nothing.
      */
     private void setSkins(String Skins){

        if (Skins.equals("skins_Wood")){
            imgTicSkinsWood.setVisibility(View.VISIBLE);
            imgTicLeatherBlack.setVisibility(View.GONE);
            imgTicSkinsBlue.setVisibility(View.GONE);
            imgTicLeatherMaroon.setVisibility(View.GONE);
        }
        else if (Skins.equals("skins_LeatherBlack")){
            imgTicSkinsWood.setVisibility(View.GONE);
            imgTicLeatherBlack.setVisibility(View.VISIBLE);
            imgTicSkinsBlue.setVisibility(View.GONE);
            imgTicLeatherMaroon.setVisibility(View.GONE);
        }
        else if (Skins.equals("skins_Blue")){
            imgTicSkinsWood.setVisibility(View.GONE);
            imgTicLeatherBlack.setVisibility(View.GONE);
            imgTicSkinsBlue.setVisibility(View.VISIBLE);
            imgTicLeatherMaroon.setVisibility(View.GONE);
        }
        else if (Skins.equals("skins_LeatherMaroon")){
            imgTicSkinsWood.setVisibility(View.GONE);
            imgTicLeatherBlack.setVisibility(View.GONE);
            imgTicSkinsBlue.setVisibility(View.GONE);
            imgTicLeatherMaroon.setVisibility(View.VISIBLE);
        }

      }

}
