package co.lorbemex.android;

/**
 * The photo smart-action screen as PhotoPicker drives it.
 */
public interface PhotoView extends BaseView {
    boolean isAttached();

    void setSendEnabled(boolean enabled);

    void setAddEnabled(boolean enabled);

    void reset();
}
