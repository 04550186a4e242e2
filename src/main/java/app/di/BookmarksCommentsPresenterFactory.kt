/*
 * Builds a BookmarksCommentsPresenter whose two dependencies come from the DefinitionScope, each
 * typed by the constructor parameter it fills.
 */
package app.di

import app.bookmarks.ui.BookmarksCommentsPresenter
import app.di.scope.DefinitionScope
import app.values.Values

private object BookmarksCommentsPresenterFactory : Function2<DefinitionScope, Values, BookmarksCommentsPresenter> {
    override fun invoke(scope: DefinitionScope, values: Values): BookmarksCommentsPresenter =
        BookmarksCommentsPresenter(
            useCase = scope.get(),
            scope = scope.get()
        )
}
