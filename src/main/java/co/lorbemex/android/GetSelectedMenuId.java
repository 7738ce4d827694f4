/*
 * Reads an int stored under the session key in the preferences file that SaveSelectedMenu names.
 * The result reaches the use case callback synchronously, inside execute.
 */
package co.lorbemex.android;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Reads back the menu that SaveSelectedMenu stored for a session; an error when none was stored.
 */
public final class GetSelectedMenuId extends UseCase<GetSelectedMenuId.RequestValues, GetSelectedMenuId.ChannelResponse> {
    /**
     * Serves as the missing-key default, so a stored value equal to Integer.MIN_VALUE also reports
     * an error.
     */
    public static final int NONE_MENU_ID = Integer.MIN_VALUE;

    private final SharedPreferences preferences;

    public GetSelectedMenuId(@NonNull Context context) {
        // The file is opened through the application context in private mode.
        preferences = context.getApplicationContext().getSharedPreferences(SaveSelectedMenu.PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public void execute(RequestValues values) {
        // A null key is looked up as the empty string, not skipped.
        int menuId = preferences.getInt(values.key != null ? values.key : "", NONE_MENU_ID);
        if (menuId == NONE_MENU_ID) {
            useCaseCallback.onError();
        } else {
            useCaseCallback.onSuccess(new ChannelResponse(menuId));
        }
    }

    public static final class RequestValues implements UseCase.RequestValues {
        @Nullable
        public final String key;

        public RequestValues(@Nullable String key) {
            this.key = key;
        }
    }

    public static final class ChannelResponse implements UseCase.ResponseValues {
        public final int menuId;

        public ChannelResponse(int menuId) {
            this.menuId = menuId;
        }
    }
}
