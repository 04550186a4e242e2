/*
 * Represents a bookmarked question as delivered in JSON, with Moshi reading the keys named in
 * @Json. The Parcelable methods copy the same five fields to and from a Parcel in a fixed order.
 */
package ru.lanrafen.android.domain.entity.bookmark

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

import ru.lanrafen.android.domain.entity.likes.Likes
import ru.lanrafen.android.domain.entity.questions.Question

data class BookmarkQuestion(
    @Json(name = "type") var type: String = String(),
    @Json(name = "entity") var entity: Question = Question(),
    @Json(name = "entityUrl") var entityUrl: String = String(),
    @Json(name = "commentsCount") var commentsCount: Int = 0,
    @Json(name = "likesInfo") var likesInfo: Likes = Likes()
) : Parcelable {

  /**
   * Returns 0, so no special content flags such as a file descriptor are reported.
   */
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(type)
    entity.writeToParcel(parcel, flags)
    parcel.writeString(entityUrl)
    parcel.writeInt(commentsCount)
    likesInfo.writeToParcel(parcel, flags)
  }

  class Creator : Parcelable.Creator<BookmarkQuestion> {
    /**
     * Each read mirrors a write in writeToParcel. For example, reading commentsCount before
     * entityUrl would hand the wrong bytes to readInt and readString and misalign everything after
     * them.
     */
    override fun createFromParcel(parcel: Parcel): BookmarkQuestion {
      return BookmarkQuestion(
          parcel.readString()!!,
          Question.CREATOR.createFromParcel(parcel),
          parcel.readString()!!,
          parcel.readInt(),
          Likes.CREATOR.createFromParcel(parcel)
      )
    }

    override fun newArray(size: Int): Array<BookmarkQuestion?> {
      return arrayOfNulls(size)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<BookmarkQuestion> = Creator()
  }
}
