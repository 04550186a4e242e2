/*
 * Supplies presenters with the currently attached view, or null when none is attached.
 */
package app.ui.base

interface ViewProvider<T> {

    fun attachedView(): T?
}
