/*
 * Builds a BookmarksPostsPresenter by resolving a posts use case and a scope from the
 * DefinitionScope; the caller's Values have no effect.
 */
package app.di

import app.bookmarks2.BookmarksPostsPresenter
import app.di.scope.DefinitionScope
import app.values.Values

private object BookmarksPostsPresenterFactory : Function2<DefinitionScope, Values, BookmarksPostsPresenter> {
    override fun invoke(scope: DefinitionScope, values: Values): BookmarksPostsPresenter =
        BookmarksPostsPresenter(
            getPostsUseCase = scope.get(),
            scope = scope.get()
        )
}
