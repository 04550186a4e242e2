/*
 * Describes one task, read from JSON through Moshi's name mappings and passed between Android
 * components as a Parcelable. writeToParcel and createFromParcel must handle the eight fields in
 * one order, since a Parcel stores values without names.
 */
package ru.lanrafen.android.domain.entity.questions

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

data class TaskInfo(
    @param:Json(name = "id")
    var id: Int = 0,

    @param:Json(name = "key")
    var key: String = "",

    @param:Json(name = "title")
    var title: String = "",

    @param:Json(name = "questKey")
    var questKey: String = "",

    @param:Json(name = "level")
    var level: Int = 0,

    @param:Json(name = "lessonKey")
    var lessonKey: String = "",

    @param:Json(name = "lesson")
    var lesson: Int = 0,

    @param:Json(name = "type")
    var type: String = ""
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Every string written here is non-null because its property is non-null, which lets
        // createFromParcel assert with !!.
        out.writeInt(id)
        out.writeString(key)
        out.writeString(title)
        out.writeString(questKey)
        out.writeInt(level)
        out.writeString(lessonKey)
        out.writeInt(lesson)
        out.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android finds the static CREATOR field it needs to rebuild this class.
     */
    companion object CREATOR : Parcelable.Creator<TaskInfo> {
        override fun createFromParcel(parcel: Parcel): TaskInfo {
            // Arguments are positional, so reading an Int where a String was written would shift
            // every later value.
            return TaskInfo(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<TaskInfo?> {
            return arrayOfNulls(size)
        }
    }
}
