/*
 * Builds a BookmarksLecturesPresenter from the DefinitionScope alone, looking up the lectures use
 * case and the scope by the type each parameter declares.
 */
package app.di

import app.bookmarks.BookmarksLecturesPresenter
import app.di.scope.DefinitionScope
import app.values.Values

private object BookmarksLecturesPresenterFactory : Function2<DefinitionScope, Values, BookmarksLecturesPresenter> {
    override fun invoke(scope: DefinitionScope, values: Values): BookmarksLecturesPresenter =
        BookmarksLecturesPresenter(
            getLecturesUseCase = scope.get(),
            scope = scope.get()
        )
}
