/*
 * Stores int values for ids 0 to 9, with a bitmask recording which ids were set, so that a stored
 * zero is distinct from no value.
 */
package app.util.intmask

class IntMaskArray {
    private val slots = IntArray(INTMASK_MAX_SIZE)
    private var presentMask = 0

    fun put(id: Int, value: Int): IntMaskArray {
        // Ids outside 0..9 are silently ignored, and the array is returned for chaining.
        if (id in 0 until slots.size) {
            presentMask = presentMask or (1 shl id)
            slots[id] = value
        }
        return this
    }

    fun hasValue(id: Int): Boolean {
        val bit = 1 shl id
        return (presentMask and bit) != 0
    }

    /**
     * No presence check: an unset id returns 0, and an id outside 0..9 throws.
     */
    fun valueAt(id: Int): Int = slots[id]

    /**
     * Counts the set bits; for example, with ids 1 and 4 set, the result is 2.
     */
    fun size(): Int = Integer.bitCount(presentMask)

    /**
     * Merges rather than replaces: only ids present in other are overwritten, and the rest keep
     * their values.
     */
    fun copyFrom(other: IntMaskArray) {
        for (id in 0 until INTMASK_MAX_SIZE) {
            if (other.hasValue(id)) {
                put(id, other.valueAt(id))
            }
        }
    }

    fun slot1OrMinusOne(): Int = if (hasValue(1)) valueAt(1) else -1

    fun slot7OrMaxShort(): Int = if (hasValue(7)) valueAt(7) else 65535

    fun slot4OrMaxInt(): Int = if (hasValue(4)) valueAt(4) else Int.MAX_VALUE

    fun slot5OrDefault(default: Int): Int = if (hasValue(5)) valueAt(5) else default

    companion object {
        private const val INTMASK_MAX_SIZE = 10
    }
}
