/*
 * Carries one bookmarked forum question as parsed from JSON, with Moshi matching each property to
 * the key in its @Json name, and lets it be written to and rebuilt from an Android Parcel.
 * writeToParcel and Creator.createFromParcel must handle the fields in one fixed order: type,
 * entity, entityUrl, commentsCount, likesInfo.
 */
package ru.lanrafen.android.domain.entity.bookmark

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

import ru.lanrafen.android.domain.entity.forum.ForumQuestion
import ru.lanrafen.android.domain.entity.likes.Likes

data class BookmarkForumQuestion(
    @Json(name = "type") var type: String = String(),
    @Json(name = "entity") var entity: ForumQuestion = ForumQuestion(),
    @Json(name = "entityUrl") var entityUrl: String = String(),
    @Json(name = "commentsCount") var commentsCount: Int = 0,
    @Json(name = "likesInfo") var likesInfo: Likes = Likes()
) : Parcelable {

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(type)
    // The entity is written inline rather than through writeParcelable, so no class name is stored
    // and the reader must call ForumQuestion's creator at exactly this position.
    entity.writeToParcel(parcel, flags)
    parcel.writeString(entityUrl)
    parcel.writeInt(commentsCount)
    likesInfo.writeToParcel(parcel, flags)
  }

  class Creator : Parcelable.Creator<BookmarkForumQuestion> {
    override fun createFromParcel(parcel: Parcel): BookmarkForumQuestion {
      // ForumQuestion's creator is fetched through kotlinx.parcelize's parcelableCreator, while
      // the nested Likes uses its CREATOR field directly.
      return BookmarkForumQuestion(
          parcel.readString()!!,
          parcelableCreator<ForumQuestion>().createFromParcel(parcel),
          parcel.readString()!!,
          parcel.readInt(),
          Likes.CREATOR.createFromParcel(parcel)
      )
    }

    override fun newArray(size: Int): Array<BookmarkForumQuestion?> {
      return arrayOfNulls(size)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<BookmarkForumQuestion> = Creator()
  }
}
