/*
 * Runs a countdown on the main looper. start fixes an end time on the elapsed-realtime clock and
 * posts a tick that reposts itself; each tick reports the time left and the percent done, until
 * the end is reached and onFinish is called once. cancel sets a flag and drops pending ticks, and
 * start clears both, so the same timer can be started again.
 */
package com.cyneren.wfx.comm;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Countdown on the main thread that also reports how far it has come, in percent of the whole
 * time (0 at the start, 100 at the end).
 */
public abstract class AdvancedCountdownTimer {

    private final long millisInFuture;
    private final long countdownInterval;
    /**
     * The end time is on the elapsed-realtime clock, so changing the wall clock does not move it.
     */
    private long stopTimeInFuture;
    private boolean cancelled;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A tick that runs after cancel stops here without calling back.
            if (cancelled) {
                return;
            }
            long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();
            if (millisLeft <= 0) {
                onFinish();
                return;
            }
            onTick(millisLeft, percent(millisLeft));
            // Caps the wait at the time left, so the last tick lands on the end time. With an
            // interval of 1000 and 300 left, the next tick comes in 300 ms, sees 0 left and
            // finishes.
            long delay = Math.min(countdownInterval, millisLeft);
            handler.postDelayed(this, delay);
        }
    };

    public AdvancedCountdownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countdownInterval = countDownInterval;
    }

    public synchronized final AdvancedCountdownTimer start() {
        // Drops any tick from an earlier start, so a restart does not run two loops.
        handler.removeCallbacks(tick);
        cancelled = false;
        // A zero or negative length finishes at once, which also keeps percent from dividing by
        // zero.
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
        handler.post(tick);
        return this;
    }

    public final void cancel() {
        cancelled = true;
        handler.removeCallbacks(tick);
    }

    private int percent(long millisLeft) {
        // With 10000 in all and 2500 left, (7500 * 100) / 10000 gives 75; the integer division
        // truncates.
        return (int) ((millisInFuture - millisLeft) * 100 / millisInFuture);
    }

    public abstract void onTick(long millisUntilFinished, int percent);

    public abstract void onFinish();
}
