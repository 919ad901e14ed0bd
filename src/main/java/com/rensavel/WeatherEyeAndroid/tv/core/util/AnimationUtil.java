package com.rensavel.WeatherEyeAndroid.tv.core.util;

import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

/**
 * Entrance and exit animations for an overlay that slides in from below, stays for a while, then
 * leaves.
 */
public class AnimationUtil {

    /**
     * Slides the view up 200px while fading it in, holds it for overlayDisplayTimeMs after the
     * entrance ends, then runs the exit. A null view or a negative time does nothing; zero starts
     * the exit right after the entrance.
     */
    public static void showBottomOverlay(final View view, final int overlayDisplayTimeMs) {
        if(view == null || overlayDisplayTimeMs < 0)
            return;

        // Create a new AnimationSet to hold the entrance animations.

        AnimationSet entranceAnimationSet = new AnimationSet(false);

        // The FillAfter, FillBefore, and FillEnable flags indicate that the final properties of any animations
        // that are done while the views are shown could be overwritten elsewhere. We, in effect, want
        // to pin the final state properties here, so they are left in place when we leave the animation
        // set.
        entranceAnimationSet.setFillEnabled(true);
        // Fill before and after keep the start state showing until the set begins and the end
        // state afterwards, so the view does not jump back to its layout position.
        entranceAnimationSet.setFillBefore(true);
        entranceAnimationSet.setFillAfter(true);

        Animation.AnimationListener listener = new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                //trigger exit animation in 'hold time' interval
                CountDownTimer timer = new CountDownTimer(overlayDisplayTimeMs, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Do nothing on each tick
                    }

                    @Override
                    public void onFinish() {
                        doHelpOverlayExitAnimation(view);
                    }
                };
                // Each entrance starts its own timer, so calling this again before the exit fires
                // queues another exit.
                timer.start();
            }
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };

        entranceAnimationSet.setAnimationListener(listener);

        // Create a AlphaAnimation so that the view fades in.
        Animation fade = new AlphaAnimation(0.0f, 1.0f);

        // Set the duration for the fade in animation.

        long fadeDuration = 600;

        // The fade is half as long as the slide, so the view is fully opaque while it is still
        // moving (600 ms against 1200 ms).
        fade.setDuration(fadeDuration);

        // Assign the fade to the AnimationSet.

        entranceAnimationSet.addAnimation(fade);

        // Create a translate animation so that view slide in vertically to the
        // screen.
        TranslateAnimation translate = new TranslateAnimation(0.0f, 0.0f, 200.0f, 0.0f);

        // Set the duration for the slide in animation.

        long translateDuration = 1200;

        translate.setDuration(translateDuration);

        // Assign the slide to the AnimationSet.

        entranceAnimationSet.addAnimation(translate);

        // Now, start all of the animations.
        view.startAnimation(entranceAnimationSet);
    }


    // Fades the view out while sliding it down, then hides it.
    private static void doHelpOverlayExitAnimation(final View view) {

        // Create a new AnimationSet to hold the exit animations.
        AnimationSet exitAnimationSet = new AnimationSet(false);

        // Create a AlphaAnimation so that the views fade out.
        Animation fade = new AlphaAnimation(1.0f, 0.0f);

        // Set the duration for the fade out animation.
        fade.setDuration(600);

        // Assign the fade to the AnimationSet.
        exitAnimationSet.addAnimation(fade);

        // Create a translate animation so that view slide out vertically from the screen.
        TranslateAnimation translate = new TranslateAnimation( 0.0f, 0.0f, 0.0f, 200.0f);

        // Set the duration for the slide out animation.
        translate.setDuration(1200);

        // Assign the slide to the AnimationSet.
        exitAnimationSet.addAnimation(translate);

        //Play the animation
        view.startAnimation(exitAnimationSet);

        //And kill it
        view.setVisibility(View.INVISIBLE);
    }
}
