/*
 * Snaps a grade to a whole or half step by its two-decimal fraction: 3.25 gives 3.0, 3.5 gives 3.5
 * and 3.75 gives 4.0.
 */
package app.android.ext

import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.roundToInt

fun roundToHalf(grade: Double): Float {
    val delta = grade - grade.toInt()
    val scaledDelta = BigDecimal(delta).setScale(2, RoundingMode.HALF_UP).toFloat()
    return when {
        scaledDelta < 0.3 -> grade.toInt().toFloat()
        scaledDelta < 0.7 -> grade.toInt() + 0.5f
        else -> grade.roundToInt().toFloat()
    }
}
