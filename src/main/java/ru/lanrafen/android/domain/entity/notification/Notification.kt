/*
 * Holds a notification whose properties Moshi maps from the JSON keys named in @Json, and lets
 * Android flatten it into a Parcel and rebuild it. writeToParcel first writes the scalar fields.
 * Then, for each optional nested object, it writes an int flag (0 for null, 1 for present)
 * followed by that object's own fields. The nested Creator reads the same sequence back in the
 * same order, so adding, removing or reordering a property needs matching changes in both places,
 * or every later read is shifted.
 */
package ru.lanrafen.android.domain.entity.notification

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

import ru.lanrafen.android.domain.entity.forum.ForumQuestion
import ru.lanrafen.android.domain.entity.groups.Group
import ru.lanrafen.android.domain.entity.groups.Post
import ru.lanrafen.android.domain.entity.profile.User
import ru.lanrafen.android.domain.entity.questions.Question

/**
 * Every parameter has a default, so an instance can be built with no arguments; the ten nested
 * objects default to null.
 */
data class Notification(
    @Json(name = "id") var id: Int = 0,
    @Json(name = "quantity") var quantity: Int = 0,
    @Json(name = "title") var title: String = "",
    @Json(name = "description") var description: String = "",
    @Json(name = "time") var time: Long = 0,
    @Json(name = "isRead") var isRead: Boolean = false,
    @Json(name = "type") var type: String = "",
    @Json(name = "sender") var sender: User? = null,
    @Json(name = "user") var user: User? = null,
    @Json(name = "internship") var internship: InternshipInfo? = null,
    @Json(name = "comment") var comment: DiscussionCommentInfo? = null,
    @Json(name = "question") var question: Question? = null,
    @Json(name = "group") var group: Group? = null,
    @Json(name = "app") var app: AppShortInfo? = null,
    @Json(name = "forumQuestion") var forumQuestion: ForumQuestion? = null,
    @Json(name = "post") var post: Post? = null,
    @Json(name = "giftCard") var giftCard: GiftCard? = null
) :
    Parcelable {

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order is a contract with Creator.createFromParcel: each value must be read back
     * with the same type at the same position.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeInt(quantity)
        out.writeString(title)
        out.writeString(description)
        out.writeLong(time)
        // The Boolean is stored as an int, and the reader treats any non-zero value as true.
        out.writeInt(if (isRead) 1 else 0)
        out.writeString(type)
        // Take a notification with sender null and user set: this writes 0, then 1 and the user's
        // fields. The reader gets null for sender, then calls User.CREATOR on the bytes that
        // follow.
        if (sender == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The nested object writes its fields inline with no class name, so the reader must
            // use that same concrete creator.
            sender!!.writeToParcel(out, flags)
        }
        if (user == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            user!!.writeToParcel(out, flags)
        }
        if (internship == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            internship!!.writeToParcel(out, flags)
        }
        if (comment == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            comment!!.writeToParcel(out, flags)
        }
        if (question == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            question!!.writeToParcel(out, flags)
        }
        if (group == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            group!!.writeToParcel(out, flags)
        }
        if (app == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            app!!.writeToParcel(out, flags)
        }
        if (forumQuestion == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            forumQuestion!!.writeToParcel(out, flags)
        }
        if (post == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            post!!.writeToParcel(out, flags)
        }
        if (giftCard == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            giftCard!!.writeToParcel(out, flags)
        }
    }

    /**
     * Arguments are positional, so their order must match both the constructor and the write
     * order.
     */
    class Creator : Parcelable.Creator<Notification> {
        override fun createFromParcel(parcel: Parcel): Notification {
            // The readString !! calls hold because title, description and type are non-null
            // Strings that are always written. ForumQuestion's creator comes from
            // parcelableCreator rather than a CREATOR field. The GiftCard condition is written the
            // other way round but gives the same result.
            return Notification(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readInt() != 0,
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else User.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else User.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else InternshipInfo.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else DiscussionCommentInfo.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Question.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Group.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else AppShortInfo.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcelableCreator<ForumQuestion>().createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Post.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() != 0) GiftCard.CREATOR.createFromParcel(parcel) else null
            )
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<Notification?> {
            return arrayOfNulls<Notification?>(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Notification> = Creator()
    }
}
