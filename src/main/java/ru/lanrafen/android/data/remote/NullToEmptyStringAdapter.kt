/*
 * A Moshi @FromJson adapter that reads a JSON string and consumes a JSON null, returning an empty
 * string instead.
 */
package ru.lanrafen.android.data.remote

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader

object NullToEmptyStringAdapter {
    @FromJson
    fun fromJson(reader: JsonReader): String {
        if (reader.peek() != JsonReader.Token.NULL) return reader.nextString()

        reader.nextNull<Unit>()
        return ""
    }
}
