/*
 * A BaseView that also reports whether its fragment has been added.
 */
package co.lorbemex.android;

public interface EventSource extends BaseView {
    boolean isFragmentAdded();

}
