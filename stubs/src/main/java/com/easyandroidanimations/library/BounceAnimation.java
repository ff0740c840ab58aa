package com.easyandroidanimations.library;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Replacement for the Easy Android Animations library: the view jumps up by a quarter of its
 * height and falls back, once a bounce, each bounce taking the duration.
 */
public class BounceAnimation extends Animation {

    private int numOfBounces = 3;

    public BounceAnimation(View view) {
        super(view);
    }

    public BounceAnimation setNumOfBounces(int numOfBounces) {
        this.numOfBounces = numOfBounces;
        return this;
    }

    public BounceAnimation setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    @Override
    public void animate() {
        float[] path = new float[numOfBounces * 2 + 1];
        for (int i = 1; i < path.length; i += 2) {
            path[i] = -view.getHeight() / 4f;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, path);
        animator.setDuration(duration * numOfBounces);
        animator.start();
    }
}
