/*
 * Maps animation progress f to 1 - e^(-f/decay)·cos(frequency·f), a cosine swing around 1 whose
 * size shrinks as f grows. It gives 0 at f = 0, and with decay 1 and frequency 10 it gives about
 * 1.31 at f = 1.
 */
package app.reminders;

import android.view.animation.Interpolator;

public class DampedCosineInterpolator implements Interpolator {
    private double decay = 1.0d;
    private double frequency = 10.0d;

    public DampedCosineInterpolator(double decay, double frequency) {
        this.decay = decay;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float f) {
        double negated = (double) (-f);
        double decayValue = this.decay;
        double pow = (Math.pow(2.718281828459045d, negated / decayValue) * -1.0d) * Math.cos(this.frequency * ((double) f));
        return (float) (pow + 1.0d);
    }
}
