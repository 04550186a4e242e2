package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import quests.QuestsPresenter

/**
 * Definition parameters are ignored; repository, preferences and scope come from the scope.
 */
val questsPresenterFactory = { scope: Scope, _: ParametersHolder ->
    QuestsPresenter(
        repository = scope.get(),
        preferencesManager = scope.get(),
        scope = scope.get()
    )
}
