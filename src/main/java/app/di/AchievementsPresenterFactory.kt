/*
 * Builds an AchievementsPresenter, pulling its use case and scope from the DefinitionScope by
 * inferred type; the Values argument is never read.
 */
package app.di

import app.di.scope.DefinitionScope
import app.values.Values
import ui.achievements.AchievementsPresenter

private object AchievementsPresenterFactory : Function2<DefinitionScope, Values, AchievementsPresenter> {
    override fun invoke(scope: DefinitionScope, values: Values): AchievementsPresenter =
        AchievementsPresenter(
            useCase = scope.get(),
            scope = scope.get()
        )
}
