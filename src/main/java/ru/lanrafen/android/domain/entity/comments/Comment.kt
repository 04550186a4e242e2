/*
 * A comment with its author, an optional addressee, flags, likes and an optional list of nested
 * child comments, loaded through Moshi and parcelled by hand. writeToParcel and
 * Creator.createFromParcel walk the fields in the same order. Each nullable field is preceded by a
 * 0/1 presence marker. Children are written recursively as full Comment records, so a whole reply
 * tree travels in one parcel.
 */
package ru.lanrafen.android.domain.entity.comments

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

import ru.lanrafen.android.domain.entity.likes.Likes
import ru.lanrafen.android.domain.entity.profile.User

data class Comment(
    @Json(name = "id")
    var id: Int = 0,
    @Json(name = "time")
    var time: Long = 0L,
    @Json(name = "message")
    var message: String = "",
    @Json(name = "owner")
    var owner: User = User(),
    @Json(name = "answerTo")
    var answerTo: User? = null,
    @Json(name = "attributes")
    var attributes: Attributes = Attributes(),
    @Json(name = "parentCommentId")
    var parentCommentId: Int = 0,
    @Json(name = "childrenComments")
    var childrenComments: MutableList<Comment>? = null,
    @Json(name = "likes")
    var likes: Likes = Likes(),
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeLong(time)
        parcel.writeString(message)
        owner.writeToParcel(parcel, flags)
        // Copying the mutable property into a local lets Kotlin smart-cast it to non-null in the
        // else branch.
        val answerTo = this.answerTo
        // The marker is 0 for null, and the reader reads a User only when the marker is nonzero.
        if (answerTo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            answerTo.writeToParcel(parcel, flags)
        }
        attributes.writeToParcel(parcel, flags)
        parcel.writeInt(parentCommentId)
        val childrenComments = this.childrenComments
        if (childrenComments == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size goes before the elements so the reader knows how many records follow. For
            // example, two children are written as 1, 2, and then two comment records.
            parcel.writeInt(childrenComments.size)
            // Each child writes its own children in turn, so recursion depth equals the nesting
            // depth of the reply tree.
            childrenComments.forEach { it.writeToParcel(parcel, flags) }
        }
        likes.writeToParcel(parcel, flags)
    }

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<Comment> {
        /**
         * The argument order mirrors writeToParcel exactly, and the reads consume the parcel
         * sequentially.
         */
        override fun createFromParcel(parcel: Parcel) = Comment(
            parcel.readInt(),
            parcel.readLong(),
            parcel.readString()!!,
            User.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() != 0) {
                User.CREATOR.createFromParcel(parcel)
            } else null,
            Attributes.CREATOR.createFromParcel(parcel),
            parcel.readInt(),
            if (parcel.readInt() != 0) {
                // An empty list is written as 1, 0 and comes back as an empty ArrayList, which is
                // kept distinct from null.
                ArrayList<Comment>().apply {
                    val length = parcel.readInt()
                    repeat(length) {
                        // Each child is rebuilt through the same creator, which recurses into that
                        // child's own children.
                        add(Comment.CREATOR.createFromParcel(parcel))
                    }
                }
            } else null,
            Likes.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int) = arrayOfNulls<Comment>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Comment> = Creator()
    }
}
