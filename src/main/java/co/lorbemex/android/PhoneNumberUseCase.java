/*
 * Reads the saved phone number as JSON from shared preferences, maps it to a PhoneNumber and
 * reports it synchronously on the calling thread. Success is reported only for a non-null, valid
 * number; otherwise onError is called with no detail.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

import co.lorbemex.android.clean.entity.device.PhoneNumber;

/**
 * Implementation of {@link UseCase} for loading the saved phone number.
 */
public final class PhoneNumberUseCase extends UseCase<
        PhoneNumberUseCase.PhoneNumberParams, PhoneNumberUseCase.PhoneNumberResult> {

    public final UiMarker storage;

    public static final class PhoneNumberParams implements RequestValues {
    }

    public static final class PhoneNumberResult implements ResponseValues {

        @NonNull
        public final PhoneNumber phoneNumber;

        public PhoneNumberResult(@NonNull final PhoneNumber phone) {
            this.phoneNumber = phone;
        }
    }

    public PhoneNumberUseCase(@NonNull final UiMarker storage) {
        this.storage = storage;
    }

    @Override
    public final void execute(final PhoneNumberParams requestValues) {
        // storage must be a LocalPreferences and its serializer a JsonMapper, or the casts throw.
        final LocalPreferences deviceStorage = (LocalPreferences) storage;
        // The key phone_number must match the one the number was saved under, and a missing entry
        // gives null here.
        final String phoneNumberJson = deviceStorage.prefs.getString("phone_number", null);
        final PhoneNumber phoneNumber = ((JsonMapper) deviceStorage.serializer)
                .fromJson(phoneNumberJson, PhoneNumber.class);
        // isValid is checked here, so a stored but invalid number is treated like a missing one.
        if (phoneNumber != null && phoneNumber.isValid()) {
            useCaseCallback.onSuccess(new PhoneNumberResult(phoneNumber));
        } else {
            useCaseCallback.onError();
        }
    }
}
