/*
 * Builds a BookmarksTasksPresenter from a tasks use case and a scope, both resolved from the
 * DefinitionScope by the types the constructor expects.
 */
package app.di

import app.di.scope.DefinitionScope
import app.values.Values
import ui.bookmarks.tasks.BookmarksTasksPresenter

private object BookmarksTasksPresenterFactory : Function2<DefinitionScope, Values, BookmarksTasksPresenter> {
    override fun invoke(scope: DefinitionScope, values: Values): BookmarksTasksPresenter =
        BookmarksTasksPresenter(
            getTasksUseCase = scope.get(),
            scope = scope.get()
        )
}
