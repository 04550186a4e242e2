package app.api

import java.lang.reflect.Type
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Конвертер для ситуаций, когда сервер должен вернуть тело ответа, но по какой-то причине оно оказывается пустым.
 *
 * Что мы делаем в таком конвертере - проверяем, не пустое ли тело пришло с сервера, и если это действительно так,
 * то передаём следующему конвертеру строку "{}" в качестве тела ответа
 */
val emptyBodyConverterFactory = object : Converter.Factory() {
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ) = object : Converter<ResponseBody, Any> {
        private val delegate: Converter<ResponseBody, Any> =
            retrofit.nextResponseBodyConverter(asFactory(), type, annotations)
        private val jsonMediaType = "application/json;charset=UTF-8".toMediaType()
        private val emptyBody = "{}"

        override fun convert(value: ResponseBody): Any? {
            // A zero-length body is replaced with "{}", so the next converter gets an empty object
            // instead of no input.
            return if (value.contentLength() != 0L) {
                delegate.convert(value)
            } else delegate.convert(emptyBody.toResponseBody(jsonMediaType))
        }
    }

    // Inside the nested converter, this means the converter itself, so the outer factory is
    // reached through this.
    fun asFactory() = this
}

/**
 * Hands out the one factory above, for the Retrofit builder.
 */
object EmptyBodyConverters {
    fun create(): Converter.Factory = emptyBodyConverterFactory
}
