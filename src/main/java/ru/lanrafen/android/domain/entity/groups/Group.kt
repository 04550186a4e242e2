/*
 * Holds a group as Moshi maps it from JSON, including optional nested membership and discussion
 * info, and carries it across Parcel boundaries by hand. writeToParcel writes the thirteen fields
 * in constructor order, putting an int marker before each nullable nested object.
 * Creator.createFromParcel reads them back in exactly that order, so both sides must stay in step.
 * Two helpers derive flags from the nested objects.
 */
package ru.lanrafen.android.domain.entity.groups

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

import ru.lanrafen.android.domain.entity.discussions.UserDiscussion

data class Group(

    @Json(name = "id")
    var id: Int = 0,

    @Json(name = "key")
    var key: String = "",

    @Json(name = "type")
    var type: String = "",

    @Json(name = "title")
    var title: String = "",

    @Json(name = "description")
    var description: String = "",

    @Json(name = "pictureUrl")
    var pictureUrl: String = "",

    @Json(name = "avatarUrl")
    var avatarUrl: String = "",

    @Json(name = "usersCount")
    var usersCount: Int = 0,

    @Json(name = "meGroupInfo")
    var meGroupInfo: MeGroup? = null,

    @Json(name = "levelToEditor")
    var levelToEditor: Int = 0,

    @Json(name = "visibilityStatus")
    var visibilityStatus: String = "",

    @Json(name = "userDiscussionInfo")
    var userDiscussionInfo: UserDiscussion? = null,

    @Json(name = "commentsCount")
    var commentsCount: Int = 0

) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(key)
        parcel.writeString(type)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(pictureUrl)
        parcel.writeString(avatarUrl)
        parcel.writeInt(usersCount)
        // A 0 marker alone stands for null; a 1 marker is followed by the nested object's own
        // parcel data, which the reader decodes only after a non-zero marker.
        if (meGroupInfo == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            meGroupInfo!!.writeToParcel(parcel, flags)
        }
        parcel.writeInt(levelToEditor)
        parcel.writeString(visibilityStatus)
        if (userDiscussionInfo == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            userDiscussionInfo!!.writeToParcel(parcel, flags)
        }
        parcel.writeInt(commentsCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Group> {
        override fun createFromParcel(parcel: Parcel): Group {
            // Arguments are evaluated left to right, so each read takes the next value written;
            // for example, the ninth read is the MeGroup marker, and if it is 0 nothing more is
            // read for that field before levelToEditor.
            return Group(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                if (parcel.readInt() == 0) null else MeGroup.CREATOR.createFromParcel(parcel),
                parcel.readInt(),
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else UserDiscussion.CREATOR.createFromParcel(parcel),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Group?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Group> = Creator()
    }

    /**
     * False when discussion info is absent or its new-comment count is zero or below; true only
     * for a positive count.
     */
    fun hasNewComments() = userDiscussionInfo?.let { it.newCommentsCount > 0 } ?: false
    /**
     * Membership is inferred solely from whether meGroupInfo is present, not from any status
     * string.
     */
    fun isGroupMember() = meGroupInfo != null
}
