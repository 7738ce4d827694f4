/*
 * Contract for starting an in-app IVR call and holding its arguments. The phone number and
 * callback must be non-null, while account, language and the variable map may be null.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.lorbemex.android.clean.entity.inappivrcall.InAppIvrCallArgs;

import java.util.Map;

public interface InAppIvrCallContract {
    void clear();

    InAppIvrCallArgs getCallArgs();

    void setCallArgs(InAppIvrCallArgs inAppIvrCallArgs);

    void startIvrCall(@NonNull String phoneNumber, @Nullable String accountId, int menuId, @Nullable String lang, @Nullable Map<String, Map<String, Object>> vars, @NonNull Callback<String> callback);
}
