package app.api

import java.lang.reflect.Type
import ld.g0_2
import ld.z_2
import ye.f_2
import ye.u_2

/**
 * Конвертер для ситуаций, когда сервер должен вернуть тело ответа, но по какой-то причине оно оказывается пустым.
 *
 * Что мы делаем в таком конвертере - проверяем, не пустое ли тело пришло с сервера, и если это действительно так,
 * то передаём следующему конвертеру строку "{}" в качестве тела ответа
 */
val emptyBodyConverterFactory = object : f_2.a_2() {
    override fun d(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: u_2
    ) = object : f_2<g0_2, Any> {
        private val delegate: f_2<g0_2, Any> =
            retrofit.f(asFactory(), type, annotations)
        private val jsonMediaType = z_2.b("application/json;charset=UTF-8")
        private val emptyBody = "{}"

        override fun a(value: g0_2): Any? {
            // A zero-length body is replaced with "{}", so the next converter gets an empty object
            // instead of no input.
            return if (value.e() != 0L) {
                delegate.a(value)
            } else delegate.a(g0_2.d(jsonMediaType, emptyBody))
        }
    }

    // Inside the nested converter, this means the converter itself, so the outer factory is
    // reached through this.
    fun asFactory() = this
}
