/*
 * Animates a view's layout height, either collapsing it to GONE or expanding it from VISIBLE to
 * its content height. Each builds an Animation that sets the height on every frame and calls
 * requestLayout. Both run for as many milliseconds as the height has density-independent pixels.
 */
package app.reminders;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ViewAnimations {
    public static void collapse(View view) {
        // Taken from the last measure pass; a view that was never measured yields 0 and so has
        // nothing to animate.
        final int measuredHeight = view.getMeasuredHeight();
        Animation animation = new Animation() {
            @Override
            public boolean willChangeBounds() {
                return true;
            }

            @Override
            protected void applyTransformation(float f, Transformation transformation) {
                // On the last frame the view is hidden with GONE, and its layout height is
                // left at the last shrunken value.
                if (f == 1.0f) {
                    view.setVisibility(View.GONE);
                    return;
                }
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                int i = measuredHeight;
                // The height falls linearly from the start value: 300 px at f = 0.5 gives 150.
                layoutParams.height = i - ((int) (((float) i) * f));
                view.requestLayout();
            }
        };
        // The duration in ms equals the height in dp, so 300 px at density 2 lasts 150 ms. A
        // height of zero gives a zero-length animation.
        animation.setDuration((long) ((int) (((float) measuredHeight) / view.getContext().getResources().getDisplayMetrics().density)));
        view.startAnimation(animation);
    }

    public static void expand(View view) {
        view.measure(-1, -2);
        final int measuredHeight = view.getMeasuredHeight();
        // Start at 1px so the view appears almost closed the moment it becomes VISIBLE.
        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);
        Animation animation = new Animation() {
            @Override
            public boolean willChangeBounds() {
                return true;
            }

            @Override
            protected void applyTransformation(float f, Transformation transformation) {
                // The last frame sets WRAP_CONTENT (-2) rather than the measured size, so the view
                // keeps following its content afterwards.
                view.getLayoutParams().height = f == 1.0f ? -2 : (int) (((float) measuredHeight) * f);
                view.requestLayout();
            }
        };
        animation.setDuration((long) ((int) (((float) measuredHeight) / view.getContext().getResources().getDisplayMetrics().density)));
        view.startAnimation(animation);
    }
}
