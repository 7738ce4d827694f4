package co.lorbemex.android;

/**
 * The common contract of the SDK's screen views; each view interface adds its own calls.
 */
public interface BaseView {
}
