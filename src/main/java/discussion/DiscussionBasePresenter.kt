/*
 * Binds the shared base presenter machinery to the discussion view type.
 */
package discussion

import app.ui.base.BasePresenterImpl
import kotlinx.coroutines.CoroutineScope

abstract class DiscussionBasePresenter(scope: CoroutineScope)
    :BasePresenterImpl<DiscussionView>(scope)
