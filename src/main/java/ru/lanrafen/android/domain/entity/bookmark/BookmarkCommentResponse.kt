/*
 * Wraps a single BookmarkComment under the JSON key "entity". Parcelling passes straight through
 * to the wrapped comment.
 */
package ru.lanrafen.android.domain.entity.bookmark

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

data class BookmarkCommentResponse(
    @Json(name = "entity") var entity: BookmarkComment = BookmarkComment()
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only the inner comment is written, so this parcel has exactly the layout of a
     * BookmarkComment.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        entity.writeToParcel(dest, flags)
    }


    companion object CREATOR : Parcelable.Creator<BookmarkCommentResponse> {
        override fun createFromParcel(parcel: Parcel): BookmarkCommentResponse {
            // Reading delegates entirely to BookmarkComment.CREATOR, which consumes the fields
            // written above.
            return BookmarkCommentResponse(
                BookmarkComment.CREATOR.createFromParcel(
                    parcel
                )
            )
        }

        override fun newArray(size: Int): Array<BookmarkCommentResponse?> {
            return arrayOfNulls(size)
        }
    }
}
