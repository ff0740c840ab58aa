package com.easyandroidanimations.library;

/**
 * Replacement for the Easy Android Animations library: told when an animation has ended.
 */
public interface AnimationListener {

    void onAnimationEnd(Animation animation);
}
