/*
 * A segment of fixed-size atomic slots, sized by SemaphoreConfig.segmentSize(), whose cancelled
 * slots are overwritten with a shared marker.
 */
package semaphore

import dd.d0_2
import ec.g_2
import java.util.concurrent.atomic.AtomicReferenceArray

private class SemaphoreSegment(
    id: Long,
    prev: SemaphoreSegment?,
    pointers: Int
) : d0_2<SemaphoreSegment>(id, prev, pointers) {
    /**
     * Its length must match n(), which reads the same config value.
     */
    val slots = AtomicReferenceArray<Any?>(SemaphoreConfig.segmentSize())

    override fun n(): Int = SemaphoreConfig.segmentSize()

    override fun o(index: Int, cause: Throwable?, context: g_2) {
        slots[index] = SemaphoreConfig.cancelledMarker()
        p()
    }

    override fun toString(): String = "SemaphoreSegment[id=$c, hashCode=${hashCode()}]"
}
