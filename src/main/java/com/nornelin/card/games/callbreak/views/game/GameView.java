/*
 * Groups two single-method callback interfaces, for a finish signal and an animation end.
 */
package com.nornelin.card.games.callbreak.views.game;

public class GameView {

    public interface OnFinishCallBack {
        void onFinish();

    }

    public interface AnimationCallback {

        void onAnimationFinish();
    }
}
