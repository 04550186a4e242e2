/*
 * Holds a bookmark's type, entity URL, comment count and like info, read from JSON through Moshi
 * field names. It also moves between Android components as a Parcelable. CREATOR rebuilds it by
 * reading fields in the same order that writeToParcel writes them.
 */
package ru.lanrafen.android.domain.entity.bookmark

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

import ru.lanrafen.android.domain.entity.likes.Likes

data class Bookmark(
    @Json(name = "type") var type: String = "",
    @Json(name = "entityUrl") var entityUrl: String = "",
    @Json(name = "commentsCount") var commentsCount: Int = 0,
    @Json(name = "likesInfo") var likesInfo: Likes = Likes(),
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order is type, URL, count, then the nested likes. createFromParcel reads in
     * exactly this order, so changing one without the other misreads the parcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeString(entityUrl)
        dest.writeInt(commentsCount)
        likesInfo.writeToParcel(dest, flags)
    }


    companion object CREATOR : Parcelable.Creator<Bookmark> {
        /**
         * Each non-null assertion throws if a null string is read where type or URL is expected.
         */
        override fun createFromParcel(parcel: Parcel): Bookmark {
            return Bookmark(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                Likes.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<Bookmark?> {
            return arrayOfNulls(size)
        }
    }
}
