package com.easyandroidanimations.library;

import android.view.View;

/**
 * Replacement for the Easy Android Animations library: the view is shown and slides into place
 * from outside its parent, on the side the direction names: 1 left, 2 right, 3 top, 4 bottom.
 */
public class SlideInAnimation extends Animation {

    private int direction = 1;

    public SlideInAnimation(View view) {
        super(view);
    }

    public SlideInAnimation setDirection(int direction) {
        this.direction = direction;
        return this;
    }

    @Override
    public void animate() {
        View parent = (View) view.getParent();
        float x = direction == 1 ? -parent.getWidth() : direction == 2 ? parent.getWidth() : 0;
        float y = direction == 3 ? -parent.getHeight() : direction == 4 ? parent.getHeight() : 0;
        view.setTranslationX(x);
        view.setTranslationY(y);
        view.setVisibility(View.VISIBLE);
        view.animate().translationX(0).translationY(0).setDuration(duration).start();
    }
}
