/*
 * Builds a BookmarksQuestionsPresenter by calling scope.get() once per parameter, first for the
 * questions use case and then for the scope, in written order.
 */
package app.di

import app.di.scope.DefinitionScope
import app.ui.bookmarks.BookmarksQuestionsPresenter
import app.values.Values

private object BookmarksQuestionsPresenterFactory : Function2<DefinitionScope, Values, BookmarksQuestionsPresenter> {
    override fun invoke(scope: DefinitionScope, values: Values): BookmarksQuestionsPresenter =
        BookmarksQuestionsPresenter(
            getQuestionsUseCase = scope.get(),
            scope = scope.get()
        )
}
