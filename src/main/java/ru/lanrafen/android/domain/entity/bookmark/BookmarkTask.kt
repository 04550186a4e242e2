/*
 * A bookmarked task entry that Moshi maps from JSON by the given field names and that travels
 * between Android components as a Parcelable. writeToParcel writes the fields in a fixed order and
 * hands the nested Task and Likes to their own writers. Creator reads them back in the same order,
 * so the two must change together.
 */
package ru.lanrafen.android.domain.entity.bookmark

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

import ru.lanrafen.android.domain.entity.likes.Likes
import ru.lanrafen.android.domain.entity.tasks.Task

data class BookmarkTask(
    @Json(name = "type")
    var type: String = "",
    @Json(name = "entity")
    var entity: Task = Task(),
    @Json(name = "entityUrl")
    var entityUrl: String = "",
    @Json(name = "commentsCount")
    var commentsCount: Int = 0,
    @Json(name = "likesInfo")
    var likesInfo: Likes = Likes(),
) : Parcelable {

    /**
     * A Parcel carries no field names, so this order must match the argument order in
     * Creator.createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        entity.writeToParcel(parcel, flags)
        parcel.writeString(entityUrl)
        parcel.writeInt(commentsCount)
        likesInfo.writeToParcel(parcel, flags)
    }

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<BookmarkTask> {
        /**
         * The readString()!! calls throw on a null string. writeToParcel never writes one, because
         * type and entityUrl are non-null.
         */
        override fun createFromParcel(parcel: Parcel) = BookmarkTask(
                parcel.readString()!!,
                parcelableCreator<Task>().createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readInt(),
                Likes.CREATOR.createFromParcel(parcel))

        override fun newArray(size: Int) = arrayOfNulls<BookmarkTask>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BookmarkTask> = Creator()
    }
}
