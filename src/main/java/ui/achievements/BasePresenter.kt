/*
 * Fixes the shared presenter base's view type to a nullable AchievementsView.
 */
package ui.achievements

import app.ui.base.BasePresenterImpl
import kotlinx.coroutines.CoroutineScope

abstract class BasePresenter(scope: CoroutineScope) :
    BasePresenterImpl<AchievementsView?>(scope)
