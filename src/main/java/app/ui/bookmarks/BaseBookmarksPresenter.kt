/*
 * Abstract presenter base bound to BookmarksView, running on the given coroutine scope.
 */
package app.ui.bookmarks

import app.ui.base.BasePresenterImpl
import kotlinx.coroutines.CoroutineScope

abstract class BaseBookmarksPresenter(scope: CoroutineScope) : BasePresenterImpl<BookmarksView>(scope)
