/*
 * A Moshi @FromJson adapter that reads a JSON number as a Double and consumes a JSON null,
 * returning 0.0 instead.
 */
package ru.lanrafen.android.data.remote

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader

object NullToEmptyDoubleAdapter {
    @FromJson
    fun fromJson(reader: JsonReader): Double {
        if (reader.peek() != JsonReader.Token.NULL) return reader.nextDouble()

        reader.nextNull<Unit>()
        return 0.0
    }
}
