/*
 * A Moshi @FromJson adapter that reads a JSON integer as a Long and consumes a JSON null,
 * returning 0L instead.
 */
package ru.lanrafen.android.data.remote

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader

object NullToEmptyLongAdapter {
    @FromJson
    fun fromJson(reader: JsonReader): Long {
        if (reader.peek() != JsonReader.Token.NULL) return reader.nextLong()

        reader.nextNull<Unit>()
        return 0
    }
}
