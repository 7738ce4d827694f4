/*
 * Builds an ObjectAnimator that moves two float properties of a target along a Path, using the
 * path's x and y coordinates; it targets Lollipop APIs.
 */
package co.lorbemex.android;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.graphics.Path;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class PathAnimatorFactory {

    public static ObjectAnimator createPathAnimator(Object target, String xPropertyName,
                                                    String yPropertyName, Path path) {
        return ObjectAnimator.ofFloat(target, xPropertyName, yPropertyName, path);
    }
}
