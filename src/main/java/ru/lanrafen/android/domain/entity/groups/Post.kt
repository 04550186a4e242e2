/*
 * Describes a group post read from JSON by Moshi, with nested group, author and likes objects, and
 * flattens the whole tree into an Android Parcel. writeToParcel writes the fields in a fixed order
 * and hands each nested object to its own writeToParcel. createFromParcel in the companion reads
 * them back in exactly that order. Any field that is added, removed or moved must change on both
 * sides together.
 */
package ru.lanrafen.android.domain.entity.groups

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

import ru.lanrafen.android.domain.entity.likes.Likes

data class Post(
        @Json(name = "id")
        var id: Int = 0,
        @Json(name = "key")
        var key: String = "",
        @Json(name = "title")
        var title: String = "",
        @Json(name = "description")
        var description: String = "",
        @Json(name = "content")
        var content: String = "",
        @Json(name = "pictureUrl")
        var pictureUrl: String = "",
        @Json(name = "type")
        var type: String = "",
        @Json(name = "views")
        var views: Int = 0,
        @Json(name = "commentsCount")
        var commentsCount: Int = 0,
        @Json(name = "createdTime")
        var createdTime: Long = 0,
        @Json(name = "updatedTime")
        var updatedTime: Long = 0,
        @Json(name = "rating")
        var rating: Double = 0.0,
        @Json(name = "ratingCount")
        var ratingCount: Int = 0,
        @Json(name = "originalGroupInfo")
        var originalGroupInfo: Group = Group(),
        @Json(name = "groupInfo")
        var groupInfo: Group? = null,
        @Json(name = "authorInfo")
        var authorInfo: Author = Author(),
        @Json(name = "likesInfo")
        var likesInfo: Likes = Likes(),
        @Json(name = "visibilityStatus")
        var visibilityStatus: String = "",
        @Json(name = "groupTitle")
        var groupTitle: String = ""
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<Post> {
        override fun createFromParcel(parcel: Parcel): Post {
            // Arguments are positional and follow the constructor order, and each read mirrors the
            // write at the same position, so a mismatch shifts every later read. Each !! on a
            // string throws if a null string was written.
            return Post(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readDouble(),
                    parcel.readInt(),
                    Group.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else Group.CREATOR.createFromParcel(parcel),
                    Author.CREATOR.createFromParcel(parcel),
                    Likes.CREATOR.createFromParcel(parcel),
                    parcel.readString()!!,
                    parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Post?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(key)
        out.writeString(title)
        out.writeString(description)
        out.writeString(content)
        out.writeString(pictureUrl)
        out.writeString(type)
        out.writeInt(views)
        out.writeInt(commentsCount)
        // Both times are written as longs and must be read back with readLong, so that every value
        // after them is read from the right position.
        out.writeLong(createdTime)
        out.writeLong(updatedTime)
        out.writeDouble(rating)
        out.writeInt(ratingCount)
        originalGroupInfo.writeToParcel(out, flags)
        // Writes a 0 or 1 marker before the optional groupInfo so the reader knows whether to
        // parse a Group; originalGroupInfo, authorInfo and likesInfo are non-null and are written
        // without a marker.
        if (groupInfo == null){
            out.writeInt(0)
        } else {
            out.writeInt(1)
            groupInfo?.writeToParcel(out, flags)
        }
        authorInfo.writeToParcel(out, flags)
        likesInfo.writeToParcel(out, flags)
        out.writeString(visibilityStatus)
        out.writeString(groupTitle)

    }
}
