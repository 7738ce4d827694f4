/*
 * Holds four channel flags and a phone number mapped from JSON keys, and carries them through a
 * Parcel. The private Parcel constructor reads the fields in the same order that writeToParcel
 * writes them, so the two must change together. hasEnabledChannel is true when any flag is set;
 * the phone number plays no part in it.
 */
package co.lorbemex.android.data.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import co.lorbemex.android.JsonKey

/**
 * The channels a long-waiting call may be deflected to, as "calls/{callId}/deflections" returns
 * them. Parcelable, so it travels in the deflection dialog's arguments.
 */
@Keep
class CallDeflection() : Parcelable {
    @JsonKey("email")
    var isEmailEnabled: Boolean = false

    @JsonKey("phone")
    var isPhoneEnabled: Boolean = false

    @JsonKey("voicemail")
    var isVoicemailEnabled: Boolean = false

    @JsonKey("scheduled_call")
    var isScheduledCallEnabled: Boolean = false

    @JsonKey("phone_number")
    var phoneNumber: String? = null

    private constructor(parcel: Parcel) : this() {
        // Booleans travel as ints, 1 for true, and any non-zero value reads back as true.
        isEmailEnabled = parcel.readInt() != 0
        isPhoneEnabled = parcel.readInt() != 0
        isVoicemailEnabled = parcel.readInt() != 0
        isScheduledCallEnabled = parcel.readInt() != 0
        phoneNumber = parcel.readString()
    }

    fun hasEnabledChannel(): Boolean =
        isEmailEnabled || isPhoneEnabled || isVoicemailEnabled || isScheduledCallEnabled

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (isEmailEnabled) 1 else 0)
        dest.writeInt(if (isPhoneEnabled) 1 else 0)
        dest.writeInt(if (isVoicemailEnabled) 1 else 0)
        dest.writeInt(if (isScheduledCallEnabled) 1 else 0)
        dest.writeString(phoneNumber)
    }

    override fun describeContents(): Int = 0

    /**
     * Naming the companion object CREATOR gives the class the static CREATOR field that Parcelable
     * lookup requires.
     */
    companion object CREATOR : Parcelable.Creator<CallDeflection> {
        override fun createFromParcel(parcel: Parcel) = CallDeflection(parcel)
        override fun newArray(size: Int) = arrayOfNulls<CallDeflection>(size)
    }
}
