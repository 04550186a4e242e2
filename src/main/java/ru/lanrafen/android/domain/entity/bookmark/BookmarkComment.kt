/*
 * Holds a bookmarked comment: id, time, message, owner, attributes, likes and entity info, with
 * Moshi JSON names. It is Parcelable, and each nested object writes itself into the same parcel in
 * turn. CREATOR reads them back through each nested type's own CREATOR, so the sequence must match
 * on both sides.
 */
package ru.lanrafen.android.domain.entity.bookmark

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

import ru.lanrafen.android.domain.entity.comments.Attributes
import ru.lanrafen.android.domain.entity.comments.EntityInfo
import ru.lanrafen.android.domain.entity.likes.Likes
import ru.lanrafen.android.domain.entity.profile.User

data class BookmarkComment(
    @Json(name = "id") var id: Int = 0,
    @Json(name = "time") var time: Long = 0,
    @Json(name = "message") var message: String = "",
    @Json(name = "owner") var owner: User = User(),
    @Json(name = "attributes") var attributes: Attributes = Attributes(),
    @Json(name = "likes") var likes: Likes = Likes(),
    @Json(name = "entityInfo") var entityInfo: EntityInfo = EntityInfo()
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The sequence is fixed: id, time, message, then owner, attributes, likes and entity info.
     * Each nested writer appends its own fields directly after the previous one.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeLong(time)
        dest.writeString(message)
        owner.writeToParcel(dest, flags)
        attributes.writeToParcel(dest, flags)
        likes.writeToParcel(dest, flags)
        entityInfo.writeToParcel(dest, flags)
    }


    companion object CREATOR : Parcelable.Creator<BookmarkComment> {
        /**
         * Arguments are positional and follow the write sequence. A nested CREATOR that reads a
         * different number of fields than its writer wrote shifts every later read.
         */
        override fun createFromParcel(parcel: Parcel): BookmarkComment {
            return BookmarkComment(
                parcel.readInt(),
                parcel.readLong(),
                parcel.readString()!!,
                User.CREATOR.createFromParcel(parcel),
                Attributes.CREATOR.createFromParcel(parcel),
                Likes.CREATOR.createFromParcel(parcel),
                EntityInfo.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<BookmarkComment?> {
            return arrayOfNulls(size)
        }
    }
}
