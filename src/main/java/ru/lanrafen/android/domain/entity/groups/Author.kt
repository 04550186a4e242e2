/*
 * Holds a user's profile fields as Moshi maps them from JSON, and makes them Parcelable by hand.
 * writeToParcel and Creator.createFromParcel walk the same five fields in the same order, so the
 * two must change together.
 */
package ru.lanrafen.android.domain.entity.groups

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

data class Author(
    @Json(name = "userId")
    var userId: Int = 0,

    @Json(name = "displayName")
    var displayName: String = "",

    @Json(name = "pictureUrl")
    var pictureUrl: String = "",

    @Json(name = "city")
    var city: String = "",

    @Json(name = "level")
    var level: Int = 0
) : Parcelable {

    /**
     * Writes in constructor order, an int, three strings, then an int; reordering here without
     * changing the reader would shift every value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(userId)
        parcel.writeString(displayName)
        parcel.writeString(pictureUrl)
        parcel.writeString(city)
        parcel.writeInt(level)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Author> {
        override fun createFromParcel(parcel: Parcel): Author {
            // Reads by position in write order; each !! throws if the parcel yields a null string,
            // rather than falling back to the empty default.
            return Author(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Author?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Author> = Creator()
    }
}
