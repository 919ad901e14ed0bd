/*
 * Runs an IUpdatable's update() repeatedly on a Handler: start() posts a runnable that calls
 * update() and then reposts itself after postDelayMs, so the loop continues until stop() removes
 * it. The isStarted flag keeps start() from posting a second loop. setUpdatable and setPostDelay
 * stop the loop and build a new runnable, so start() must be called again afterwards.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.util;

import android.os.Handler;

public class Updater {

    private final Handler handler = new Handler();
    private IUpdatable updatable;
    private Runnable runnable;
    private long postDelayMs;
    private boolean isStarted = false;

    public Updater(long postDelayMs, IUpdatable updatable) {
        this.updatable = updatable;
        this.postDelayMs = postDelayMs;
        this.generateRunnable();
    }

    public boolean isStarted() {
        return this.isStarted;
    }

    public void start() {
        if (!isStarted()) {
            this.handler.post(runnable);
            this.isStarted = true;
        }
    }

    public void start(long delayMsBeforeStart) {
        if (!isStarted()) {
            this.handler.postDelayed(runnable, delayMsBeforeStart);
            this.isStarted = true;
        }
    }

    public void stop() {
        if (isStarted()) {
            this.handler.removeCallbacks(runnable);
            this.isStarted = false;
        }
    }

    public void restart() {
        stop();
        start();
    }

    public void restart(long delayMsBeforeStart) {
        stop();
        start(delayMsBeforeStart);
    }

    public void setUpdatable(IUpdatable updatable) {
        // Stopping first matters because removeCallbacks matches only the current runnable
        // instance, and regenerating it first would leave the old loop running.
        this.stop();
        this.updatable = updatable;
        this.generateRunnable();
    }

    public void setPostDelay(long postDelayMs) {
        this.stop();
        this.postDelayMs = postDelayMs;
        this.generateRunnable();
    }

    private void generateRunnable() {
        this.runnable = new Runnable() {
            @Override
            public void run() {
                updatable.update();
                // Reposting after update() means the first call happens right at start (or after
                // the start delay), and later calls follow every postDelayMs.
                handler.postDelayed(this, postDelayMs);
            }
        };
    }

    public interface IUpdatable {
        void update();
    }

}
