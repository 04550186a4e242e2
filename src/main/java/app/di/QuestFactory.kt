package app.di

import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope
import quests.QuestsPresenter

/**
 * Definition parameters are ignored; repository, preferences and scope come from the scope.
 */
val questFactory = { scope: Scope, _: DefinitionParameters ->
    QuestsPresenter(
        repository = scope.get(),
        preferencesManager = scope.get(),
        scope = scope.get()
    )
}
