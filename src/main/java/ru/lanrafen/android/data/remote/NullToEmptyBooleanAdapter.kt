/*
 * A Moshi @FromJson adapter that reads a JSON boolean and consumes a JSON null, returning false in
 * its place.
 */
package ru.lanrafen.android.data.remote

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader

object NullToEmptyBooleanAdapter {
    @FromJson
    fun fromJson(reader: JsonReader): Boolean {
        if (reader.peek() != JsonReader.Token.NULL) return reader.nextBoolean()

        reader.nextNull<Unit>()
        return false
    }
}
