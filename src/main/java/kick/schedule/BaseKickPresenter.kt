/*
 * Base for schedule presenters, typed to KickView and running in the given scope.
 */
package kick.schedule

import app.ui.base.BasePresenterImpl
import kotlinx.coroutines.CoroutineScope

abstract class BaseKickPresenter(
    scope: CoroutineScope,
): BasePresenterImpl<KickView>(scope)
