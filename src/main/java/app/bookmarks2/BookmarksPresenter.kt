/*
 * Base type for a presenter driving BookmarksView within a given coroutine scope.
 */
package app.bookmarks2

import app.ui.base.BasePresenterImpl
import kotlinx.coroutines.CoroutineScope

abstract class BookmarksPresenter(scope: CoroutineScope):BasePresenterImpl<BookmarksView>(scope)
