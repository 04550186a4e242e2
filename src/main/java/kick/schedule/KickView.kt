/*
 * Callbacks a schedule editor gets when a batch finishes or had nothing to apply.
 */
package kick.schedule

interface KickView {
    fun onSchedulesApplied()
    fun onNoChanges()
}
