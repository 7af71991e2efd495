/*
 * Shows four suit images that pulse one after another in a loop while the dialog is open.
 * onViewCreated calls startTimer, which makes a Handler and posts runnable. Each run grows the
 * image picked by count % 4, and that image's listener shrinks it back when the growth ends. The
 * run then posts itself again. onDismiss calls stopTimer, which removes the pending run and clears
 * handler, and a null handler ends the loop. handler, count and the four image fields are shared
 * between the lifecycle methods, the runnable and the listeners.
 */
package com.nornelin.card.games.callbreak.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.nornelin.card.games.callbreak.R;

public class PleaseWaitDialog extends DialogFragment {

    ImageView spadeImage,heartImage,clubImage,diamondImage;
    Handler handler;
    /**
     * Gap in milliseconds between starting one suit's pulse and starting the next. The pause after
     * the diamond is a fixed 600 ms instead.
     */
    int DELAY_TIME=100;
    int ANIMATION_TIME=300;
    /**
     * Step counter for the loop. It is set to zero only in the constructor, so a restarted loop
     * carries on from the suit where it stopped.
     */
    int count;


    public PleaseWaitDialog() {
        count=0;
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

        View mView = inflater.inflate(R.layout.dialog_please_wait, container, false);
        spadeImage=mView.findViewById(R.id.pw_spade);
        heartImage=mView.findViewById(R.id.pw_heart);
        clubImage=mView.findViewById(R.id.pw_club);
        diamondImage=mView.findViewById(R.id.pw_diamond);

        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The loop starts only once the views exist, because the runnable animates spadeImage to
        // diamondImage.
        startTimer();
    }

    private boolean canDismiss() {
        return getFragmentManager() != null && !getFragmentManager().isStateSaved();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Stops the loop so it does not keep posting runs and animating views after the dialog has
        // closed.
        stopTimer();
    }



    /**
     * When a grow animation ends, this starts the reverse animation on the same image with no
     * listener. Each pulse is therefore 400 ms of growth plus 400 ms of shrinking, and then it
     * stops.
     */
    AnimationListener spadeShrinkListener=new AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            doReverseScaleAnimation(spadeImage,null);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };



    AnimationListener heartShrinkListener=new AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            doReverseScaleAnimation(heartImage,null);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    AnimationListener clubShrinkListener=new AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            doReverseScaleAnimation(clubImage,null);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    AnimationListener diamondShrinkListener=new AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            doReverseScaleAnimation(diamondImage,null);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * Scales the view from 1.0 to 1.4 around its centre over 400 ms. A null view is ignored, so a
     * run that happens before the images are found does nothing visible.
     */
    public void doScaleAnimation(final View view,AnimationListener animationListener) {
        Animation anim = new ScaleAnimation(
                1.0f, 1.4f, // Start and end values for the X axis scaling
                1.0f, 1.4f, // Start and end values for the Y axis scaling
                Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
                Animation.RELATIVE_TO_SELF, 0.5f); // Pivot point of Y scaling


        if(view==null){
            return;
        }
        anim.setDuration(400L);
        if(animationListener!=null) {
            anim.setAnimationListener(animationListener);
        }
        view.startAnimation(anim);

    }

    /**
     * Mirror of doScaleAnimation, going from 1.4 back to 1.0. The shrink listeners pass no
     * listener here, so no new animation is chained after it.
     */
    public void doReverseScaleAnimation(final View view,AnimationListener animationListener) {
        Animation anim = new ScaleAnimation(
                1.4f, 1.0f, // Start and end values for the X axis scaling
                1.4f, 1.0f, // Start and end values for the Y axis scaling
                Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
                Animation.RELATIVE_TO_SELF, 0.5f); // Pivot point of Y scaling

        if(view==null){
            return;
        }
        anim.setDuration(400L);
        if(animationListener!=null) {
            anim.setAnimationListener(animationListener);
        }
        view.startAnimation(anim);

    }


    // Pulses the four suit images in turn, with a longer pause after the last one
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                // A null handler means stopTimer has run, so the loop ends without posting again.
                if (handler != null) {

                    // Timing traced from startTimer: spade starts at 100 ms, heart at 200, club at
                    // 300 and diamond at 400. The next spade starts at 1000 because of the 600 ms
                    // pause. Since each pulse lasts 800 ms, the pulses overlap.
                    if(count%4==0){

                        doScaleAnimation(spadeImage,spadeShrinkListener);
                        handler.postDelayed(runnable, DELAY_TIME);
                    }else if(count%4==1){
                        doScaleAnimation(heartImage,heartShrinkListener);
                        handler.postDelayed(runnable, DELAY_TIME);
                    }else if(count%4==2){
                        doScaleAnimation(clubImage,clubShrinkListener);
                        handler.postDelayed(runnable, DELAY_TIME);
                    }else if(count%4==3){
                        doScaleAnimation(diamondImage,diamondShrinkListener);
                        handler.postDelayed(runnable, 600L);
                    }
                    count++;
                }
            }catch (Exception e){

            }
        }
    };



    private void startTimer(){
        // Clearing any earlier handler first means that calling startTimer twice cannot leave two
        // loops running at once.
        stopTimer();
        handler = new Handler();
        handler.postDelayed(runnable,DELAY_TIME);
    }

    private void stopTimer(){
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        handler = null;
    }

}
