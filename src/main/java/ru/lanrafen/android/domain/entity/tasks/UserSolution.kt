/*
 * Holds a user's task solution: a list of TaskFile entries plus an updatedTime value. Moshi maps
 * it from JSON by the annotated names, and it moves between Android components through a
 * hand-written Parcel format. writeToParcel and createFromParcel must agree on the order: file
 * count, then the files, then the time.
 */
package ru.lanrafen.android.domain.entity.tasks

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

data class UserSolution(
    @Json(name = "files") var files: List<TaskFile> = ArrayList(),
    @Json(name = "updatedTime") var updatedTime: Long = 0L,
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<UserSolution> {
        override fun createFromParcel(parcel: Parcel): UserSolution {
            // File count is written first, followed by each file
            val files = mutableListOf<TaskFile>()
            repeat(parcel.readInt()) {
                files.add(parcelableCreator<TaskFile>().createFromParcel(parcel))
            }

            // Read only after every file, because writeToParcel writes updatedTime last.
            val updatedTime = parcel.readLong()

            return UserSolution(
                files = files,
                updatedTime = updatedTime
            )
        }

        override fun newArray(size: Int): Array<UserSolution?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // An empty list writes 0, so the reader's repeat loop adds nothing.
        parcel.writeInt(files.size)
        files.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeLong(updatedTime)
    }
}
