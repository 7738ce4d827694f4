/*
 * Reasons a call can end, each pairing a wire code string with a numeric error code, with a lookup
 * from the string back to the constant.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public enum CallEndReason {
    Nothing("nothing", 0),
    Unknown("unknown", 10001),
    Expired("expired", 11001),
    EndUserCanceled("canceled", 20001),
    EndUserRejected("rejected", 20002),
    EndUserAbandoned("abandoned", 20003),
    EndUserInMenuAbandoned("in_menu_abandoned", 20004),
    EndUserBusy("busy", 21001),
    EndUserWrongNumber("wrong_number", 21002),
    EndUserNoAnswer("no_answer", 21003),
    EndUserNotificationFailed("noti_failed", 22001),
    VoipTwilioError("voip_twilio_error", 41001),
    VoipConnectionSignal("voip_conn_signal", 44003);
    
    @NonNull
    public final String code;
    public final int errorCode;

    CallEndReason(@NonNull String code, int errorCode) {
        this.code = code;
        this.errorCode = errorCode;
    }

    @Nullable
    public static CallEndReason fromCode(String code) {
        // Scans the constants in declaration order with an exact, case-sensitive string match; a
        // null or unmatched code returns null.
        for (CallEndReason callEndReason : values()) {
            if (callEndReason.getCode().equals(code)) {
                return callEndReason;
            }
        }
        return null;
    }

    @NonNull
    public final String getCode() {
        return this.code;
    }
}
