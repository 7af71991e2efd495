/*
 * Plays the game's sound effects through one lazily created SoundPool that every static method
 * shares. loadSounds must run first: it loads each raw clip on a background thread and stores the
 * returned sound ids, which stay 0 until then, so play requests made earlier are silently dropped.
 * Each public play method checks the context, the user's sound preference and, for most, whether
 * it is the user's turn, then hands the id to play or playWarningSound, which start a new thread
 * per sound. The warning tick keeps its stream id so the next tick can stop it first.
 */
package com.nornelin.card.games.callbreak.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;

import com.nornelin.card.games.callbreak.R;
import com.nornelin.card.games.callbreak.data.prefrences.UserPreferences;

/*
 * Not thread safe
 */

public class SoundHandler {

    /**
     * Created on first use by getSoundPool and shared by loading, playing and stopping; it stays
     * null if creation failed, so the next call tries again.
     */
    private static SoundPool soundPool;
    private static int tapButtonSoundId;
    private static int timeTickSoundId;
    private static int showBidSoundId;
    private static int showPopupSoundId;
    private static int gameFinishSoundId;
    private static int cardMoveSoundId;
    private static int firstSpadeSoundId;
    private static int makeHandSoundId;
    private static int cardDistributionSound;
    /**
     * Holds a stream id returned by the last tick play, not a sound id; it is 0 until a tick has
     * played.
     */
    private static int warningStreamId;

    public static void playTapButtonSound(Context context) {
        if (context == null || !UserPreferences.getInstance(context).isSoundOn()) {
            return;
        }
        play(tapButtonSoundId);
    }

    public static void loadSounds(Context context) {

        // The pool is obtained on the calling thread so it exists before loading starts; the ids
        // are then written on the loader thread. If the pool is null, the resulting
        // NullPointerException is caught and printed, and every id stays 0.
        final SoundPool mSoundPool = getSoundPool();

        Runnable loadingRunnable = new Runnable() {
            public void run() {
                try {
                    if (context != null) {
                        tapButtonSoundId = mSoundPool.load(context, R.raw.button_tap, 1);
                        timeTickSoundId = mSoundPool.load(context, R.raw.timetick, 1);
                        showBidSoundId = mSoundPool.load(context, R.raw.bid, 1);
                        firstSpadeSoundId = mSoundPool.load(context, R.raw.spade, 1);
                        cardMoveSoundId = mSoundPool.load(context, R.raw.single_card, 1);
                        showPopupSoundId = mSoundPool.load(context, R.raw.popup, 1);
                        gameFinishSoundId = mSoundPool.load(context, R.raw.game_complete, 1);
                        makeHandSoundId = mSoundPool.load(context, R.raw.make_hand, 1);
                        cardDistributionSound = mSoundPool.load(context, R.raw.card_distribution, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };

        if (context != null) {
            new Thread(loadingRunnable).start();
        }
    }

    /**
     * Plays at 0.65 volume on both channels, with priority 1, loop 0 (play once) and rate 1
     * (normal speed). An id of 0 means not loaded, so the call does nothing.
     */
    private static void play(final int soundId) {

        Runnable playSndRunnable = new Runnable() {
            public void run() {
                try {
                    if (getSoundPool() != null && soundId != 0) {
                        getSoundPool().play(soundId, 0.65f, 0.65f, 1, 0, 1f);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        new Thread(playSndRunnable).start();
    }

    /**
     * Uses the builder with AudioAttributes on API 21 and later, and the older constructor below
     * that.
     */
    private static SoundPool getSoundPool() {
        if (soundPool == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                soundPool = createNewSoundPool();
            } else {
                soundPool = createOldSoundPool();
            }
        }

        return soundPool;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static SoundPool createNewSoundPool() {
        SoundPool mSoundPool = null;

        try {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            // At most four streams play at once; when a fifth starts, SoundPool frees a stream by
            // priority.
            mSoundPool = new SoundPool.Builder()
                    .setMaxStreams(4)
                    .setAudioAttributes(
                            attributes
                    )
                    .build();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return mSoundPool;
    }

    private static SoundPool createOldSoundPool() {
        SoundPool mSoundPool = null;

        try {
            // Four streams on the music stream; the last argument is the sample-rate quality,
            // passed as 0.
            mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mSoundPool;
    }

    /**
     * The preference and turn checks happen here, because playWarningSound itself checks neither
     * the context nor the sound setting.
     */
    public static void playTimeTickSound(Context context, boolean isUserCurrentTurn) {
        if (context == null || !UserPreferences.getInstance(context).isSoundOn() || !isUserCurrentTurn) {
            return;
        }
        playWarningSound();
    }

    /**
     * A null pool throws here, and that exception is caught and printed.
     */
    public static void stop(int streamId) {
        try {
            getSoundPool().stop(streamId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void playWarningSound() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Stops the previous tick stream first so that ticks never overlap. warningStreamId
                // holds a stream id, and play returns 0 when it fails, hence the check for a
                // positive value.
                if (warningStreamId > 0) {
                    stop(warningStreamId);
                }
                try {
                    if (getSoundPool() != null && timeTickSoundId != 0) {
                        warningStreamId = getSoundPool().play(timeTickSoundId, 0.55f, 0.55f, 1, 0, 1f);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        new Thread(runnable).start();

    }

    /**
     * Like the other play methods below, this plays only when the context is non-null, sound is on
     * in UserPreferences and it is the user's turn; otherwise it returns without touching the
     * pool.
     */
    public static void playMakeBidSound(Context context, boolean isUserCurrentTurn) {
        if (context == null || !UserPreferences.getInstance(context).isSoundOn() || !isUserCurrentTurn) {
            return;
        }
        play(showBidSoundId);
    }

    public static void playCallBreakSound(Context context, boolean isUserCurrentTurn) {
        if (context == null || !UserPreferences.getInstance(context).isSoundOn() || !isUserCurrentTurn) {
            return;
        }
        play(firstSpadeSoundId);
    }

    public static void playCardMoveSound(Context context, boolean isUserCurrentTurn) {
        if (context == null || !UserPreferences.getInstance(context).isSoundOn() || !isUserCurrentTurn) {
            return;
        }
        play(cardMoveSoundId);
    }

    public static void playPopupSound(Context context, boolean isUserCurrentTurn) {
        if (context == null || !UserPreferences.getInstance(context).isSoundOn() || !isUserCurrentTurn) {
            return;
        }
        play(showPopupSoundId);
    }

    public static void playGameFinishSound(Context context, boolean isUserCurrentTurn) {
        if (context == null || !UserPreferences.getInstance(context).isSoundOn() || !isUserCurrentTurn) {
            return;
        }
        play(gameFinishSoundId);
    }

    public static void playMakeHandSound(Context context, boolean isUserCurrentTurn) {
        if (context == null || !UserPreferences.getInstance(context).isSoundOn() || !isUserCurrentTurn) {
            return;
        }
        play(makeHandSoundId);
    }

    public static void playCardDistributionSound(Context context, boolean isUserCurrentTurn) {
        Log.d("Sound",context+"");
        if (context == null || !UserPreferences.getInstance(context).isSoundOn() || !isUserCurrentTurn) {
            return;
        }
        play(cardDistributionSound);
    }
}
