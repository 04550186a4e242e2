/*
 * Describes a question entry: its author, optional task info, text, timestamps, counters, likes
 * and an optional task solution, read from JSON by Moshi and passed between components as a
 * Parcelable. Equality and hashing depend only on id, so two copies with the same id but different
 * content count as equal in sets, maps and comparisons. Writing to a Parcel embeds the nested User
 * and Likes inline through their own writeToParcel. Each nullable nested object is preceded by an
 * int marker. CREATOR consumes the same byte layout in the same order, so the write and read
 * sequences must stay in step.
 */
package ru.lanrafen.android.domain.entity.questions

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import ru.lanrafen.android.domain.entity.likes.Likes
import ru.lanrafen.android.domain.entity.profile.User
import ru.lanrafen.android.domain.entity.tasks.TaskSolution

data class Question(

    @Json(name = "id")
    var id: Int = 0,

    @Json(name = "key")
    var key: String = "",

    @Json(name = "userInfo")
    var userInfo: User = User(),

    @Json(name = "taskInfo")
    var taskInfo: TaskInfo? = null,

    @Json(name = "title")
    var title: String = "",

    @Json(name = "description")
    var description: String = "",

    @Json(name = "content")
    var content: String = "",

    @Json(name = "createTime")
    var createTime: Long = 0L,

    @Json(name = "updateTime")
    var updateTime: Long = 0L,

    @Json(name = "type")
    var type: String = "",

    @Json(name = "status")
    var status: String = "",

    @Json(name = "rating")
    var rating: Double = 0.0,

    @Json(name = "viewsCount")
    var viewsCount: Int = 0,

    @Json(name = "commentsCount")
    var commentsCount: Int = 0,

    @Json(name = "likesInfo")
    var likesInfo: Likes = Likes(),

    @Json(name = "visibilityStatus")
    var visibilityStatus: String = "",

    @Json(name = "taskSolutionInfo")
    var taskSolutionInfo: TaskSolution? = null

) : Parcelable {

    /**
     * Compares only id; an object of any other runtime class, or null, is never equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        return id == (other as Question).id
    }

    /**
     * Returns id, which keeps the hash consistent with the id-only equals.
     */
    override fun hashCode(): Int {
        return id
    }

    /**
     * Spells out every field, including the nested objects through their own toString.
     */
    override fun toString(): String {
        return "Question(id=$id, key=$key, userInfo=$userInfo, taskInfo=$taskInfo, title=$title, description=$description, content=$content, createTime=$createTime, updateTime=$updateTime, type=$type, status=$status, rating=$rating, viewsCount=$viewsCount, commentsCount=$commentsCount, likesInfo=$likesInfo, visibilityStatus=$visibilityStatus, taskSolutionInfo=$taskSolutionInfo)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(key)
        // userInfo is non-null, so it is written with no presence marker; createFromParcel reads
        // it directly with User.CREATOR.
        userInfo.writeToParcel(parcel, flags)
        // Copies the mutable property into a local so the null check smart-casts.
        val taskInfo = this.taskInfo
        // Marker 0 means absent; marker 1 is followed by the TaskInfo fields.
        if (taskInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            taskInfo.writeToParcel(parcel, flags)
        }
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(content)
        parcel.writeLong(createTime)
        parcel.writeLong(updateTime)
        parcel.writeString(type)
        parcel.writeString(status)
        parcel.writeDouble(rating)
        parcel.writeInt(viewsCount)
        parcel.writeInt(commentsCount)
        // likesInfo is non-null and written inline, like userInfo.
        likesInfo.writeToParcel(parcel, flags)
        parcel.writeString(visibilityStatus)
        // Same 0/1 presence marker scheme as taskInfo, placed last in the layout.
        val taskSolutionInfo = this.taskSolutionInfo
        if (taskSolutionInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            taskSolutionInfo.writeToParcel(parcel, flags)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Question> {
        override fun createFromParcel(parcel: Parcel): Question {
            return Question(
                parcel.readInt(),
                parcel.readString()!!,
                User.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    TaskInfo.CREATOR.createFromParcel(parcel)
                },
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readInt(),
                parcel.readInt(),
                Likes.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                if (parcel.readInt() != 0) {
                    TaskSolution.CREATOR.createFromParcel(parcel)
                } else {
                    null
                }
            )
        }

        /**
         * Used by Parcel when restoring Question arrays.
         */
        override fun newArray(size: Int): Array<Question?> {
            return arrayOfNulls(size)
        }
    }
}
