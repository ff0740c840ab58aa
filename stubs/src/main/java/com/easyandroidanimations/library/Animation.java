package com.easyandroidanimations.library;

import android.view.View;

/**
 * Replacement for the Easy Android Animations library, which no registry here serves: the base of
 * the animations that run on one view.
 */
public abstract class Animation {

    protected final View view;
    protected long duration = 500;

    protected Animation(View view) {
        this.view = view;
    }

    public abstract void animate();
}
