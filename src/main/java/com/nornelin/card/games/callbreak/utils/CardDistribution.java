/*
 * Single-method callback, onAnimationFinished, signalling when an animation has ended.
 */
package com.nornelin.card.games.callbreak.utils;

public interface CardDistribution {
    void onAnimationFinished();
}
