/*
 * A singleton zero-argument action that does nothing, for any place needing a () -> Unit.
 */
package ru.lanrafen.android.ui.ide

internal object NoOpAction : () -> Unit {
  override fun invoke() {}
}
