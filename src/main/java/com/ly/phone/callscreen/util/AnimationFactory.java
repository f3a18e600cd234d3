/*
 * Builds an endlessly repeating vertical translation that moves a view from above its place down
 * to its place and back.
 */
package com.ly.phone.callscreen.util;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

import com.ly.phone.callscreen.base.BaseApplication;

public class AnimationFactory {

    public static TranslateAnimation createShakeAnimation(boolean state) {
        // A true state starts 40dp above and a false one 20dp above. Each leg takes 500 ms, and
        // REVERSE plays it back upward.
        float from = state ? -40f : -20f;
        TranslateAnimation animation = new TranslateAnimation(0, 0, ScreenUtils.dpToPx(BaseApplication.getAppContext(), from), 0);
        OvershootInterpolator interpolator = new OvershootInterpolator();
        animation.setInterpolator(interpolator);
        animation.setDuration(500);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        // This replaces the overshoot interpolator set above, so the motion is linear.
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }
}
