/*
 * Checks how a failed guest login is handled: the answer that ServerUtil.registerAsGuest gives,
 * and the splash screen's move to the lobby after it. Both tests let the request fail on its own
 * thread while they idle the main looper, so work posted there runs.
 */
package com.nornelin.card.games.callbreak.rdb.serverUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.nornelin.card.games.callbreak.callbacks.Callback;
import com.nornelin.card.games.callbreak.views.MainActivity;
import com.nornelin.card.games.callbreak.views.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The guest login against the game's server, which is not here: its host does not resolve, so the
 * request fails without leaving this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class GuestLoginTest {

    @Test
    public void anUnreachableServerAnswersNullOnTheMainLooper() throws Exception {
        List<Object> answers = new ArrayList<>();
        List<Looper> loopers = new ArrayList<>();
        ServerUtil.registerAsGuest(new Callback() {
            @Override
            public void onResponse(Object data) {
                answers.add(data);
                loopers.add(Looper.myLooper());
            }

            @Override
            public void onDismiss() {
            }
        });
        // Waits up to 1000 rounds of 20 ms, about 20 s of real time, for an answer posted to the
        // main looper.
        for (int i = 0; i < 1000 && answers.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
        // The callback must run on the main looper, not on the request's thread.
        assertSame(Looper.getMainLooper(), loopers.get(0));
    }

    @Test
    public void theSplashMovesOnThroughTheLoginFailureBeforeItsSafetyTimer() throws Exception {
        long start = SystemClock.uptimeMillis();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        // The safety timer would open the lobby 6 s after start; the failed login opens it 1 s
        // after the answer.
        while (next == null && SystemClock.uptimeMillis() - start < 4900) {
            // Each round moves the looper clock, which is what uptimeMillis reads under
            // Robolectric, forward 10 ms and gives the request 10 ms of real time. The 4900 ms
            // bound keeps the check ahead of the 6 s timer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Moving on also finishes the splash.
        assertTrue(splash.isFinishing());
    }
}
