package app.groupposts

import app.ui.base.BasePresenterImpl
import yc.k0_2

/**
 * Adds nothing to BasePresenterImpl; it only fixes the view type to PostsView.
 */
abstract class ScopedPresenter(scope: k0_2) : BasePresenterImpl<PostsView>(scope) {

}
