/*
 * Builds a LevelPresenter from a font-size use case and a scope, both resolved from the
 * DefinitionScope; the Values argument is not consulted.
 */
package app.di

import app.di.scope.DefinitionScope
import app.ide.editor.LevelPresenter
import app.values.Values

private object LevelPresenterFactory : Function2<DefinitionScope, Values, LevelPresenter> {
    override fun invoke(scope: DefinitionScope, values: Values): LevelPresenter = LevelPresenter(
        fontSizeUseCase = scope.get(),
        scope = scope.get()
    )
}
