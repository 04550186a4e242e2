/*
 * Builds a MainPresenter from four DefinitionScope lookups: settings and user use cases, a scope
 * and a notification manager.
 */
package app.di

import app.di.scope.DefinitionScope
import app.values.Values
import ui.main.MainPresenter

private object MainPresenterFactory : Function2<DefinitionScope, Values, MainPresenter> {
    override fun invoke(scope: DefinitionScope, values: Values): MainPresenter = MainPresenter(
        settingsUseCase = scope.get(),
        scope = scope.get(),
        getUserUseCase = scope.get(),
        notificationManager = scope.get()
    )
}
