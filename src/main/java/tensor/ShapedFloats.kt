/*
 * Holds a flat float buffer sized to the product of a shape's dimensions, and can be resized while
 * keeping its leading values.
 */
package tensor

import kotlin.math.min

class ShapedFloats(shape: IntArray) {

    private var shape: IntArray = shape
    private var size: Int = product(shape)
    var data: FloatArray = FloatArray(size)
        private set

    fun dimension(index: Int) = shape[index]

    val rank
        get() = shape.size

    fun resize(newShape: IntArray) {
        shape = newShape
        val newSize = product(newShape)
        val newData = FloatArray(newSize) { 0f }
        // Copies the shorter length: going from [2,3] to [4] keeps the first 4 of 6 values, and
        // going from [2,3] to [2,4] zero-fills the last 2.
        System.arraycopy(data, 0, newData, 0, min(size, newSize))
        data = newData
        size = newSize
    }

    companion object {

        private fun product(shape: IntArray): Int {
            return when (shape.size) {
                // A rank-zero shape is rejected, so both the constructor and resize throw for it.
                0 -> throw UnsupportedOperationException("Empty array can't be reduced.")
                else -> {
                    var result = shape[0]
                    for (i in 1..shape.lastIndex) result *= shape[i]
                    result
                }
            }
        }
    }
}
