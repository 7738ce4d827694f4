/*
 * Use case that reads the in-app IVR call arguments from the second element of the view pair
 * holder and always reports them as a success, even when they are null. The request carries no
 * data.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

import co.lorbemex.android.clean.entity.inappivrcall.InAppIvrCallArgs;

public final class LoadIvrCallTask extends UseCase<LoadIvrCallTask.LoadIvrCallRequest, LoadIvrCallTask.IvrCallResult> {
    public final ViewPairHolder ivrCallStore;

    public static final class LoadIvrCallRequest implements UseCase.RequestValues {
    }

    public LoadIvrCallTask(@NonNull ViewPairHolder viewPairHolder) {
        this.ivrCallStore = viewPairHolder;
    }

    @Override
    public final void execute(LoadIvrCallRequest requestValues) {
        InAppIvrCallArgs args = this.ivrCallStore.second.getCallArgs();
        this.useCaseCallback.onSuccess(new IvrCallResult(args));
    }

    public static final class IvrCallResult implements UseCase.ResponseValues {
        public InAppIvrCallArgs args;

        public IvrCallResult(InAppIvrCallArgs inAppIvrCallArgs) {
            this.args = inAppIvrCallArgs;
        }
    }
}
