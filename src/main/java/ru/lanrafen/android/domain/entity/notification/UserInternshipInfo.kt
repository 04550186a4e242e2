/*
 * Wraps one description string that Moshi maps from the JSON key description and that is parcelled
 * as a single string.
 */
package ru.lanrafen.android.domain.entity.notification

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

data class UserInternshipInfo(
    @Json(name = "description")
    var description: String = ""
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(description)
    }

    class Creator : Parcelable.Creator<UserInternshipInfo> {
        /**
         * The !! relies on writeToParcel always writing the non-null description.
         */
        override fun createFromParcel(source: Parcel): UserInternshipInfo = UserInternshipInfo(source.readString()!!)
        override fun newArray(size: Int): Array<UserInternshipInfo?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserInternshipInfo> = Creator()
    }
}
