/*
 * Describes one quest and the user's progress in it, parsed from JSON via Moshi name mappings and
 * carried between Android components as a Parcelable. writeToParcel writes twelve fields in
 * declaration order, and createFromParcel reads them back in that same order, so the two must
 * change together.
 */
package ru.lanrafen.android.domain.entity.quests

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

/**
 * pictureUrl is the only property without a default, so every direct constructor call must pass
 * it.
 */
data class Quest(
    @param:Json(name = "id")
    var id: Int = 0,

    @param:Json(name = "key")
    var key: String = "",

    @param:Json(name = "pictureUrl")
    var pictureUrl: String,

    @param:Json(name = "title")
    var title: String = "",

    @param:Json(name = "description")
    var description: String = "",

    @param:Json(name = "content")
    var content: String = "",

    @param:Json(name = "price")
    var price: Int = 0,

    @param:Json(name = "userStatus")
    var userStatus: String = "",

    @param:Json(name = "userLevel")
    var userLevel: Int = 0,

    @param:Json(name = "levelsCompleted")
    var levelsCompleted: Int = 0,

    @param:Json(name = "userLesson")
    var userLesson: Int = 0,

    @param:Json(name = "levelsCount")
    var levelsCount: Int = 0
) : Parcelable {
    /**
     * The order is id, key, pictureUrl, title, description and content, then the Int price, the
     * String userStatus and four Ints. Any reordering must be mirrored in createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(key)
        out.writeString(pictureUrl)
        out.writeString(title)
        out.writeString(description)
        out.writeString(content)
        out.writeInt(price)
        out.writeString(userStatus)
        out.writeInt(userLevel)
        out.writeInt(levelsCompleted)
        out.writeInt(userLesson)
        out.writeInt(levelsCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Quest> {
        override fun createFromParcel(parcel: Parcel): Quest {
            // Each !! throws NullPointerException if a string slot held null, which writeToParcel
            // never produces because every String property is non-null.
            return Quest(
                parcel.readInt(),               //id
                parcel.readString()!!,          //key
                parcel.readString()!!,          //pictureUrl
                parcel.readString()!!,          //title
                parcel.readString()!!,          //description
                parcel.readString()!!,          //content
                parcel.readInt(),               //price
                parcel.readString()!!,          //userStatus
                parcel.readInt(),               //userLevel
                parcel.readInt(),               //levelsCompleted
                parcel.readInt(),               //userLesson
                parcel.readInt()                //levelsCount
            )
        }
        override fun newArray(size: Int): Array<Quest?> {
            return arrayOfNulls(size)
        }
    }
}
