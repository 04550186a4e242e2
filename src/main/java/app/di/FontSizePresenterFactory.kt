package app.di

import app.di.scope.DefinitionScope
import app.pager.FontSizePresenter
import app.values.Values

/**
 * FontSizePresenter needs only fontSizeUseCase and a scope, both resolved by type.
 */
private object FontSizePresenterFactory : Function2<DefinitionScope, Values, FontSizePresenter> {
    override fun invoke(scope: DefinitionScope, values: Values): FontSizePresenter = FontSizePresenter(
        fontSizeUseCase = scope.get(),
        scope = scope.get()
    )
}
