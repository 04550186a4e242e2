/*
 * Builds a LecturesInLevelPresenter from three DefinitionScope lookups; arguments are evaluated in
 * written order, so the scope is resolved before the lectures use case.
 */
package app.di

import app.di.scope.DefinitionScope
import app.values.Values
import ui.course.levels.LecturesInLevelPresenter

private object LecturesInLevelPresenterFactory : Function2<DefinitionScope, Values, LecturesInLevelPresenter> {
    override fun invoke(scope: DefinitionScope, values: Values): LecturesInLevelPresenter =
        LecturesInLevelPresenter(
            lecturesInLevelUseCase = scope.get(),
            useCaseScope = scope.get(),
            lecturesUseCase = scope.get()
        )
}
