/*
 * An error code and message that can be passed through an Android Parcel, written and read in the
 * same order: code first, then message.
 */
package io.mitavik.utils.loading

import android.os.Parcel
import android.os.Parcelable

data class Error(
    val code: String,
    val message: String,
) : Parcelable {
    /**
     * If either string was written as null, the cast throws while reading it.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() as String,
        parcel.readString() as String,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(code).run {
        parcel.writeString(message)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Error> {
        override fun createFromParcel(parcel: Parcel): Error = Error(parcel)
        override fun newArray(size: Int): Array<Error?> = arrayOfNulls(size)
    }
}
