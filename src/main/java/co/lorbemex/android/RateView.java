package co.lorbemex.android;

import java.util.Date;

/**
 * Screen callbacks for the rating flow. showSubmitted receives the submission date.
 */
public interface RateView extends BaseView {
    void showSubmitting();

    void showSubmitted(Date date);

    void hideLoading();

    void close();

    void finish();

    boolean isAttached();

    void showRateNow();

    void showScheduledRate(Date date);

    void showRatingView();

    void showRateLater();
}
