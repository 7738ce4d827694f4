package co.lorbemex.android;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Saves the menu the end user chose for a session (keyed by session or company id), so the call or
 * chat started from it can read it back.
 */
public final class SaveSelectedMenu extends UseCase<SaveSelectedMenu.RequestValues, SaveSelectedMenu.ResponseData> {
    public static final String PREFERENCES_NAME = "co.lorbemex.android.preferences.selected_menu";

    private final SharedPreferences preferences;

    public SaveSelectedMenu(@NonNull Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public void execute(RequestValues values) {
        preferences.edit().putInt(values.key != null ? values.key : "", values.menuId).apply();
        useCaseCallback.onSuccess(new ResponseData(values.menuId));
    }

    public static final class RequestValues implements UseCase.RequestValues {
        public final int menuId;
        @Nullable
        public final String key;

        public RequestValues(int menuId, @Nullable String key) {
            this.menuId = menuId;
            this.key = key;
        }
    }

    public static final class ResponseData implements UseCase.ResponseValues {
        public final int menuId;

        public ResponseData(int menuId) {
            this.menuId = menuId;
        }
    }
}
