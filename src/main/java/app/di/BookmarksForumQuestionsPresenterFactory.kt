/*
 * Builds a BookmarksForumQuestionsPresenter; both constructor arguments come from scope.get(), so
 * the result depends only on what the DefinitionScope holds for those types.
 */
package app.di

import app.bookmarks.forum.BookmarksForumQuestionsPresenter
import app.di.scope.DefinitionScope
import app.values.Values

private object BookmarksForumQuestionsPresenterFactory : Function2<DefinitionScope, Values, BookmarksForumQuestionsPresenter> {
    override fun invoke(scope: DefinitionScope, values: Values): BookmarksForumQuestionsPresenter =
        BookmarksForumQuestionsPresenter(
            getQuestionsUseCase = scope.get(),
            scope = scope.get()
        )
}
