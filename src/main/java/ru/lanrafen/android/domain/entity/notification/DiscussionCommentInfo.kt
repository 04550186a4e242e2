/*
 * Comment attached to a discussion notification, holding an id, an optional owner, a message and
 * optional entity info, with a hand-written Parcelable implementation. Each nullable nested object
 * is written as an int flag, 0 for null and 1 for present, followed by that object's own parcel
 * data. Creator reads the flag before deciding whether to delegate to the nested type's CREATOR.
 * Writes and reads must keep the same field order.
 */
package ru.lanrafen.android.domain.entity.notification

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

import ru.lanrafen.android.domain.entity.profile.User

data class DiscussionCommentInfo(
    @Json(name = "id") var id: Int = 0,
    @Json(name = "owner") var owner: User? = null,
    @Json(name = "message") var message: String = "",
    @Json(name = "entityInfo") var entityInfo: DiscussionEntity? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeInt(id)
            // The flag comes before the owner so the reader knows whether User data follows.
            when (owner) {
                null -> writeInt(0)
                else -> {
                    writeInt(1)
                    owner!!.writeToParcel(out, flags)
                }
            }
            writeString(message)
            when (entityInfo) {
                null -> writeInt(0)
                else -> {
                    writeInt(1)
                    entityInfo!!.writeToParcel(out, flags)
                }
            }
        }
    }

    class Creator : Parcelable.Creator<DiscussionCommentInfo> {
        override fun createFromParcel(`in`: Parcel): DiscussionCommentInfo {
            return DiscussionCommentInfo(
                `in`.readInt(),
                when (`in`.readInt() == 0) {
                    true -> null
                    false -> User.CREATOR.createFromParcel(`in`)
                },
                `in`.readString()!!,
                when (`in`.readInt() == 0) {
                    true -> null
                    false -> DiscussionEntity.CREATOR.createFromParcel(`in`)
                }
            )
        }

        override fun newArray(size: Int): Array<DiscussionCommentInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DiscussionCommentInfo> = Creator()
    }
}
