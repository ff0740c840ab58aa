package com.easyandroidanimations.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for the Easy Android Animations library: the view breaks into a grid of pieces that
 * fly apart and fade out over the duration; then the view's look is restored and the listener
 * told. The explode matrix names the grid: its tens are the rows and its units the columns, so 22
 * is two by two.
 */
public class ExplodeAnimation extends Animation {

    private int explodeMatrix = 22;
    private TimeInterpolator interpolator = new AccelerateDecelerateInterpolator();
    private AnimationListener listener;

    public ExplodeAnimation(View view) {
        super(view);
    }

    public ExplodeAnimation setExplodeMatrix(int explodeMatrix) {
        this.explodeMatrix = explodeMatrix;
        return this;
    }

    public ExplodeAnimation setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public ExplodeAnimation setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public ExplodeAnimation setListener(AnimationListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void animate() {
        final int rows = Math.max(1, explodeMatrix / 10), columns = Math.max(1, explodeMatrix % 10);
        final int width = view.getWidth(), height = view.getHeight();
        final ViewGroupOverlay overlay = ((ViewGroup) view.getParent()).getOverlay();
        final List<BitmapDrawable> pieces = new ArrayList<>();
        final List<Rect> places = new ArrayList<>();
        if (width >= columns && height >= rows) {
            Bitmap whole = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(whole));
            for (int r = 0; r < rows; r++) {
                for (int c = 0; c < columns; c++) {
                    Rect place = new Rect(c * width / columns, r * height / rows,
                            (c + 1) * width / columns, (r + 1) * height / rows);
                    BitmapDrawable piece = new BitmapDrawable(view.getResources(), Bitmap.createBitmap(
                            whole, place.left, place.top, place.width(), place.height()));
                    place.offset(view.getLeft(), view.getTop());
                    piece.setBounds(place);
                    overlay.add(piece);
                    pieces.add(piece);
                    places.add(place);
                }
            }
        }
        final float alpha = view.getAlpha();
        view.setAlpha(0f);

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float done = (float) animation.getAnimatedValue();
                for (int i = 0; i < pieces.size(); i++) {
                    // Each piece flies away from the view's centre and fades.
                    Rect place = new Rect(places.get(i));
                    place.offset((int) (done * (place.centerX() - view.getLeft() - width / 2f)),
                            (int) (done * (place.centerY() - view.getTop() - height / 2f)));
                    pieces.get(i).setBounds(place);
                    pieces.get(i).setAlpha((int) (255 * (1 - done)));
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                for (BitmapDrawable piece : pieces) {
                    overlay.remove(piece);
                }
                view.setAlpha(alpha);
                if (listener != null) {
                    listener.onAnimationEnd(ExplodeAnimation.this);
                }
            }
        });
        animator.start();
    }
}
