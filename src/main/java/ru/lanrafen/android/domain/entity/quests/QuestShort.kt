/*
 * Carries a short quest summary that Moshi decodes through its @Json names and that travels
 * between Android components as a Parcelable, with writing and reading sharing one field order.
 */
package ru.lanrafen.android.domain.entity.quests

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class QuestShort(
    @Json(name = "id")
    var id: Int = 0,
    @Json(name = "key")
    var key: String = "",
    @Json(name = "title")
    var title: String = "",
    @Json(name = "level")
    var level: Int = 0,
    @Json(name = "lesson")
    var lesson: Int = 0,
) : Parcelable {

    /**
     * The order here is id, key, title, level, lesson, and createFromParcel reads the values back
     * in exactly this sequence.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(key)
        parcel.writeString(title)
        parcel.writeInt(level)
        parcel.writeInt(lesson)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QuestShort> {
        override fun createFromParcel(parcel: Parcel): QuestShort {
            // Both !! rely on key and title being non-null strings when they were written.
            return QuestShort(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<QuestShort?> {
            return arrayOfNulls(size)
        }
    }
}
