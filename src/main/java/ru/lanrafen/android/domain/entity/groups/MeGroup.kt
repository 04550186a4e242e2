/*
 * Carries the current user's group id and status string, filled from JSON by Moshi and passed
 * between Android components as a Parcelable.
 */
package ru.lanrafen.android.domain.entity.groups

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

data class MeGroup(
        @Json(name = "userGroupId")
        var userGroupId: Int = 0,
        @Json(name = "status")
        var status: String = ""
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<MeGroup> {
        override fun createFromParcel(parcel: Parcel): MeGroup {
            // Reads the int and then the string in the same order that writeToParcel writes them;
            // the !! throws if the parcel holds a null string for status.
            return MeGroup(
                    parcel.readInt(),
                    parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<MeGroup?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(userGroupId)
        out.writeString(status)
    }


}
