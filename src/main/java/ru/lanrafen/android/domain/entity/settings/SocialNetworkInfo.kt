/*
 * Describes one social network link (network key, user id and an attached flag), mapped by Moshi
 * from JSON and able to pass between Android components through a Parcel.
 */
package ru.lanrafen.android.domain.entity.settings

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

data class SocialNetworkInfo
(
        @Json(name = "socialNetworkKey")
        var socialNetworkKey: String = "",
        @Json(name = "socialUserId")
        var socialUserId: String = "",
        @Json(name = "isAttached")
        var isAttached: Boolean = false
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(socialNetworkKey)
        out.writeString(socialUserId)
        // The flag is written as an int, 1 for true and 0 for false, and createFromParcel turns
        // any nonzero value back into true.
        out.writeInt(if (isAttached) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<SocialNetworkInfo> {
        /**
         * Reads key, user id, then flag, the same order writeToParcel uses.
         */
        override fun createFromParcel(`in`: Parcel): SocialNetworkInfo {
            return SocialNetworkInfo(
                    socialNetworkKey = `in`.readString(),
                    socialUserId = `in`.readString(),
                    isAttached = `in`.readInt() != 0)
        }

        override fun newArray(size: Int): Array<SocialNetworkInfo?> {
            return arrayOfNulls(size)
        }
    }
}
