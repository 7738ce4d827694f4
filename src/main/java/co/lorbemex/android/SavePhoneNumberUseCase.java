/*
 * Saves the PhoneNumber given in SavePhoneNumberParams and reports success with an empty
 * SavedResult.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

import co.lorbemex.android.clean.entity.device.PhoneNumber;

/**
 * Implementation of {@link UseCase} for saving the phone number that {@link PhoneNumberUseCase} loads.
 */
public final class SavePhoneNumberUseCase extends UseCase<
        SavePhoneNumberUseCase.SavePhoneNumberParams, SavePhoneNumberUseCase.SavedResult> {
    public final UiMarker storage;

    public static final class SavePhoneNumberParams implements RequestValues {
        @NonNull
        public final PhoneNumber phoneNumber;

        public SavePhoneNumberParams(@NonNull final PhoneNumber phoneNumber) {
            this.phoneNumber = phoneNumber;
        }
    }

    public static final class SavedResult implements ResponseValues {
    }

    public SavePhoneNumberUseCase(@NonNull final UiMarker storage) {
        this.storage = storage;
    }

    /**
     * The storage is held as a UiMarker but cast to LocalPreferences here, so any other UiMarker
     * makes this throw ClassCastException before the callback runs.
     */
    @Override
    public final void execute(final SavePhoneNumberParams requestValues) {
        ((LocalPreferences) storage).savePhoneNumber(requestValues.phoneNumber);
        // Reached only after the save call returns; SavedResult carries nothing back to the
        // caller.
        useCaseCallback.onSuccess(new SavedResult());
    }
}
