/*
 * Represents a bookmarked group post mapped from JSON by Moshi and flattened to a Parcel by
 * hand-written Parcelable code. writeToParcel and the nested Creator share one field order and
 * must stay in step.
 */
package ru.lanrafen.android.domain.entity.bookmark

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

import ru.lanrafen.android.domain.entity.groups.Post
import ru.lanrafen.android.domain.entity.likes.Likes

data class BookmarkPost(
    @Json(name = "type") var type: String = String(),
    @Json(name = "entity") var entity: Post = Post(),
    @Json(name = "entityUrl") var entityUrl: String = String(),
    @Json(name = "commentsCount") var commentsCount: Int = 0,
    @Json(name = "likesInfo") var likesInfo: Likes = Likes()
) : Parcelable {

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(type)
    // Post and, below, Likes append their own fields directly into this parcel. Their read side
    // must consume exactly what they write, or every later field shifts.
    entity.writeToParcel(parcel, flags)
    parcel.writeString(entityUrl)
    parcel.writeInt(commentsCount)
    likesInfo.writeToParcel(parcel, flags)
  }

  class Creator : Parcelable.Creator<BookmarkPost> {
    override fun createFromParcel(parcel: Parcel): BookmarkPost {
      return BookmarkPost(
          parcel.readString()!!,
          Post.CREATOR.createFromParcel(parcel),
          parcel.readString()!!,
          parcel.readInt(),
          Likes.CREATOR.createFromParcel(parcel)
      )
    }

    /**
     * Returns an array of the given size filled with nulls, which the caller fills in afterwards.
     */
    override fun newArray(size: Int): Array<BookmarkPost?> {
      return arrayOfNulls(size)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<BookmarkPost> = Creator()
  }
}
