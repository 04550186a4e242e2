/*
 * Builds a TaskVideoPresenter from a video-task-level use case and a scope, both resolved from the
 * DefinitionScope by inferred type.
 */
package app.di

import app.di.scope.DefinitionScope
import app.values.Values
import ui.tasks.video.TaskVideoPresenter

private object TaskVideoPresenterFactory : Function2<DefinitionScope, Values, TaskVideoPresenter> {
    override fun invoke(scope: DefinitionScope, values: Values): TaskVideoPresenter =
        TaskVideoPresenter(
            getVideoTaskLevelUseCase = scope.get(),
            scope = scope.get()
        )
}
