/*
 * Builds a TaskTypingPresenter from two typing-level lookups and a scope, all three resolved from
 * the DefinitionScope by the types their parameters declare.
 */
package app.di

import app.di.scope.DefinitionScope
import app.values.Values
import tasks.typing.TaskTypingPresenter

private object TaskTypingPresenterFactory : Function2<DefinitionScope, Values, TaskTypingPresenter> {
    override fun invoke(scope: DefinitionScope, values: Values): TaskTypingPresenter =
        TaskTypingPresenter(
            getTypingLevel = scope.get(),
            scope = scope.get(),
            getTypingTaskLevel = scope.get()
        )
}
