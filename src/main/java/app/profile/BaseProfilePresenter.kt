/*
 * Binds profile presenters to ProfileView and a coroutine scope through BasePresenterImpl.
 */
package app.profile

import app.ui.base.BasePresenterImpl
import kotlinx.coroutines.CoroutineScope

abstract class BaseProfilePresenter(
    scope: CoroutineScope
) : BasePresenterImpl<ProfileView>(scope)
