/*
 * Settings dialog that turns sound and vibration on or off in UserPreferences, hands the language
 * and report-issue actions to the host MainActivity, and shows the app version. Each toggle flips
 * the stored preference and then redraws its icons from that stored value, so the screen always
 * shows what is saved. The context passed in must be a MainActivity for the language and report
 * options, because it is cast to that class.
 */
package com.nornelin.card.games.callbreak.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.nornelin.card.games.callbreak.BuildConfig;
import com.nornelin.card.games.callbreak.R;
import com.nornelin.card.games.callbreak.data.prefrences.UserPreferences;
import com.nornelin.card.games.callbreak.views.MainActivity;

public class SettingDialog extends Dialog implements View.OnClickListener {

    private Context context;


    private ConstraintLayout soundOption;
    private ConstraintLayout vibrationOption;
    private ConstraintLayout languageOption;
    private ConstraintLayout optionReportIssue;
    private ImageView toggleVibration, soundIcon, toggleSound;
    private ImageView btnClose;
    private TextView textVersion;

    public SettingDialog(@NonNull Context context) {
        // A device-default dialog theme without an action bar, so the layout supplies all of its
        // own chrome.
        super(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_setting);

        Window window = getWindow();
        // A transparent window background lets the layout's own background shape show at the
        // edges.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        int width = LinearLayout.LayoutParams.MATCH_PARENT;
        // The height is the full display height minus 50 pixels; for example, 1920 becomes 1870.
        // It is taken from the system display metrics, not this dialog's resources.
        int height = Resources.getSystem().getDisplayMetrics().heightPixels - 50;
        window.setLayout(width, height);
        window.setGravity(Gravity.CENTER);

        textVersion = findViewById(R.id.text_version);
        textVersion.setText(getContext().getString(R.string.version, BuildConfig.VERSION_NAME));

        toggleVibration = findViewById(R.id.toggle_vibration);
        soundIcon = findViewById(R.id.sound_icon);
        toggleSound = findViewById(R.id.toggle_sound);
        btnClose = findViewById(R.id.btn_close);

        soundOption = findViewById(R.id.sound_option);
        vibrationOption = findViewById(R.id.vibration_option);
        languageOption = findViewById(R.id.language_option);
        optionReportIssue = findViewById(R.id.option_report_issue);

        soundOption.setOnClickListener(this);
        vibrationOption.setOnClickListener(this);
        languageOption.setOnClickListener(this);
        optionReportIssue.setOnClickListener(this);


        btnClose.setOnClickListener(this);

        // The first draw reads the stored preferences, so the icons match saved state before any
        // click.
        updateSoundUI();
        updateVibrationUI();
        log("Setting dialog onCreate called completed");
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id for every registered view; an unknown id does nothing.
        switch (v.getId()){
            case R.id.sound_option:
                onSoundClick();
                break;
            case R.id.vibration_option:
                onVibrationClick();
                break;
            case R.id.language_option:
                onLanguageClick();
                break;
            case R.id.option_report_issue:
                onReportIssueClick();
                break;
            case R.id.btn_close:
                dismiss();
                break;
        }
    }

    /**
     * Flips the stored value, then redraws from storage rather than from the old state.
     */
    private void onSoundClick(){
        if(UserPreferences.getInstance(getContext()).isSoundOn()){
            UserPreferences.getInstance(getContext()).turnSoundOff();
        }
        else{
            UserPreferences.getInstance(getContext()).turnSoundOn();
        }
        updateSoundUI();
    }

    private void updateSoundUI(){
        if(UserPreferences.getInstance(getContext()).isSoundOn()){
            soundIcon.setImageResource(R.drawable.sound_on_icon);
            toggleSound.setImageResource(R.drawable.toggle_on);
        }
        else{
            soundIcon.setImageResource(R.drawable.sound_off_icon);
            toggleSound.setImageResource(R.drawable.toggle_off);
        }
    }

    private void onVibrationClick(){
        if(UserPreferences.getInstance(getContext()).isVibrateOn()){
            UserPreferences.getInstance(getContext()).turnVibrateOff();
        }
        else{
            UserPreferences.getInstance(getContext()).turnVibrateOn();
        }
        updateVibrationUI();
    }

    private void updateVibrationUI(){
        if(UserPreferences.getInstance(getContext()).isVibrateOn()){
            toggleVibration.setImageResource(R.drawable.toggle_on);
        }
        else{
            toggleVibration.setImageResource(R.drawable.toggle_off);
        }
    }

    private void onLanguageClick(){
        // Hands off to the activity's language dialog and closes this one so the two dialogs are
        // not stacked.
        if(context != null){
            ((MainActivity) context).showLanguageDialog();
            dismiss();
        }
    }

    /**
     * Unlike the language option, this leaves the settings dialog open.
     */
    private void onReportIssueClick(){
        if(context != null)
            ((MainActivity)context).reportIssue();
    }

    /**
     * A null message is logged as the text "null" under a fixed tag.
     */
    private void log(String msg){
        String tag = "###-SettingFragment";
        if(msg == null)
            msg = "null";
        Log.d(tag, msg);
    }
}
