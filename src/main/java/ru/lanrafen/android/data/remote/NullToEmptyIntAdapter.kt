/*
 * A Moshi @FromJson adapter that reads a JSON integer and consumes a JSON null, returning 0
 * instead.
 */
package ru.lanrafen.android.data.remote

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader

object NullToEmptyIntAdapter {
    @FromJson
    fun fromJson(reader: JsonReader): Int {
        if (reader.peek() != JsonReader.Token.NULL) return reader.nextInt()

        reader.nextNull<Unit>()
        return 0
    }
}
