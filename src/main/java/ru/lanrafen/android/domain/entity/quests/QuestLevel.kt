/*
 * Holds one quest level as Moshi decodes it from JSON, each property bound to the key named in its
 * @Json annotation, and passes it between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must agree field by field on order and type, because the parcel stores
 * values without names.
 */
package ru.lanrafen.android.domain.entity.quests

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class QuestLevel(
    @Json(name = "id")
    var id: Int = 0,
    @Json(name = "level")
    var level: Int = 0,
    @Json(name = "pictureUrl")
    var pictureUrl: String = "",
    @Json(name = "coverUrl")
    var coverUrl: String = "",
    @Json(name = "title")
    var title: String = "",
    @Json(name = "description")
    var description: String = "",
    @Json(name = "price")
    var price: Int = 0,
    @Json(name = "userStatus")
    var userStatus: String = "",
    @Json(name = "userLesson")
    var userLesson: Int = 0,
    @Json(name = "lessonsCount")
    var lessonsCount: Int = 0
) : Parcelable {

    /**
     * Writes all ten properties in constructor order, ints and strings interleaved, so any new
     * property must be added here and in createFromParcel at the same position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(level)
        parcel.writeString(pictureUrl)
        parcel.writeString(coverUrl)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeInt(price)
        parcel.writeString(userStatus)
        parcel.writeInt(userLesson)
        parcel.writeInt(lessonsCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QuestLevel> {
        override fun createFromParcel(parcel: Parcel): QuestLevel {
            // Reads arguments positionally in the exact write order, and each !! holds because
            // every string property is non-null when written.
            return QuestLevel(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<QuestLevel?> {
            return arrayOfNulls(size)
        }
    }
}
