/*
 * Opens the phone dialer when the company enables fallback to a regular phone line. It uses the
 * company's number, or the configured fallback number when the company has none. The fallback
 * number is also used when the company cannot be loaded.
 */
package co.lorbemex.android;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

public final class PhoneCallHandler implements Callback {
    public final ErrorDispatcher dispatcher;

    @Override
    public final void onSuccess(@NonNull Object obj) {
        Company company = (Company) obj;
        // With fallback disabled nothing happens, even if a number exists.
        if (company.isPstnFallbackEnabled()) {
            if (company.getPhoneNumber() != null) {
                dialNumber(company.getPhoneNumber());
            } else {
                String fallbackNumber = ServiceLocator.getConfiguration().getFallbackPhoneNumber();
                // With no number from either source, no dialer opens.
                if (fallbackNumber != null) {
                    dialNumber(fallbackNumber);
                }
            }
        }
    }

    @Override
    public final void onError() {
        String fallbackNumber = ServiceLocator.getConfiguration().getFallbackPhoneNumber();
        if (fallbackNumber != null) {
            dialNumber(fallbackNumber);
        }
    }

    public final void dialNumber(String phoneNumber) {
        // ACTION_DIAL only fills in the dialer, and the user still has to place the call, so the
        // CALL_PHONE permission is not needed.
        Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(String.format("tel:%s", phoneNumber)));
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.dispatcher.context.startActivity(intent);
    }

    public PhoneCallHandler(ErrorDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }
}
