/*
 * Fixes the shared BasePresenterImpl base to the SettingsView type for settings presenters.
 */
package app.settings

import app.ui.base.BasePresenterImpl
import kotlinx.coroutines.CoroutineScope

abstract class BasePresenter(scope: CoroutineScope) : BasePresenterImpl<SettingsView>(scope)
