package ru.lanrafen.android.domain.entity.tasks

import android.os.Parcel
import android.os.Parcelable

data class TaskTitle(

    var key: String = "",
    var title: String = ""

): Parcelable {

    /**
     * Strips a known package prefix and joins key and title with a dash, e.g. key
     * "com.lanrafen.task.a.b" with title "Hi" gives "a.b-Hi". replace removes every occurrence of
     * the prefix, not only the leading one.
     */
    fun getFormattedTaskDescription(): String {
        return if (key.startsWith("com.lanrafen.task.")) {
            key.replace("com.lanrafen.task.", "") + "-" + title
        } else if (key.startsWith("com.lanrafen.games.")) {
            key.replace("com.lanrafen.games.", "") + "-" + title
        } else if (key.startsWith("com.codegym.task.")) {
            key.replace("com.codegym.task.", "") + "-" + title
        } else{
            if (key.startsWith("com.codegym.games.")) {
                key.replace("com.codegym.games.", "") + "-" + title
            } else {
                "$key-$title"
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(key)
        out.writeString(title)
    }

    companion object CREATOR : Parcelable.Creator<TaskTitle> {
        /**
         * Reads key then title, matching writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): TaskTitle {
            return TaskTitle(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<TaskTitle?> {
            return arrayOfNulls(size)
        }
    }
}
