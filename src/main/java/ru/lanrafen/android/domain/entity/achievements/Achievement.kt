/*
 * Holds one achievement record whose JSON keys are named by the @Json annotations, and every
 * constructor parameter defaults to zero, an empty string or false. As a Parcelable, writeToParcel
 * writes the eleven fields in declaration order and CREATOR reads them back in that same order
 * with matching int or string calls, so any added, removed or reordered field must change on both
 * sides at once.
 */
package ru.lanrafen.android.domain.entity.achievements

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

data class Achievement(
    @Json(name = "id") val id: Int = 0,
    @Json(name = "key") val key: String = "",
    @Json(name = "title") val title: String = "",
    @Json(name = "description") val description: String = "",
    @Json(name = "iconUrl") val iconUrl: String = "",
    @Json(name = "pictureUrl") val pictureUrl: String = "",
    @Json(name = "rating") val rating: Int = 0,
    @Json(name = "status") val status: String = "",
    @Json(name = "completedPoints") val completedPoints: Int = 0,
    @Json(name = "totalPoints") val totalPoints: Int = 0,
    @Json(name = "isReported") val isReported: Boolean = false
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Achievement> = object : Parcelable.Creator<Achievement> {
            // Each readString()!! throws if a null comes back; writeToParcel never writes one,
            // since every string property is non-null.
            override fun createFromParcel(`in`: Parcel): Achievement = Achievement(
                `in`.readInt(),
                `in`.readString()!!,
                `in`.readString()!!,
                `in`.readString()!!,
                `in`.readString()!!,
                `in`.readString()!!,
                `in`.readInt(),
                `in`.readString()!!,
                `in`.readInt(),
                `in`.readInt(),
                `in`.readInt() != 0
            )

            override fun newArray(size: Int): Array<Achievement?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(key)
        dest.writeString(title)
        dest.writeString(description)
        dest.writeString(iconUrl)
        dest.writeString(pictureUrl)
        dest.writeInt(rating)
        dest.writeString(status)
        dest.writeInt(completedPoints)
        dest.writeInt(totalPoints)
        // The flag travels as an int, 1 or 0, and is read back as true for any nonzero value.
        dest.writeInt(if (isReported) 1 else 0)
    }
}
