/*
 * Holds one bookmarked lecture mapped from JSON by Moshi through the @Json key names, and makes it
 * Parcelable so it can be written to and rebuilt from an Android Parcel. Its defaults (empty
 * strings, zero and freshly built nested objects) let the class be constructed with no arguments.
 */
package ru.lanrafen.android.domain.entity.bookmark

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

import ru.lanrafen.android.domain.entity.lectures.Lecture
import ru.lanrafen.android.domain.entity.likes.Likes

data class BookmarkLecture(
    @Json(name = "type") var type: String = String(),
    @Json(name = "entity") var entity: Lecture = Lecture(),
    @Json(name = "entityUrl") var entityUrl: String = String(),
    @Json(name = "commentsCount") var commentsCount: Int = 0,
    @Json(name = "likesInfo") var likesInfo: Likes = Likes()
) : Parcelable {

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

  class Creator : Parcelable.Creator<BookmarkLecture> {
    override fun createFromParcel(parcel: Parcel): BookmarkLecture {
      // Reads back in the order writeToParcel wrote: type, the inline Lecture, entityUrl,
      // commentsCount, likesInfo. A change on one side must be mirrored here. readString()!!
      // throws on a null string, which matching writes never produce because type and entityUrl
      // are non-null.
      return BookmarkLecture(
          parcel.readString()!!,
          Lecture.CREATOR.createFromParcel(parcel),
          parcel.readString()!!,
          parcel.readInt(),
          Likes.CREATOR.createFromParcel(parcel)
      )
    }

    override fun newArray(size: Int): Array<BookmarkLecture?> {
      return arrayOfNulls(size)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<BookmarkLecture> = Creator()
  }
}
