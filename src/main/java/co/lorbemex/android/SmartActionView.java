package co.lorbemex.android;

import java.util.List;

/**
 * Contract for the view that shows smart action choices or a message, and that can be dismissed.
 */
public interface SmartActionView extends BaseView {

    /**
     * Show smart action choices
     *
     * @param choices choices to show
     * @param title   title of smart action choices
     */
    void showChoices(List<String> choices, String title);

    /**
     * Show smart action message
     *
     * @param message to be shown
     */
    void showMessage(String message);

    /**
     * Dismiss smart action
     */
    void dismiss();

    boolean isFragmentAdded();
}
