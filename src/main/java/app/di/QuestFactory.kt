package app.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import quest.QuestPresenter

/**
 * Definition parameters are ignored; repository and uiScope come from the scope.
 */
val questFactory = { scope: Scope, _: DefinitionParameters ->
    QuestPresenter(
        repository = scope.get(),
        uiScope = scope.get()
    )
}
