/*
 * Moshi fills it from JSON by the @Json names, and writeToParcel and the Creator carry it between
 * Android components by hand. A field added later must be written and read at the same position in
 * both, or every value after it is read into the wrong property. The nested quest and level each
 * use their own writeToParcel and CREATOR.
 */
package ru.lanrafen.android.domain.entity.lectures

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

import ru.lanrafen.android.domain.entity.quests.QuestLevel
import ru.lanrafen.android.domain.entity.quests.QuestShort

/**
 * Every property has a default, so the list adapters can use a blank Lecture as a placeholder row.
 * The parcel order is the constructor order; level is preceded by a 0/1 presence flag.
 */
data class Lecture(
    @Json(name = "id") var id: Int = 0,
    @Json(name = "key") var key: String = "",
    @Json(name = "title") var title: String = "",
    @Json(name = "content") var content: String = "",
    @Json(name = "teacher") var teacher: String = "",
    @Json(name = "rating") var rating: Double = 0.0,
    @Json(name = "price") var price: Int = 0,
    @Json(name = "userStatus") var userStatus: String = "",
    @Json(name = "quest") var quest: QuestShort = QuestShort(),
    @Json(name = "level") var level: QuestLevel? = null
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(key)
        out.writeString(title)
        out.writeString(content)
        out.writeString(teacher)
        out.writeDouble(rating)
        out.writeInt(price)
        out.writeString(userStatus)
        // The quest is written inline with no presence flag, because the property is non-null.
        quest.writeToParcel(out, flags)
        if (level == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            level!!.writeToParcel(out, flags)
        }
    }

    class Creator : Parcelable.Creator<Lecture> {
        /**
         * Each readString()!! throws on a null string. writeToParcel writes only the non-null
         * string properties, so a parcel written by it reads back whole.
         */
        override fun createFromParcel(source: Parcel): Lecture = Lecture(
            source.readInt(),
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readDouble(),
            source.readInt(),
            source.readString()!!,
            QuestShort.CREATOR.createFromParcel(source),
            if (source.readInt() == 0) null else QuestLevel.CREATOR.createFromParcel(source)
        )

        override fun newArray(size: Int): Array<Lecture?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Lecture> = Creator()
    }
}
