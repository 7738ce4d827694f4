/*
 * Use case that loads the saved end user. It reads the JSON stored under "end_user" in the store's
 * preferences and parses it into an EndUser with the store's serializer. It reports success with
 * that user, or an error when the serializer gives null.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

import co.lorbemex.android.clean.entity.enduser.EndUser;

public final class LoadEndUserTask extends UseCase {
    public final EndUserStore session;

    public static final class LoadEndUserRequest implements UseCase.RequestValues {
    }

    public LoadEndUserTask(@NonNull EndUserStore endUserStore) {
        this.session = endUserStore;
    }

    @Override
    public final void execute(UseCase.RequestValues requestValues) {
        String endUserJson = session.preferences.getString("end_user", null);
        EndUser endUser = session.serializer.fromJson(endUserJson, EndUser.class);
        if (endUser != null) {
            this.useCaseCallback.onSuccess(new EndUserResult(endUser));
        } else {
            this.useCaseCallback.onError();
        }
    }

    public static final class EndUserResult implements UseCase.ResponseValues {
        public EndUser user;

        public EndUserResult(@NonNull EndUser endUser) {
            this.user = endUser;
        }
    }
}
