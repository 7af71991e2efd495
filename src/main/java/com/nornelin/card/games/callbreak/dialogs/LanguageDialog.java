/*
 * Lets the player pick one of eight app languages from a list of text rows, highlighting the
 * choice, and applies it only when the close button is tapped. onCreate wires every row and the
 * close button to the dialog's own onClick, then highlights the language currently saved in
 * Storage. Each row tap goes through selectLanguage, which restyles all eight rows so only the
 * tapped one stands out and records its locale code in selectedLocale. On close, if any row was
 * tapped, that code is passed to Utilities.setAppLocale and the caller is told through
 * popupDismiss. Closing without tapping a row changes nothing.
 */
package com.nornelin.card.games.callbreak.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.nornelin.card.games.callbreak.R;
import com.nornelin.card.games.callbreak.data.prefrences.Storage;
import com.nornelin.card.games.callbreak.utils.Utilities;

public class LanguageDialog extends Dialog implements View.OnClickListener {
    /**
     * Used for colour lookups when styling rows and for the locale call on close.
     */
    private Context context;
    private ImageView btnClose;
    /**
     * One row per supported language. selectLanguage ties each row's view id to a fixed locale
     * code.
     */
    private TextView lang_english, lang_hindi, lang_arabic, lang_bengali, lang_spanish, lang_portuguese, lang_french, lang_nepali;
    /**
     * Called only when the dialog closes after a row was tapped, not on every close. It must be
     * non-null whenever a row can be tapped before close.
     */
    LanguageDialogCallback languageDialogCallback;

    /**
     * Set by any row tap, even a tap on the language already in use. Closing after such a tap
     * still reapplies the locale and fires the callback.
     */
    boolean isLanguageChanged = false;

    public LanguageDialog(Context context, LanguageDialogCallback languageDialogCallback) {
        super(context);
        this.context = context;
        this.languageDialogCallback = languageDialogCallback;


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_language);
        Window window = this.getWindow();
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Width spans the screen. Height is the full display height from system metrics minus 50
        // raw pixels; for example, a 2340-pixel-high display gives a 2290-pixel dialog. Because
        // the gap is in pixels rather than dp, it looks smaller on denser screens.
        window.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                Resources.getSystem().getDisplayMetrics().heightPixels - 50);
        // Centering splits the 50-pixel gap evenly, leaving 25 pixels above and 25 below.
        window.setGravity(Gravity.CENTER);
        btnClose = findViewById(R.id.btn_close);
        lang_english = findViewById(R.id.lang_english);
        lang_hindi = findViewById(R.id.lang_hindi);
        lang_arabic = findViewById(R.id.lang_arabic);
        lang_bengali = findViewById(R.id.lang_bengali);
        lang_spanish = findViewById(R.id.lang_spanish);
        lang_portuguese = findViewById(R.id.lang_portuguese);
        lang_french = findViewById(R.id.lang_french);
        lang_nepali = findViewById(R.id.lang_nepali);
        // All nine clickable views share this dialog as their listener, and onClick tells them
        // apart by view id.
        btnClose.setOnClickListener(this);
        lang_english.setOnClickListener(this);
        lang_hindi.setOnClickListener(this);
        lang_arabic.setOnClickListener(this);
        lang_bengali.setOnClickListener(this);
        lang_spanish.setOnClickListener(this);
        lang_portuguese.setOnClickListener(this);
        lang_french.setOnClickListener(this);
        lang_nepali.setOnClickListener(this);

        // Must run after the views above are bound, since it styles those fields. The rows keep
        // showing the saved language until the player taps one.
        highlightStoredLanguage();


    }

    /**
     * Stays null until a row is tapped, and is read only when closing.
     */
    private String selectedLocale = null;

    @Override
    public void onClick(View view) {
        // Close applies the pending choice. Every language row routes to the same selectLanguage,
        // which works out for itself which row was tapped. Any other id is ignored.
        switch (view.getId()) {
            case R.id.btn_close:
                if (isLanguageChanged) {
                    // The "en" fallback covers only the locale argument. The dialog is dismissed
                    // whether or not a language was changed.
                    Utilities.setAppLocale(context, selectedLocale == null ? "en" : selectedLocale, true);
                    // Runs after setAppLocale returns and before dismiss, so the caller is
                    // notified once the new locale has been set.
                    languageDialogCallback.popupDismiss();
                }
                dismiss();
                break;
            case R.id.lang_english:
                selectLanguage(view);
                break;
            case R.id.lang_hindi:
                selectLanguage(view);

                break;
            case R.id.lang_arabic:
                selectLanguage(view);
                break;
            case R.id.lang_bengali:
                selectLanguage(view);
                break;
            case R.id.lang_spanish:
                selectLanguage(view);
                break;
            case R.id.lang_portuguese:
                selectLanguage(view);
                break;
            case R.id.lang_french:
                selectLanguage(view);

                break;
            case R.id.lang_nepali:
                selectLanguage(view);
                break;

        }
    }

    /**
     * Compares the tapped view's id against all eight rows in turn, so every row is restyled on
     * each tap. The matching row gets the gray-stroke background with black text; the rest get the
     * transparent white-stroke background with white text. For example, tapping the Nepali row
     * resets the first seven rows to white, then marks Nepali and sets selectedLocale to "ne".
     */
    private void selectLanguage(View view) {
        if (view.getId() == R.id.lang_english) {
            lang_english.setBackgroundResource(R.drawable.rect_gray_stroke);
            lang_english.setTextColor(ContextCompat.getColor(context, R.color.black));
            isLanguageChanged = true;
            // Each matched row both stores its locale code and raises isLanguageChanged. Unmatched
            // rows never clear either value, so the code from the latest tap is the one kept.
            selectedLocale = "en";

        } else {

            // Resetting in the else branch is what clears a highlight left by
            // highlightStoredLanguage or by an earlier tap.
            lang_english.setBackgroundResource(R.drawable.rect_white_trans_stroke);
            lang_english.setTextColor(ContextCompat.getColor(context, R.color.white));

        }
        if (view.getId() == R.id.lang_hindi) {
            lang_hindi.setBackgroundResource(R.drawable.rect_gray_stroke);
            lang_hindi.setTextColor(ContextCompat.getColor(context, R.color.black));

            // The Hindi row records "hi". Like every other branch, it is reached only when the
            // tapped id equals this row's id.
            selectedLocale = "hi";
            isLanguageChanged = true;

        } else {
            lang_hindi.setBackgroundResource(R.drawable.rect_white_trans_stroke);
            lang_hindi.setTextColor(ContextCompat.getColor(context, R.color.white));
        }
        if (view.getId() == R.id.lang_arabic) {
            lang_arabic.setBackgroundResource(R.drawable.rect_gray_stroke);
            lang_arabic.setTextColor(ContextCompat.getColor(context, R.color.black));

            // The Arabic row records "ar". Its text and background change the same way as every
            // other row.
            selectedLocale = "ar";
            isLanguageChanged = true;

        } else {
            lang_arabic.setBackgroundResource(R.drawable.rect_white_trans_stroke);
            lang_arabic.setTextColor(ContextCompat.getColor(context, R.color.white));

        }
        if (view.getId() == R.id.lang_bengali) {
            lang_bengali.setBackgroundResource(R.drawable.rect_gray_stroke);
            lang_bengali.setTextColor(ContextCompat.getColor(context, R.color.black));

            // The Bengali row records "bn".
            selectedLocale = "bn";
            isLanguageChanged = true;

        } else {
            lang_bengali.setBackgroundResource(R.drawable.rect_white_trans_stroke);
            lang_bengali.setTextColor(ContextCompat.getColor(context, R.color.white));

        }
        if (view.getId() == R.id.lang_spanish) {
            lang_spanish.setBackgroundResource(R.drawable.rect_gray_stroke);
            lang_spanish.setTextColor(ContextCompat.getColor(context, R.color.black));

            // The Spanish row records "es".
            selectedLocale = "es";
            isLanguageChanged = true;

        } else {
            lang_spanish.setBackgroundResource(R.drawable.rect_white_trans_stroke);
            lang_spanish.setTextColor(ContextCompat.getColor(context, R.color.white));

        }
        if (view.getId() == R.id.lang_portuguese) {
            lang_portuguese.setBackgroundResource(R.drawable.rect_gray_stroke);
            lang_portuguese.setTextColor(ContextCompat.getColor(context, R.color.black));

            // The Portuguese row records "pt".
            selectedLocale = "pt";
            isLanguageChanged = true;
        } else {
            lang_portuguese.setBackgroundResource(R.drawable.rect_white_trans_stroke);
            lang_portuguese.setTextColor(ContextCompat.getColor(context, R.color.white));
        }
        if (view.getId() == R.id.lang_french) {
            lang_french.setBackgroundResource(R.drawable.rect_gray_stroke);
            lang_french.setTextColor(ContextCompat.getColor(context, R.color.black));

            // The French row records "fr".
            selectedLocale = "fr";
            isLanguageChanged = true;
        } else {
            lang_french.setBackgroundResource(R.drawable.rect_white_trans_stroke);
            lang_french.setTextColor(ContextCompat.getColor(context, R.color.white));

        }
        // This is the last of the eight checks. Because view ids are distinct, at most one branch
        // matches on any call, so exactly one row ends up highlighted after a row tap.
        if (view.getId() == R.id.lang_nepali) {
            lang_nepali.setBackgroundResource(R.drawable.rect_gray_stroke);
            lang_nepali.setTextColor(ContextCompat.getColor(context, R.color.black));

            selectedLocale = "ne";
            isLanguageChanged = true;

        } else {
            lang_nepali.setBackgroundResource(R.drawable.rect_white_trans_stroke);
            lang_nepali.setTextColor(ContextCompat.getColor(context, R.color.white));
        }
    }

    /**
     * Applies the same styling as selectLanguage, but keyed on the language code saved in Storage
     * rather than on a tapped id. It changes neither selectedLocale nor isLanguageChanged, so
     * opening and then closing the dialog applies nothing. If the stored code matches none of the
     * eight, every row is left unhighlighted.
     */
    private void highlightStoredLanguage() {
        // Storage is queried again for each of the eight comparisons instead of being read once.
        if (Storage.getInstance().getLanguage().equals("en")) {
            lang_english.setBackgroundResource(R.drawable.rect_gray_stroke);
            lang_english.setTextColor(ContextCompat.getColor(context, R.color.black));
        } else {
            lang_english.setBackgroundResource(R.drawable.rect_white_trans_stroke);
            lang_english.setTextColor(ContextCompat.getColor(context, R.color.white));
        }
        if (Storage.getInstance().getLanguage().equals("hi")) {
            lang_hindi.setBackgroundResource(R.drawable.rect_gray_stroke);
            lang_hindi.setTextColor(ContextCompat.getColor(context, R.color.black));

        } else {
            lang_hindi.setBackgroundResource(R.drawable.rect_white_trans_stroke);
            lang_hindi.setTextColor(ContextCompat.getColor(context, R.color.white));
        }
        // For example, if Storage holds "ar", only this row turns gray with black text, and the
        // other seven get the white style.
        if (Storage.getInstance().getLanguage().equals("ar")) {
            lang_arabic.setBackgroundResource(R.drawable.rect_gray_stroke);
            lang_arabic.setTextColor(ContextCompat.getColor(context, R.color.black));

        } else {
            lang_arabic.setBackgroundResource(R.drawable.rect_white_trans_stroke);
            lang_arabic.setTextColor(ContextCompat.getColor(context, R.color.white));

        }
        if (Storage.getInstance().getLanguage().equals("bn")) {
            lang_bengali.setBackgroundResource(R.drawable.rect_gray_stroke);
            lang_bengali.setTextColor(ContextCompat.getColor(context, R.color.black));

        } else {
            lang_bengali.setBackgroundResource(R.drawable.rect_white_trans_stroke);
            lang_bengali.setTextColor(ContextCompat.getColor(context, R.color.white));

        }
        if (Storage.getInstance().getLanguage().equals("es")) {
            lang_spanish.setBackgroundResource(R.drawable.rect_gray_stroke);
            lang_spanish.setTextColor(ContextCompat.getColor(context, R.color.black));

        } else {
            lang_spanish.setBackgroundResource(R.drawable.rect_white_trans_stroke);
            lang_spanish.setTextColor(ContextCompat.getColor(context, R.color.white));

        }
        if (Storage.getInstance().getLanguage().equals("pt")) {
            lang_portuguese.setBackgroundResource(R.drawable.rect_gray_stroke);
            lang_portuguese.setTextColor(ContextCompat.getColor(context, R.color.black));
        } else {
            lang_portuguese.setBackgroundResource(R.drawable.rect_white_trans_stroke);
            lang_portuguese.setTextColor(ContextCompat.getColor(context, R.color.white));
        }
        if (Storage.getInstance().getLanguage().equals("fr")) {
            lang_french.setBackgroundResource(R.drawable.rect_gray_stroke);
            lang_french.setTextColor(ContextCompat.getColor(context, R.color.black));
        } else {
            lang_french.setBackgroundResource(R.drawable.rect_white_trans_stroke);
            lang_french.setTextColor(ContextCompat.getColor(context, R.color.white));

        }
        // Like the seven checks above it, this branch resets the row when the stored code differs.
        // That fully defines each row's starting style regardless of what the layout set.
        if (Storage.getInstance().getLanguage().equals("ne")) {
            lang_nepali.setBackgroundResource(R.drawable.rect_gray_stroke);
            lang_nepali.setTextColor(ContextCompat.getColor(context, R.color.black));
        } else {
            lang_nepali.setBackgroundResource(R.drawable.rect_white_trans_stroke);
            lang_nepali.setTextColor(ContextCompat.getColor(context, R.color.white));
        }

    }

    /**
     * Implemented by the opener to react after a newly chosen language has been applied on close.
     */
    public interface LanguageDialogCallback {
        void popupDismiss();
    }
}
