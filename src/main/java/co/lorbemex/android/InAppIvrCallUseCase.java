/*
 * Passes the phone number, account id, menu id, language and custom data to startIvrCall on the
 * holder's first element. A string result becomes an IvrCallInformed for the use case callback. A
 * failure reaches onError without any detail.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

/**
 * Use case to tell the server about an in-app IVR call before the end user dials it.
 */
public final class InAppIvrCallUseCase extends UseCase<
        InAppIvrCallUseCase.RequestValues, InAppIvrCallUseCase.IvrCallInformed> {
    /**
     * execute uses only the first element of this pair.
     */
    public final ViewPairHolder repository;

    public static final class RequestValues implements UseCase.RequestValues {
        @Nullable public final String accountId;
        @NonNull public final String phoneNumber;
        /**
         * Being an int, the menu id is always sent and cannot be null.
         */
        public final int menuId;
        @Nullable public final String language;
        @Nullable public final Map<String, Map<String, Object>> customData;

        public RequestValues(@Nullable String accountId, @NonNull String phoneNumber, int menuId,
                             @Nullable String language, @Nullable Map<String, Map<String, Object>> customData) {
            this.accountId = accountId;
            this.phoneNumber = phoneNumber;
            this.menuId = menuId;
            this.language = language;
            this.customData = customData;
        }
    }

    /**
     * The server's answer, as it came.
     */
    public static final class IvrCallInformed implements ResponseValues {
        public final String response;

        public IvrCallInformed(String response) {
            this.response = response;
        }
    }

    public InAppIvrCallUseCase(@NonNull final ViewPairHolder repository) {
        this.repository = repository;
    }

    @Override
    public final void execute(final RequestValues values) {
        // The argument order differs from RequestValues: the phone number comes before the account
        // id.
        repository.first.startIvrCall(values.phoneNumber, values.accountId, values.menuId, values.language,
                values.customData, new Callback<String>() {
                    @Override
                    public void onSuccess(@NonNull String result) {
                        // useCaseCallback is read when the answer arrives, not when execute is
                        // called.
                        useCaseCallback.onSuccess(new IvrCallInformed(result));
                    }

                    @Override
                    public void onError() {
                        // The error carries nothing from the repository, so the caller cannot tell
                        // failures apart.
                        useCaseCallback.onError();
                    }
                });
    }
}
